/*
 * Stand-in for the host app's hybrid business job base (ctrip.android.view.h5.plugin.H5BusinessJob).
 * A module gives the host one subclass; the host hands it each business call of a page.
 */
package ctrip.android.view.h5.plugin;

import org.json.JSONObject;

import ctrip.android.view.h5.view.H5Fragment;

public abstract class H5BusinessJob {

    public enum eBusinessResultCode {
        BusinessResultCode_Sucess,
        BusinessResultCode_BusinessCode_Not_Exist
    }

    /** Receives the result of one business call. */
    public interface BusinessResultListener {
        void businessResult(eBusinessResultCode resultCode, JSONObject result, String errorMessage);
    }

    public abstract void doBusinessJob(String businessCode, H5Fragment fragment, JSONObject jsonObject,
                                       BusinessResultListener onBusinessResultListener);
}

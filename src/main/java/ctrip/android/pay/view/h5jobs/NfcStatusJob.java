/*
 * Reports the device's NFC state to the page as isSupportNFC and isOpeningNFC, both read from an
 * NfcSessionHelper created for the job's activity.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.view.nfc.helper.NfcSessionHelper;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcStatusJob extends BaseH5Job {

    public NfcStatusJob(H5Fragment fragment) {
        super(fragment);
    }

    public NfcStatusJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject value, H5BusinessJob.BusinessResultListener listener) {
        JSONObject obj = new JSONObject();
        NfcSessionHelper nfcHelper = new NfcSessionHelper(activity);
        try {
            obj.put("isSupportNFC", nfcHelper.isNfcSupported());
            obj.put("isOpeningNFC", nfcHelper.isNfcOpening());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called outside the try, so the page receives an answer on every path.
        H5Helper.callBackToH5(obj, listener);
    }
}

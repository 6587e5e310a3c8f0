/*
 * Base for all hybrid jobs. The constructor stores the fragment and its activity, and each
 * subclass implements execute to handle one request and report back through the listener.
 */
package ctrip.android.pay.view.hybrid.job;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

/**
 * 业务单位基类
 */
public abstract class BaseJob {

    /**======================Property==========================*/
    protected H5Fragment fragment;
    protected CtripBaseActivityV2 activity;

    /**======================Method==========================*/
    public BaseJob(H5Fragment fragment) {
        this.fragment = fragment;
        // The cast requires the fragment's activity to be a CtripBaseActivityV2. Otherwise
        // construction throws ClassCastException, which JobLauncher catches and prints.
        this.activity = (CtripBaseActivityV2) fragment.getActivity();
    }


    public abstract void execute(JSONObject param, H5BusinessJob.BusinessResultListener businessResultListener);
}

/*
 * Common base for the H5 bridge jobs. Each job is built from either the hosting H5Fragment or an
 * Activity, and subclasses implement execute to handle one JSON request and answer through the
 * listener.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

public abstract class BaseH5Job {

    protected H5Fragment fragment;
    protected CtripBaseActivity activity;

    public BaseH5Job(H5Fragment fragment) {
        this.fragment = fragment;
        // A detached fragment leaves activity null. A host activity of any other type throws
        // ClassCastException here.
        this.activity = (CtripBaseActivity) fragment.getActivity();
    }

    public BaseH5Job(Activity activity) {
        // fragment stays null on this path, and subclasses check it to decide whether they can
        // reload the page.
        this.activity = (CtripBaseActivity) activity;
    }

    public abstract void execute(JSONObject value, H5BusinessJob.BusinessResultListener listener);
}

/*
 * Forwards an H5 payment request to PayActionLauncher, giving it the host activity, the request
 * JSON and the listener, then starts its verification flow.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.pay.discount.PayActionLauncher;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

public class PayLauncherJob extends BaseH5Job {
    public PayLauncherJob(H5Fragment fragment) {
        super(fragment);
    }

    public PayLauncherJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject json, H5BusinessJob.BusinessResultListener listener) {
        PayActionLauncher launcher = new PayActionLauncher(activity, json, listener);
        launcher.startVerify();
    }
}

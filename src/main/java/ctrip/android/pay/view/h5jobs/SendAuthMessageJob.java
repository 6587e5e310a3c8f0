/*
 * Forwards an H5 authorization status to the real-name auth controller. It posts a message with
 * what 1 and the request's as value to the static callbackHandler; optInt gives 0 when as is
 * absent or not numeric. The page listener is never called.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.os.Message;

import ctrip.android.pay.business.auth.dialog.RealNameAuthController;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

public class SendAuthMessageJob extends BaseH5Job {

    public SendAuthMessageJob(H5Fragment fragment) {
        super(fragment);
    }

    public SendAuthMessageJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject value, H5BusinessJob.BusinessResultListener listener) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = value.optInt("as", 0);
        RealNameAuthController.callbackHandler.sendMessage(msg);
    }
}

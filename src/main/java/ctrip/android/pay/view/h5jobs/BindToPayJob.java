/*
 * Opens the fast-pay screen to continue a bind-card-then-pay flow. Six request fields are copied
 * into a BindToPayModel, which is passed as an intent extra. FastPayActivity is resolved by name
 * at run time. If that class is absent, the failure is logged as a dev trace and nothing opens.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.content.Intent;

import ctrip.android.pay.business.viewmodel.BindToPayModel;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class BindToPayJob extends BaseH5Job {

    public BindToPayJob(H5Fragment fragment) {
        super(fragment);
    }

    public BindToPayJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject jsonObject, H5BusinessJob.BusinessResultListener listener) {
        try {
            Intent intent = new Intent();
            // Class.forName throws ClassNotFoundException when FastPayActivity is not present; the
            // outer catch handles it.
            intent.setClass(activity, Class.forName("ctrip.android.pay.fastpay.sdk.FastPayActivity"));
            // CLEAR_TOP with SINGLE_TOP reuses an existing FastPayActivity on the back stack and
            // finishes anything above it, instead of stacking a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            BindToPayModel bindToPayModel = new BindToPayModel();
            try {
                // All six fields are required. getInt and getString throw on a missing key, and
                // the catch then returns before starting anything, so a partial model is never
                // sent.
                bindToPayModel.scene = jsonObject.getInt("scene");
                bindToPayModel.verifyType = jsonObject.getInt("verifytype");
                bindToPayModel.status = jsonObject.getInt("status");
                bindToPayModel.token = jsonObject.getString("token");
                bindToPayModel.pwd = jsonObject.getString("pwd");
                bindToPayModel.cardRecordId = jsonObject.getString("cardRecordId");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            intent.putExtra("EXTRA_BIND_TO_PAY_MODEL", bindToPayModel);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_exception_FastPayActivity_not_found");
        }
    }
}

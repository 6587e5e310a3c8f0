/*
 * Copies five required request fields into a BindToPayModel and opens FastPayActivity with the
 * model as an extra. The listener is never called by this job.
 */
package ctrip.android.pay.view.hybrid.job;

import android.content.Intent;

import ctrip.android.pay.sender.model.BindToPayModel;
import ctrip.android.pay.view.sdk.fastpay.FastPayActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定Hybrid中的帐户到支付系统
 */

public class BindToPayJob extends BaseJob {

    public BindToPayJob(H5Fragment fragment) {
        super(fragment);
    }

    @Override
    public void execute(JSONObject param, H5BusinessJob.BusinessResultListener businessResultListener) {
        Intent intent = new Intent();
        intent.setClass(activity, FastPayActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing FastPayActivity in the task is reused and
        // the activities above it are closed, instead of a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BindToPayModel bindToPayModel = new BindToPayModel();

        try {
            // All five keys are required. A missing or wrongly typed value, such as "scene":"a",
            // makes the getter throw, and the job returns without starting the activity.
            bindToPayModel.scene = param.getInt("scene");
            bindToPayModel.verifyType = param.getInt("verifytype");
            bindToPayModel.status = param.getInt("status");
            bindToPayModel.token = param.getString("token");
            bindToPayModel.pwd = param.getString("pwd");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        intent.putExtra("EXTRA_BIND_TO_PAY_MODEL", bindToPayModel);
        activity.startActivity(intent);
    }
}

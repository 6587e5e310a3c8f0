/*
 * Returns the outcome of a real-name bind-card H5 page to CtripPayActivity. Five request fields
 * are copied into intent extras, and the activity is brought forward with CLEAR_TOP and
 * SINGLE_TOP, which reuses an instance already on the stack. Nothing is sent to the page listener.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.content.Intent;

import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameBindCardJob extends BaseH5Job {

    public RealNameBindCardJob(H5Fragment fragment) {
        super(fragment);
    }

    public RealNameBindCardJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject value, H5BusinessJob.BusinessResultListener listener) {
        // A null request does nothing.
        if (null != value) {
            int bindResult = -1;
            String pwd = "";
            String title = "";
            String cardNumFirstAndLast = "";
            String cardRecordId = "";
            // Fields are read in order, and the first missing one throws. That field and every
            // later one keep their defaults: bindResult -1 and empty strings. Example: a request
            // with bindResult 1 and pwd but no title sends result 1, that pwd, and an empty title,
            // card number and record id. The intent is started either way.
            try {
                bindResult = value.getInt("bindResult");
                pwd = value.getString("pwd");
                title = value.getString("title");
                cardNumFirstAndLast = value.getString("cardNumFirstAndLast");
                cardRecordId = value.getString("cardRecordId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setClass(activity, CtripPayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("real_name_bind_card_result", bindResult);
            intent.putExtra("real_name_bind_card_pwd", pwd);
            intent.putExtra("real_name_bind_card_title", title);
            intent.putExtra("real_name_bind_card_num", cardNumFirstAndLast);
            intent.putExtra("real_name_bind_card_recard_id", cardRecordId);
            activity.startActivity(intent);
        }
    }
}

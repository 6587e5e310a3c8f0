/*
 * Turns an H5 real-name card-binding result into an intent back to CtripPayActivity, carrying the
 * result code as an extra. Nothing is reported to the H5 listener, and a null request does
 * nothing.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.content.Intent;

import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameBindResultJob extends BaseH5Job {
    public RealNameBindResultJob(H5Fragment fragment) {
        super(fragment);
    }

    public RealNameBindResultJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject json, H5BusinessJob.BusinessResultListener listener) {
        if (json != null) {
            int resultCode = -1;
            try {
                // A missing or non-integer resultCode leaves -1 as the extra value.
                resultCode = json.getInt("resultCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setClass(activity, CtripPayActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing CtripPayActivity
            // and delivers this intent to that instance instead of creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("real_name_bind_card_result", resultCode);
            activity.startActivity(intent);
        }
    }
}

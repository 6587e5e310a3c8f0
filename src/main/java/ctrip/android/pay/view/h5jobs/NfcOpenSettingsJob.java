/*
 * Sends the user to the system NFC settings screen. Any NFC card session is stopped first. The
 * settings activity is then started, and the page gets an empty JSON object as acknowledgement,
 * without waiting for the user to return.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.view.nfc.NfcCardManager;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

public class NfcOpenSettingsJob extends BaseH5Job {

    public NfcOpenSettingsJob(H5Fragment fragment) {
        super(fragment);
    }

    public NfcOpenSettingsJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject value, H5BusinessJob.BusinessResultListener listener) {
        NfcCardManager.stop(activity);
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        H5Helper.callBackToH5(new JSONObject(), listener);
    }
}

/*
 * Starts an NFC card-reading session on the shared NfcCardManager instance for this activity and
 * hands it the H5 listener. The job itself never answers the page; every result comes from the
 * manager.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Activity;

import ctrip.android.pay.view.nfc.NfcCardManager;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Fragment;

import org.json.JSONObject;

public class NfcSessionJob extends BaseH5Job {

    public NfcSessionJob(H5Fragment fragment) {
        super(fragment);
    }

    public NfcSessionJob(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JSONObject value, H5BusinessJob.BusinessResultListener listener) {
        NfcCardManager.getInstance().start(activity, listener);
    }
}

/*
 * Wraps the device's default NFC adapter for one activity; startListening turns foreground
 * dispatch on and stopListening turns it off.
 */
package ctrip.android.pay.view.nfc.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

/**
 * The NFC reading session of one activity: while listening, a card put to the device is sent to
 * that activity as a new intent (foreground dispatch).
 */
public class NfcSessionHelper {

    private final Activity activity;
    private final NfcAdapter adapter;

    public NfcSessionHelper(Activity activity) {
        this.activity = activity;
        // getDefaultAdapter returns null on a device without NFC, and every method below treats
        // that null as no NFC.
        this.adapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isNfcSupported() {
        return adapter != null;
    }

    public boolean isNfcOpening() {
        return adapter != null && adapter.isEnabled();
    }

    public void startListening() {
        if (adapter == null) {
            return;
        }
        // SINGLE_TOP delivers the tag intent to the running instance through onNewIntent instead
        // of stacking a new copy of the activity.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent must be mutable so the system can add the tag extras to it.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Null filters and null tech lists send every discovered tag to this activity. Foreground
        // dispatch works only while the activity is in the foreground, and it is meant to be
        // turned off before the activity pauses.
        adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    public void stopListening() {
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }
}

/*
 * Runs an NFC card-reading session for an H5 business call and returns the result as JSON through
 * the stored listener. start stores the listener, registers the singleton for activity lifecycle
 * callbacks and begins listening on the given activity. handleIntent reads the tag from the intent
 * with EmvCardReader and calls back with cardNumber, a reordered expireDate and result 0, or with
 * result 1 on any failure. The lifecycle callbacks pause or resume listening for the session
 * activity, and any other activity pausing or resuming ends the session through stop.
 */
package ctrip.android.pay.view.nfc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import ctrip.android.pay.foundation.util.H5Helper;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.view.nfc.helper.NfcSessionHelper;
import ctrip.android.view.h5.plugin.H5BusinessJob;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcCardManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by getInstance; stop sets it back to null, so the next getInstance builds a
     * fresh manager with no listener or session.
     */
    private static NfcCardManager instance;
    private H5BusinessJob.BusinessResultListener resultListener;
    private NfcSessionHelper nfcSession;

    public static NfcCardManager getInstance(){
        if (instance == null){
            instance = new NfcCardManager();
        }
        return instance;
    }

    private NfcCardManager() {
    }

    /**
     * start handling nfc session and listen activity lifecycle in order to stop it
     * @param activity
     * @param listener
     */
    public void start(Activity activity, H5BusinessJob.BusinessResultListener listener){
        resultListener = listener;
        activity.getApplication().unregisterActivityLifecycleCallbacks(instance); // remove if exist
        activity.getApplication().registerActivityLifecycleCallbacks(instance);
        nfcSession = new NfcSessionHelper(activity);
        nfcSession.startListening();
        PayLogUtil.payLogDevTrace("pay_nfc_start");
    }

    /**
     * Stops listening only when the session belongs to the given activity, but in every case
     * unregisters the callbacks and drops the singleton.
     */
    public static void stop(Activity activity){
        if (instance != null && instance.nfcSession != null && instance.nfcSession.getActivity() != null) {
            if (instance.nfcSession.getActivity() == activity){
                instance.nfcSession.stopListening();
            }
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(instance);
        instance = null;
    }

    /**
     * Result 1 marks failure; handleIntent uses 0 for success.
     */
    private JSONObject buildErrorJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void callBack(JSONObject json) {
        if (resultListener != null){
            H5Helper.callBackToH5(json, resultListener);
        }
    }

    public void handleIntent(Intent intent) {
        JSONObject result = new JSONObject();
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        IsoDep isoDep = IsoDep.get(tagFromIntent);
        // IsoDep.get returns null for a tag without ISO-DEP support, which is reported as an error
        // right away.
        if (isoDep == null) {
            callBack(buildErrorJson());
            return;
        }
        try {
            isoDep.connect();
            IsoDepTransceiver transceiver = new IsoDepTransceiver();
            transceiver.setIsoDep(isoDep);
            EmvCardReader reader = new EmvCardReader(transceiver);
            HashMap<String, String> tempCardInfo = reader.readCardInfo();
            // Both fields must be present; a partial read is reported as failure.
            if (tempCardInfo != null && tempCardInfo.containsKey("cardNumber") && tempCardInfo.containsKey("expireDate")) {
                result.put("cardNumber", tempCardInfo.get("cardNumber"));
                String expireDate = tempCardInfo.get("expireDate");
                // Moves the first two characters after the rest: a stored "2512" becomes "12/25".
                result.put("expireDate", expireDate.substring(2) + "/" + expireDate.substring(0, 2));
                result.put("result", 0);
            } else {
                result = buildErrorJson();
            }
            // Only whether each field exists is logged, never its value.
            HashMap<String, String> map = new HashMap<>();
            map.put("cardNumber", (tempCardInfo != null && tempCardInfo.containsKey("cardNumber")) ? "has" : "has not");
            map.put("expireDate", (tempCardInfo != null && tempCardInfo.containsKey("expireDate")) ? "has" : "has not");
            PayLogUtil.logDevTrace("pay_nfc_success", map);
        } catch (Exception e) {
            PayLogUtil.payLogDevTrace("pay_nfc_fail");
            result = buildErrorJson();
            e.printStackTrace();
        }
        callBack(result);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Returning to the session activity restarts listening; any other activity resuming ends
        // the session.
        if (nfcSession != null && activity == nfcSession.getActivity()){
            nfcSession.startListening();
        } else {
            stop(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing the session activity stops listening until it resumes.
        if (nfcSession != null && activity == nfcSession.getActivity()){
            nfcSession.stopListening();
        } else {
            stop(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

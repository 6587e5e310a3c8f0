/*
 * Stand-in for the CMB SDK's factory (cmbapi.CMBApiFactory). The CMB app is another program and is
 * not on this device: an answer comes back only in an intent that carries the extra "respcode"
 * (as a test's own intent may); handleIntent then gives a CMBResponse with it and "respmsg".
 */
package cmbapi;

import android.content.Context;
import android.content.Intent;

public class CMBApiFactory {

    public static CMBApi createCMBAPI(Context context, String appId) {
        return new CMBApi() {
            @Override
            public boolean handleIntent(Intent intent, CMBEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("respcode")) {
                    return false;
                }
                CMBResponse response = new CMBResponse();
                response.respCode = intent.getIntExtra("respcode", -1);
                response.respMsg = intent.getStringExtra("respmsg");
                handler.onResp(response);
                return true;
            }
        };
    }
}

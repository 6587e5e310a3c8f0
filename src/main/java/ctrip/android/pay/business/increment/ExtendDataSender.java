/*
 * Forwards an extend-data search to PayBusinessSOTPClient, passing the server version, local
 * version and callback unchanged; the send is posted to a new main-looper Handler, so it runs
 * later on the main thread.
 */
package ctrip.android.pay.business.increment;

import android.os.Handler;
import android.os.Looper;

import ctrip.android.pay.business.server.PayBusinessSOTPClient;

public class ExtendDataSender {
    private Handler mainHandler = null;

    public void sendExtendDataSearch(final int serverVersion, final int localVersion, final TextItemsCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                PayBusinessSOTPClient.INSTANCE.sendGeExtendDataSearch(serverVersion, localVersion, callback);
            }
        });
    }
}

/*
 * Watches connectivity broadcasts and tells one listener whether the active network is connected.
 * register and unregister attach this receiver to the application context and detach it. The
 * registered flag stops either call from repeating the system call while already in the requested
 * state. If either call throws, the exception is printed and the flag keeps its old value, so a
 * later call tries again.
 */
package ctrip.android.pay.view.qrcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ctrip.base.component.CtripBaseApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetWorkStatusReceiver extends BroadcastReceiver {

    private NetworkStateListener listener = null;
    /**
     * Set only after registerReceiver returns without throwing, and cleared only after
     * unregisterReceiver succeeds. It therefore matches whether the application context currently
     * holds this receiver.
     */
    public AtomicBoolean registered = null;

    public NetWorkStatusReceiver(NetworkStateListener listener) {
        this.listener = listener;
        registered = new AtomicBoolean(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A missing active network counts as disconnected, so the listener still gets a
                // call, with false.
                boolean isConnected = (activeNetInfo != null) ? activeNetInfo.isConnected() : false;

                if (listener != null)
                    listener.onNetworkStateChanged(isConnected);
            }
        }
    }

    public void register() {
        if (!registered.get()) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The receiver is registered on the application context, not on an Activity. It
                // stays registered across screens until unregister is called.
                CtripBaseApplication.getInstance().getApplicationContext().registerReceiver(this, intentFilter);
                registered.set(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregister() {
        if (registered.get()) {
            try {
                CtripBaseApplication.getInstance().getApplicationContext().unregisterReceiver(this);
                registered.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

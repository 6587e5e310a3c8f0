/*
 * Stand-in for the host app's ctrip.foundation.util.NetworkStateUtil: whether the device has a
 * network connection, from the platform ConnectivityManager.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ctrip.foundation.FoundationContextHolder;

public class NetworkStateUtil {

    @SuppressWarnings("deprecation")
    public static boolean checkNetworkState() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

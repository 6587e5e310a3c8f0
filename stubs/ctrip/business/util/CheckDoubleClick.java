/*
 * Stand-in for the host app's ctrip.business.util.CheckDoubleClick: tells a second click that
 * comes within 500 ms of the last one.
 */
package ctrip.business.util;

import android.os.SystemClock;

public class CheckDoubleClick {

    private static final long INTERVAL_MILLIS = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClickTime;
        boolean fast = lastClickTime != 0 && since >= 0 && since < INTERVAL_MILLIS;
        lastClickTime = now;
        return fast;
    }
}

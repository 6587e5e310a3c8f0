/*
 * Stand-in for the host app's ctrip.foundation.util.LogUtil: debug logging through android.util.Log.
 */
package ctrip.foundation.util;

import android.util.Log;

import java.util.Map;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, Throwable e) {
        Log.d(tag, String.valueOf(e), e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    /** Logs a metric: its name, value and tags. */
    public static void logMetrics(String name, Number value, Map<String, ?> tags) {
        Log.i("Metrics", name + "=" + value + (tags == null ? "" : " " + tags));
    }
}

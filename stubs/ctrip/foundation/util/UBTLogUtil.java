/*
 * Stand-in for the host app's user-behaviour tracking ctrip.foundation.util.UBTLogUtil: writes each
 * trace, page view, action and error to the log (LogUtil); the stand-in host sends nothing.
 */
package ctrip.foundation.util;

import java.util.Map;

public class UBTLogUtil {

    private static final String TAG = "UBT";

    public static void logTrace(String name, Map<String, ?> info) {
        LogUtil.d(TAG, "trace " + name + " " + info);
    }

    public static void logDevTrace(String name, Map<String, ?> info) {
        LogUtil.d(TAG, "devTrace " + name + " " + info);
    }

    public static void logPageView(String page, Map<String, ?> info) {
        LogUtil.d(TAG, "page " + page + " " + info);
    }

    public static void logAction(String action, Map<String, ?> info) {
        LogUtil.d(TAG, "action " + action + " " + info);
    }

    public static void logError(Throwable throwable, String category, Map<String, ?> info) {
        LogUtil.e(TAG, "error " + category + " " + info, throwable);
    }
}

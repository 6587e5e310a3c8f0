/*
 * Stand-in for the host app's speech library's com.ctrip.lib.speechrecognizer.utils.ThreadUtils:
 * runs work on the main thread.
 */
package com.ctrip.lib.speechrecognizer.utils;

public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        ctrip.foundation.util.threadUtils.ThreadUtils.runOnUiThread(runnable);
    }
}

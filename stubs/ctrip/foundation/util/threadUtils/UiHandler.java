/*
 * Stand-in for the host app's ctrip.foundation.util.threadUtils.UiHandler: posts work to the main
 * thread.
 */
package ctrip.foundation.util.threadUtils;

public class UiHandler {

    public static void post(Runnable runnable) {
        ThreadUtils.post(runnable);
    }
}

/*
 * Stand-in for the host app's action tracking ctrip.business.ubt.CtripActionLogUtil: writes each
 * code and trace to the log (LogUtil); the stand-in host sends nothing.
 */
package ctrip.business.ubt;

import ctrip.foundation.util.LogUtil;

public class CtripActionLogUtil {

    public static void logCode(String code) {
        LogUtil.d("UBT", "code " + code);
    }

    public static void logTrace(String name, Object value) {
        LogUtil.d("UBT", "trace " + name + " " + value);
    }
}

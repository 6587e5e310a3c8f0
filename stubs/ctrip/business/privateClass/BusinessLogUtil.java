/*
 * Stand-in for the host app's ctrip.business.privateClass.BusinessLogUtil: logs a caught exception
 * through LogUtil.
 */
package ctrip.business.privateClass;

import ctrip.foundation.util.LogUtil;

public class BusinessLogUtil {

    public static void d(String tag, Throwable e) {
        LogUtil.d(tag, e);
    }
}

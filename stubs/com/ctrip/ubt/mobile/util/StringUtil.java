/*
 * Stand-in for the host app's logging library's com.ctrip.ubt.mobile.util.StringUtil.
 */
package com.ctrip.ubt.mobile.util;

public class StringUtil {

    public static boolean emptyOrNull(String str) {
        return str == null || str.length() == 0;
    }
}

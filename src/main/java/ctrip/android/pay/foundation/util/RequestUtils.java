/*
 * Derives an integer service version from the dot-separated CtripConfig.VERSION string.
 */
package ctrip.android.pay.foundation.util;

import ctrip.business.config.CtripConfig;
import ctrip.foundation.util.StringUtil;

public class RequestUtils {

    /**
     * Returns the leading number: "8.25.0" gives 8 and "8" gives 8. An empty version gives 0. A
     * part that fails to parse also gives 0, since the exception is printed and caught. With two
     * or more parts the second is parsed too, so "8.x" gives 0.
     */
    public static int getServiceVersion() {
        String verTemp = CtripConfig.VERSION;
        int versionInt = 0;
        try {
            if (StringUtil.emptyOrNull(verTemp)) {
                return versionInt;
            }
            String[] versionArray = verTemp.split("\\.");
            if (versionArray.length >= 2) {
                int major = Integer.valueOf(versionArray[0]);
                int minor = Integer.valueOf(versionArray[1]);
                return major;
            } else if (versionArray.length == 1) {
                versionInt = Integer.valueOf(versionArray[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInt;
    }

}

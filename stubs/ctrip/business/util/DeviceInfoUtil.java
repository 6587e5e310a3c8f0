/*
 * Stand-in for the host app's ctrip.business.util.DeviceInfoUtil: dip to pixels, screen size,
 * SDK level and root check, through ctrip.foundation.util.DeviceUtil.
 */
package ctrip.business.util;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import ctrip.foundation.util.DeviceUtil;

public class DeviceInfoUtil {

    public static int getPixelFromDip(float dip) {
        return DeviceUtil.getPixelFromDip(dip);
    }

    public static int getPixelFromDip(DisplayMetrics metrics, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics) + (dip >= 0 ? 0.5f : -0.5f));
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(DisplayMetrics metrics) {
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isRoot() {
        return DeviceUtil.isRoot();
    }
}

/*
 * Stand-in for the host app's ctrip.foundation.util.DeviceUtil: dip to pixels and screen sizes
 * from the application's display metrics, and a root check.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

public class DeviceUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su"};

    static DisplayMetrics metrics() {
        Context context = FoundationContextHolder.getContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    static int pixelFromDip(DisplayMetrics metrics, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics) + (dip >= 0 ? 0.5f : -0.5f));
    }

    public static int getPixelFromDip(float dip) {
        return pixelFromDip(metrics(), dip);
    }

    private static DisplayMetrics realMetrics() {
        Context context = FoundationContextHolder.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return metrics();
        }
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** The whole screen's width in pixels. */
    public static int getScreenWidth() {
        return realMetrics().widthPixels;
    }

    /** The whole screen's height in pixels. */
    public static int getScreenHeight() {
        return realMetrics().heightPixels;
    }

    /** The app window's width in pixels. */
    public static int getWindowWidth() {
        return metrics().widthPixels;
    }

    /** The app window's height in pixels. */
    public static int getWindowHeight() {
        return metrics().heightPixels;
    }

    /** Whether an su binary is on the device. */
    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

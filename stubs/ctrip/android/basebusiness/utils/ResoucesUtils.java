/*
 * Stand-in for the host app's resource helpers (ctrip.android.basebusiness.utils.ResoucesUtils):
 * dip to pixels, the status bar height, strings and colours of the application.
 */
package ctrip.android.basebusiness.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import ctrip.base.component.CtripBaseApplication;

public class ResoucesUtils {

    private static Resources resources() {
        return CtripBaseApplication.getInstance().getResources();
    }

    public static int getPixelFromDip(float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources().getDisplayMetrics()) + 0.5f);
    }

    public static int getPixelFromDip(Context context, float dip) {
        Resources res = context == null ? resources() : context.getResources();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, res.getDisplayMetrics()) + 0.5f);
    }

    public static int dipToPixels(float dip) {
        return getPixelFromDip(dip);
    }

    public static int getStatusBarHeight() {
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources().getDimensionPixelSize(id) : 0;
    }

    public static String getString(int resId) {
        return resources().getString(resId);
    }

    public static int getColor(int resId) {
        return resources().getColor(resId);
    }
}

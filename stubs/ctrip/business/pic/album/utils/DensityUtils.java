/*
 * Stand-in for the host app's ctrip.business.pic.album.utils.DensityUtils: dp to pixels from the
 * context's display metrics.
 */
package ctrip.business.pic.album.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }
}

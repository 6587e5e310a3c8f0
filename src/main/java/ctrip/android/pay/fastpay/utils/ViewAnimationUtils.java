/*
 * Stops any animation on a view, doing nothing when the view is null.
 */
package ctrip.android.pay.fastpay.utils;

import android.view.View;

public class ViewAnimationUtils {
    public ViewAnimationUtils() {
    }

    public static void clearViewAnimation(View view) {
        if (view != null) view.clearAnimation();

    }
}

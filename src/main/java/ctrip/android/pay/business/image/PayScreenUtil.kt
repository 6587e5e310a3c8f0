/*
 * Measures the activity's content frame and derives the heights left for half-screen content by
 * subtracting fixed dimension offsets. getScreenHeight and resolveContentHeight are aliases for
 * getContentHeight and clampHeight.
 */
package ctrip.android.pay.business.image

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

/**
 * 屏幕内容高度计算工具
 */
object PayScreenUtil {
    @JvmStatic
    fun getContentHeight(context: Activity?): Int {
        context ?: return 0
        val fl: FrameLayout? = context.findViewById<View>(android.R.id.content) as? FrameLayout
        // Before layout, or when the content view is not a FrameLayout, this gives 0.
        return fl?.measuredHeight ?: 0
    }

    @JvmStatic
    fun getAvailableHeight(availableHeight: Int, hasReasonTxt: Boolean): Int {
        // With a reason text, DP_48 and DP_15 are subtracted in addition to DP_50, DP_20 and
        // DP_44.
        return if (hasReasonTxt) {
            availableHeight - getDimensionPixelOffset(R.dimen.DP_50) -
                    getDimensionPixelOffset(R.dimen.DP_48) - getDimensionPixelOffset(R.dimen.DP_15) -
                    getDimensionPixelOffset(R.dimen.DP_20) - getDimensionPixelOffset(R.dimen.DP_44)
        } else {
            availableHeight - getDimensionPixelOffset(R.dimen.DP_50) -
                    getDimensionPixelOffset(R.dimen.DP_20) - getDimensionPixelOffset(R.dimen.DP_44)
        }
    }


    @JvmStatic
    fun clampHeight(availableHeight: Int, controlHeight: Int?): Int {
        val clampHeight = availableHeight - getDimensionPixelOffset(R.dimen.DP_44)
        // Worked case with DP_44 at 100 px and availableHeight 1000: the clamp is 900, so a
        // controlHeight of 1200 gives 900, 600 gives 600 and null gives 0. If the clamp is not
        // positive, controlHeight is returned unclamped.
        return when {
            ((clampHeight) < (controlHeight ?: 0) && clampHeight > 0) -> clampHeight
            controlHeight != null -> controlHeight
            else -> 0
        }
    }

    /** The activity's content height ([getContentHeight]), by the name the half screens call. */
    @JvmStatic
    fun getScreenHeight(context: Activity?): Int = getContentHeight(context)

    /** [clampHeight] by the name the fast pay's face check calls. */
    @JvmStatic
    fun resolveContentHeight(availableHeight: Int, controlHeight: Int?): Int = clampHeight(availableHeight, controlHeight)
}

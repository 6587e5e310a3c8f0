/*
 * Computes pixel heights for half-screen payment layouts. Sizes are either fractions of the window
 * height or the window height minus fixed dimension offsets, and the content root's measured
 * height can serve as the window value.
 */
package ctrip.android.pay.business.utils

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.PayResourcesUtil

object PayUIUtils {

  fun getHalfScreenContentViewMaxHeight(activity:Activity?):Int {
    // Gives 0 for a null activity or a content view that is not a FrameLayout. It also gives 0
    // before that view has been measured.
    return (activity?.findViewById<View>(android.R.id.content) as? FrameLayout)?.measuredHeight ?: 0
  }

  /**
   * 计算出ScrollView的高度
   */
  fun calculateScrollViewHeight(windowHeight:Int, isNeedBottom:Boolean = false):Int {
    val scrollViewHeight = if (isNeedBottom) windowHeight - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_50) - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_48) - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_15) - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_20) - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_44)
    else windowHeight - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_50) - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_20) - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_44)
    return scrollViewHeight
  }

  fun calculateHalfScreenFragmentHeight(windowHeight:Int, currentHeight:Int?):Int {
    val maxHeight = windowHeight - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_44)
    // Caps currentHeight at the window height minus DP_44, but only while that cap is positive. A
    // null currentHeight yields 0.
    return if (maxHeight < (currentHeight ?: 0) && maxHeight > 0) {
      maxHeight
    } else {
      currentHeight ?: 0
    }
  }

  fun calculateMaxHalfScreenViewHeight(windowHeight: Int): Int {
    // For a 2000 px window this gives 1900, the minimum gives 800 and the default gives 1440.
    // toInt drops any fraction.
    return (windowHeight * 0.95).toInt()
  }

  fun calculateMinHalfScreenViewHeight(windowHeight: Int): Int {
    return (windowHeight * 0.4).toInt()
  }

  fun calculateHalfScreenViewHeight(windowHeight: Int): Int {
    return (windowHeight * 0.72).toInt()
  }
}

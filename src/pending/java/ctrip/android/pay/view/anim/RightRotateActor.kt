/*
 * Supplies square size-by-size layout params, anchored right and vertically centered, only when
 * the parent viewGroup is a FrameLayout; for any other parent it returns null.
 */
package ctrip.android.pay.view.anim

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

class RightRotateActor : RotateActor() {

    override fun generateLayoutParams(size : Int): ViewGroup.LayoutParams? {
        return if (viewGroup is FrameLayout) {
            (FrameLayout.LayoutParams(
                size,
                size
            )).apply { gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL }
        } else null
    }

}

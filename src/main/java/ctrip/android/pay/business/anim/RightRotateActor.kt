/*
 * A RotateActor variant that, only when the container is a FrameLayout, returns a size-by-size
 * square placed at the right and centred vertically; any other container gets null.
 */
package ctrip.android.pay.business.anim

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

class RightRotateActor : RotateActor() {
    override fun generateLayoutParams(size: Int): ViewGroup.LayoutParams? {
        val vg = viewGroup
        if (vg !is FrameLayout) return null
        val layoutParams = FrameLayout.LayoutParams(size, size)
        layoutParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        return layoutParams
    }
}

/*
 * A RotateActor variant that keeps the container's size unchanged while loading. For a FrameLayout
 * container only, it returns a fixed 16dp square placed at the right and centred vertically,
 * ignoring the requested size.
 */
package ctrip.android.pay.business.anim

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import ctrip.foundation.util.DeviceUtil

class FullRotateActor : RotateActor() {
    /**
     * 加载时不改变容器尺寸
     */
    override fun setViewGroupSizeOnLoading(vg : ViewGroup?) {}

    override fun generateLayoutParams(size: Int): ViewGroup.LayoutParams? {
        val vg = viewGroup
        if (vg !is FrameLayout) return null
        val layoutParams = FrameLayout.LayoutParams(
                DeviceUtil.getPixelFromDip(16F),
                DeviceUtil.getPixelFromDip(16F))
        layoutParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        return layoutParams
    }
}

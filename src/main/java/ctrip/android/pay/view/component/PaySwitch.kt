/*
 * A switch that can be toggled by tapping but not by dragging the thumb.
 */
package ctrip.android.pay.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.accessibility.AccessibilityEvent
import android.widget.Switch

class PaySwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    Switch(context, attrs, defStyle) {

    /**
     * This does not call toggle(), so the checked state changes only if the click listener sets
     * it; the click sound plays only when a listener handled the click.
     */
    override fun performClick(): Boolean {
        val handle = callOnClick()
        if (handle) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
        return handle
    }

    // 吞掉滑动事件，不允许拖动切换
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Down and up events still reach the base class, so a tap still ends in performClick.
        return if (ev?.actionMasked == MotionEvent.ACTION_MOVE) {
            true
        } else {
            super.onTouchEvent(ev)
        }
    }
}

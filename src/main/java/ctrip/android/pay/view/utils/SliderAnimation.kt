/*
 * Animates an integer from start to end, passing each frame's value to the listener with false as
 * the second argument.
 */
package ctrip.android.pay.view.utils

import android.view.animation.Animation
import android.view.animation.Transformation
import ctrip.android.pay.view.callback.ValueChangeListener

internal class SliderAnimation(private val start: Int, private val end: Int, listener: ValueChangeListener) : Animation() {
    private val listener: ValueChangeListener?
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear interpolation, for example start 0, end 100 and interpolatedTime 0.25 give 0 -
        // (-100 * 0.25) = 25.
        val value = start - ((start - end) * interpolatedTime).toInt()
        listener!!.onValueChanged(value, false)
    }

    init {
        this.listener = listener
    }
}

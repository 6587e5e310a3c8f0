/*
 * Starts a one-off horizontal slide of a view between two translationX values over the given
 * duration.
 */
package ctrip.android.pay.qrcode.helper

import android.animation.ObjectAnimator
import android.view.View

object TranslationAnimator {

    fun animateTranslationX(target: View?, duration: Long, fromX: Float, toX: Float) {
        // A null target starts no animator.
        target?.let {
            ObjectAnimator.ofFloat(
                it, "translationX", fromX, toX
            ).apply {
                this.duration = duration
                start()
            }
        }
    }
}

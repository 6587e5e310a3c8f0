/*
 * Shakes a view sideways with a nineoldandroids animator and reports its progress to the caller's
 * listener.
 */
package ctrip.android.pay.qrcode.helper

import android.view.View

import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.ObjectAnimator

/**
 * general tools for view shaking [playShakeAnimation] defined here.
 */
object ShakeAnimator {

    fun playShakeAnimation(view: View, animatorListener: Animator.AnimatorListener) {
        // Each 80 ms pass goes 0, 20, 0, 0 px; repeatCount 1 plays it twice, about 160 ms in
        // total.
        ObjectAnimator.ofFloat(view, "translationX", 0f, 20f, 0f, 0f).apply {
            duration = 80
            repeatCount = 1
            addListener(animatorListener)
            start()
        }
    }

}

/*
 * Restarts an animation each time it ends, until count reaches repeatTimes.
 */
package ctrip.android.pay.qrcode.callback

import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorListenerAdapter

/**
 * 快捷方式提示的抖动动画：结束后再抖动，共 repeatTimes 次
 */
class TipAnimatorListener(private var count: Int, private val repeatTimes: Int = 3) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Example: count 0 and repeatTimes 3 raise count to 1, 2 and then 3 on each end, so the
        // animation runs three times.
        count++
        if (count < repeatTimes) {
            animation.start()
        }
    }
}

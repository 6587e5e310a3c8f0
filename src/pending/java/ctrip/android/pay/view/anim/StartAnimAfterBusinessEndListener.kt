/*
 * Plays the discount expand and limit-card scale animations together, then resets view alpha and
 * height and clears the handler's running flag.
 */
package ctrip.android.pay.view.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

class StartAnimAfterBusinessEndListener(var handler: DiscountAnimHandler) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        handler.resetViewAlphaHeight()
        // Dropping the listeners stops this callback from running again if the same set is
        // restarted.
        animation?.removeAllListeners()
        handler.isRunning = false
    }

}

class StartAnimAfterBusinessRunnable(var handler: DiscountAnimHandler) : Runnable {
    override fun run() {
        val afterSet = AnimatorSet()
        // listOfNotNull drops whichever animation came back null, so one can play alone.
        afterSet.playTogether(listOfNotNull(handler.expandDiscountView(), handler.scaleLimitCardView()))
        afterSet.addListener(StartAnimAfterBusinessEndListener(handler))
        afterSet.start()
    }

}

/*
 * Runs the pay-type bar scale animation taken from a handler and, when it ends, sets the parent
 * view's alpha back to fully opaque.
 */
package ctrip.android.pay.view.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class PayTypeBarAnimEndListener(var handler: DiscountAnimHandler) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        val viewParent = handler.mPayTypeViewParent
        handler.setViewAlpha(viewParent, 1f)
    }

}

class ScalePayTypeBarRunnable(var handler: DiscountAnimHandler) : Runnable {
    override fun run() {
        // A null result from scalePayTypeParent means no listener is added and nothing starts.
        val parentAnim = handler.scalePayTypeParent()
        parentAnim?.addListener(PayTypeBarAnimEndListener(handler))
        parentAnim?.start()
    }

}

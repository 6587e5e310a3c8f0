/*
 * Locks clicks on the full QR view while an animation runs. When it ends, clicks are unlocked and
 * the stored qrcode text is shown; a cancelled animation also reaches onAnimationEnd.
 */
package ctrip.android.pay.qrcode.callback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import ctrip.android.pay.qrcode.view.QRCodeFullView

class TextAnimatorListener(private val view: QRCodeFullView, private val qrcode: String) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        view.isClickable = false
    }

    override fun onAnimationEnd(animation: Animator) {
        view.isClickable = true
        view.showText(qrcode)
    }
}

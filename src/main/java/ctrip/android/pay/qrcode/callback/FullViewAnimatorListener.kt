/*
 * Drives QRCodeFullView through a closing animation. When the animation starts, clicks on the view
 * and on its current image are blocked. When it ends, the full view is hidden, mInImageView is
 * shown and mAtomicBoolean is reset to false. The code and tip images are hidden at the start only
 * when mShowType equals the text BarcodeFormat.CODE_128; otherwise they are hidden at the end.
 */
package ctrip.android.pay.qrcode.callback

import android.animation.Animator
import android.view.View
import ctrip.android.pay.qrcode.view.QRCodeFullView

class FullViewAnimatorListener(private val mQRCodeFullView: QRCodeFullView, private val mShowType: String) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        mQRCodeFullView.isClickable = false
        mQRCodeFullView.mCurrentImageView?.isClickable = false
        if ("BarcodeFormat.CODE_128" == mShowType) {
            mQRCodeFullView.mCodeImg?.visibility = View.GONE
            mQRCodeFullView.mTipImg?.visibility = View.GONE
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        mQRCodeFullView.visibility = View.GONE
        mQRCodeFullView.mInImageView?.visibility = View.VISIBLE
        mQRCodeFullView.mAtomicBoolean?.set(false)
        mQRCodeFullView.mCodeImg?.visibility = View.GONE
        mQRCodeFullView.mTipImg?.visibility = View.GONE
    }

    /**
     * Nothing is needed here, because a cancelled Animator still calls onAnimationEnd, which does
     * the cleanup.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}

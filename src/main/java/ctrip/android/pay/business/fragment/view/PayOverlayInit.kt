/*
 * Presents a payment page as a centred overlay card. onCreateView turns a RoundLinearLayout parent
 * into a card with 32dp side margins and 8dp corners, and ignores the height arguments. Entering
 * uses a delayed open animation. The fragment exit animation is empty, because closing is driven
 * by goBack, which animates the parent and then hides the root. When the page is shown again,
 * onHiddenChanged hands the root to ViewUtil.showAllViews.
 */
package ctrip.android.pay.business.fragment.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.RelativeLayout
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.PayAnimationUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.ViewUtil
import ctrip.android.pay.foundation.view.RoundLinearLayout

class PayOverlayInit : IPayUIInit {
    companion object {
        /**
         * *延迟*时长，单位毫秒。
         */
        const val DELAY_DURATION = 50L
        /**
         * *打开*时长，单位毫秒。
         */
        const val OPEN_DURATION = 240L
        /**
         * *关闭*时长，单位毫秒。
         */
        const val CLOSE_DURATION = 160L
    }
    override fun onCreateView(parentView: ViewGroup?, rootView: PayHalfScreenView?,
                              contentHeight: Int, windowHeight: Int,
                              maxHalfScreenViewHeight: Int): View? {

        (parentView as? RoundLinearLayout)?.apply {
            val params = (RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            params.leftMargin = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_32)
            params.rightMargin = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_32)
            this.layoutParams = params
            val radius = PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_8).toFloat()
            this.setRadius(radius, radius, radius, radius)
        }

        return rootView
    }

    override fun onViewCreated(parentView: ViewGroup?, checkHeight: Boolean, contentHeight: Int, fromHeight: Int) {
        //什么都不要做
    }

    override fun onCreateAnimation(context: Context?, parentView: ViewGroup?,
                                   rootView: PayHalfScreenView?, transit: Int,
                                   enter: Boolean, nextAnim: Int): Animation? {
        // When the page enters, the open animation waits DELAY_DURATION (50ms) and then runs for
        // OPEN_DURATION (240ms). When it leaves, an empty AnimationSet is returned, so the
        // fragment transition shows nothing.
        return if(enter){
            PayAnimationUtil.buildOverlayOpenAnimation(OPEN_DURATION)
                .apply {
                    this.startOffset = DELAY_DURATION
                }
        }
        else AnimationSet(false)
    }

    override fun goBack(parentView: ViewGroup?, rootView: ViewGroup?,
                        checkHeight: Boolean, contentHeight: Int,fromHeight: Int, backCallback: () -> Unit){
        // Inside the close animation's callback, the root is set to GONE before backCallback runs.
        // The caller is therefore notified only after the 160ms close.
        val animation = PayAnimationUtil.buildOverlayCloseAnimation(CLOSE_DURATION){
            rootView?.visibility = View.GONE
            backCallback.invoke()
        }
        parentView?.startAnimation(animation)
    }

    override fun onHiddenChanged(rootView: ViewGroup?, hidden: Boolean) {
        // Only the visible case is handled; hiding the page changes nothing here.
        if(!hidden) {
            rootView?.let { ViewUtil.showAllViews(it) }
        }
    }

}

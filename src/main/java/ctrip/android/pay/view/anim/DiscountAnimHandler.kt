/*
 * Runs a two-phase height and alpha animation on a payment screen when the discount mode is
 * switched. collapse() builds one AnimatorSet that shrinks the discount area, then either the
 * payment area or the secondary view, then the sub view and the coupon tip. When that set ends it
 * fires the callback and starts the expand phase. The expand phase resizes the payment area for
 * bar mode and, 450 ms later, grows the discount area, payment area, sub view and coupon tip back
 * to their measured heights. All view fields should be assigned before collapse(); a null field is
 * skipped.
 */
package ctrip.android.pay.view.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.foundation.ProguardKeep
import ctrip.foundation.util.DeviceUtil

/**
 *  自动切换折扣方式
 *  蓝条模式
 *  1.蓝条缩小到1模式
 *  2.切换为折扣方式，如果折扣方式区域有高度，折叠到0，折扣区域逻辑显示，从上往下
 *  3.支付方式区域缩小到1模式
 *  4.整个动画时间 380ms
 *  5.子view为折扣下的推荐支付（支付金额、支付方式）或者 优惠券解释、裸卡无删除按钮
 *
 *  非蓝条模式
 *  1.要展开的主要区域（可减免折扣区域）折叠到0
 *  2.支付方式区域缩小到最小
 *  3.折扣区域展开到合适值（其实先给子view，measure）
 *  4.动画完成后，所有view全部展现出来
 */
class DiscountAnimHandler {

    /** 折扣区域*/
    var discountView: View? = null
    /** 蓝条view*/
    var payTypeBar: View? = null
    /**支付模块 View*/
    var payTypeParent: View? = null
    /** 特殊的一些布局*/
    var secondaryView: View? = null
    /**子view*/
    var firstSubView: View? = null
    /** 券说明 View*/
    var couponTip: View? = null

    /** 是否正在执行动画*/
    var isAnimating: Boolean = false
        /**
         * Set to true when the collapse set starts and back to false only when the delayed expand
         * set ends.
         */
        private set
    /** 是否有蓝条*/
    var barVisible = false
    /** 是否可减免，展示折扣区域*/
    var discountEnabled = true
    /** 执行动画回调*/
   var callback: ResultCallback<Void, Void>? = null

    /**
     * 切换支付方式，展开折扣区域
     */
    private fun animateCollapse() {
        // With no discount view nothing runs, so neither the callback nor the expand phase ever
        // happens.
        val target = discountView ?: return
        val animSet = AnimatorSet()
        if (discountEnabled) {
            // needChangeHeight is false, so the discount area keeps a layout height of 0 after
            // collapsing until expandDiscountView resets it.
            val heightAnimator = target.animateHeight(target.height, 0, needChangeHeight = false)
            val alphaAnimator =
                target.animateAlpha(1f, 0f)
            animSet.play(heightAnimator).with(alphaAnimator)
        }
        when {
            // Only the first matching branch runs, so a visible secondaryView is left alone
            // whenever the payment area is visible.
            payTypeParent?.visibility == View.VISIBLE -> {
                // The target is the bar height plus 20dp. For example, a 100px bar at density 2
                // gives 100 + 40 = 140px.
                val targetHeight = (payTypeBar?.height
                    ?: 0) + DeviceUtil.getPixelFromDip(PAY_TYPE_HEIGHT_FIX)
                // Only a shrink is animated. If the area is already at or below the target, its
                // height is set directly and the parent is asked to relayout.
                if (payTypeParent!!.height > targetHeight) {
                    val heightAnimator: Animator =
                        payTypeParent!!.animateHeight(
                            payTypeParent!!.height,
                            targetHeight,
                            needChangeHeight = false
                        )
                    animSet.play(heightAnimator)
                } else {
                    payTypeParent!!.layoutParams.height = targetHeight
                    payTypeParent!!.parent.requestLayout()
                }
            }
            secondaryView?.visibility == View.VISIBLE -> {
                val heightAnimator = secondaryView!!.animateHeight(
                    secondaryView!!.height,
                    0,
                    needChangeHeight = false
                )
                val alphaAnimator = secondaryView!!.animateAlpha(
                    1f,
                    0f
                )
                animSet.play(heightAnimator).with(alphaAnimator)
            }
        }
        // A visible view gets a height-to-0 animator in the same set; a hidden view has its height
        // set to 0 at once.
        firstSubView?.hideView(animSet)
        couponTip?.hideView(animSet)
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                animation?.removeListener(this)
                // The callback receives null before the expand phase is scheduled.
                callback?.onResult(null)
                startAnimAfterBusiness()
            }

            override fun onAnimationStart(animation: Animator?) {
                isAnimating = true
            }
        })
        // The set's duration overrides each child's own duration, so every collapse animator runs
        // for 380 ms.
        animSet.duration = ANIM_DURATION
        animSet.start()
    }

    /**
     * 展开折扣区域
     */
    private fun startAnimAfterBusiness() {
        //蓝条管状切换
        scalePayTypeBar()
        //折扣文案展开
        if (discountView != null) {
            // The expand set is built inside the posted block, so every height is measured 450 ms
            // after the collapse ended.
            discountView!!.postDelayed({
                val animSet = AnimatorSet()
                //添加折扣区域
                val discountAnim = this.expandDiscountView()
                if (discountAnim != null) {
                    animSet.play(discountAnim)
                }
                //添加支付方式
                val payTypeAnim = this.createPayTypeParentAnimator()
                if (payTypeAnim != null) {
                    // The payment area waits for the discount animation's 380 ms and so follows
                    // it. The sub view and coupon tip start together with the discount area. If no
                    // discount animator exists, the delay is 0.
                    payTypeAnim.startDelay = discountAnim?.duration ?: 0
                    animSet.play(payTypeAnim)
                }
                //添加 子view
                val subViewAnim = this.createFirstSubAnimator()
                if (subViewAnim != null) {
                    animSet.play(subViewAnim)
                }
                //添加coupon
                val couponAnim = createCouponAnimator()
                if (couponAnim != null) {
                    animSet.play(couponAnim)
                }
                animSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // Undoes the collapse of secondaryView to height 0 and alpha 0, even when
                        // that view was never animated.
                        restoreSecondaryView()
                        animation?.removeAllListeners()
                        isAnimating = false
                    }

                })
                animSet.start()
            }, 450L)
        }
    }

    /**
     * 子view创建 view
     */
    private  fun createFirstSubAnimator(): Animator? {
        return if(firstSubView == null) null else createShowAnimator(firstSubView!!)
    }

    /**
     * 优惠券说明创建view
     */
    private  fun createCouponAnimator(): Animator? {
       return if(couponTip == null) null else createShowAnimator(couponTip!!)
    }

    /**
     * 初始化之后，显示view
     */
    private fun createShowAnimator(view: View) : Animator?{
        // Only visible views animate. measure(0, 0) passes UNSPECIFIED for both dimensions, so the
        // target is the view's natural height. Hidden views only get their resting height, and
        // null is returned.
        return if (view.visibility == View.VISIBLE) {
            view.measure(0, 0)
            val animator = view.animateHeight(0, view.measuredHeight, needChangeHeight = true)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeAllListeners()
                    view.applyViewHeight()
                }
            })
            animator.duration = ANIM_DURATION
            animator
        } else {
            view.applyViewHeight()
            null
        }
    }

    /**
     * Resting height is a fixed 27dp for the coupon tip (54px at density 2) and wrap content for
     * any other view.
     */
    private  fun View.applyViewHeight() {
        if (this == couponTip) {
            layoutParams.height = DeviceUtil.getPixelFromDip(COUPON_TIP_HEIGHT)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * 折叠区域
     */
    private  fun View.hideView(animatorSet: AnimatorSet?) {
        if (visibility == View.VISIBLE) {
            val animator = this.animateHeight(height, 0, needChangeHeight = false)
            animatorSet?.play(animator)
        } else {
            this.layoutParams?.height = 0
        }
    }

    /**
     * 支付view 动画创建
     */
    private  fun createPayTypeParentAnimator(): Animator? {
        return if (payTypeParent == null) {
            null
        } else {
            // The area is measured at its current width with an unbounded height; only
            // the resulting measuredHeight is read as the target.
            payTypeParent?.measure(
                View.MeasureSpec.makeMeasureSpec(payTypeParent!!.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // The animation runs from the current laid-out height to the height just measured.
            val payTypeHeight  = payTypeParent?.height?:0
            val payTypeMeasuredHeight  = payTypeParent?.measuredHeight?:0
            payTypeParent!!.animateHeight(payTypeHeight, payTypeMeasuredHeight, needChangeHeight = true)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            animation?.removeAllListeners()
                        }
                    })
                    duration = ANIM_DURATION
                }
        }
    }

    /**
     * 折扣区域展开
     */
    private  fun expandDiscountView() : AnimatorSet? {
        var animatorSet: AnimatorSet? = null
        if (discountEnabled) {
            if (discountView != null &&
                discountView?.visibility == View.VISIBLE
                ) {
                discountView?.run {
                    // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30
                    // bits. Int.MAX_VALUE shr 1 is 2^30 - 1, the largest size that fits.
                    measure(
                        View.MeasureSpec.makeMeasureSpec(
                            width,
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            Int.MAX_VALUE shr 1,
                            View.MeasureSpec.AT_MOST
                        )
                    )
                }
                val targetHeight = discountView!!.measuredHeight
                // Empty content yields no animator, so the payment-area animator then starts
                // without delay.
                if (targetHeight == 0) {
                    return null
                }
                val heightAnimator: Animator = discountView!!.animateHeight(0, targetHeight, needChangeHeight = true)
                val alphaAnimator: Animator =
                    discountView!!.animateAlpha(0f, 1f)
                animatorSet = AnimatorSet()
                animatorSet.play(heightAnimator).with(alphaAnimator)
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animation?.removeAllListeners()
                    }
                })
                animatorSet.duration = ANIM_DURATION
            } else {
                // A hidden discount view is restored to wrap content and full alpha without
                // animation. When discountEnabled is false, nothing here runs and null is
                // returned.
                discountView?.run {
                    layoutParams?.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                }
                discountView?.alpha = 1f
            }
        }
        return animatorSet
    }
    /**
     * 外部调用，启动折叠动画
     */
     fun collapse() {
        this.animateCollapse()
    }

    /**
     * 重置蓝条动画
     * 缩小蓝条支付区域模块
     */
    private  fun scalePayTypeBar() {
        // In bar mode the payment area's contents are made transparent first. After the bar is
        // laid out, the area's height animates from its current height to the bar's natural height
        // plus 20dp, and the contents become opaque at the end. Without a bar, the payment area's
        // height is set to 0 at once. With a bar but no payment area, nothing happens.
        if (barVisible && payTypeParent != null) {
            payTypeParent.setAlphaRecursive(0f)
            payTypeBar?.post {
                val start = payTypeParent?.height?:0
                payTypeBar?.measure(0, 0)
                val end = (payTypeBar?.measuredHeight
                    ?: 0) + DeviceUtil.getPixelFromDip(PAY_TYPE_HEIGHT_FIX)
                payTypeParent!!.animateHeight(start, end, needChangeHeight = false).apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            payTypeParent.setAlphaRecursive(1f)
                        }
                    })
                    duration = ANIM_DURATION
                    start()
                }
            }
        } else if (!barVisible) {
            payTypeParent?.layoutParams?.height = 0
        }
    }

    /**
     * Acts as the ObjectAnimator target for the "height" property. Each frame writes the value
     * into the layout params captured at construction and reassigns them to the view, which
     * requests a relayout.
     */
    class HeightHolder(private val mView: View) {
        private var mParams: ViewGroup.LayoutParams?

        init {
            mParams = mView.layoutParams
        }

        /**
         * Keeps the setter's name, because ObjectAnimator finds setHeight by reflection from the
         * property name "height".
         */
        @ProguardKeep
        fun setHeight(h: Int) {
            if (mParams != null) {
                mParams!!.height = h
            }
            mView.layoutParams = mParams
        }
    }

    private  fun View.animateAlpha(start: Float, end: Float) =
        ObjectAnimator.ofFloat(this, "alpha", start, end)

    /**
     * Each frame also relayouts the parent. At the end, when needChangeHeight is true, the view
     * drops its animated pixel height for its resting height (27dp for the coupon tip, wrap
     * content otherwise).
     */
    private  fun View.animateHeight(start: Int, end: Int, needChangeHeight: Boolean) =
        ObjectAnimator.ofInt(
            HeightHolder(this),
            "height",
            start,
            end
        ).apply {
            addUpdateListener {
                (parent as? ViewGroup)?.requestLayout()
            }
            addListener(object: AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    if(needChangeHeight) {
                        if(this@animateHeight == couponTip) {
                            this@animateHeight.layoutParams.height = DeviceUtil.getPixelFromDip(COUPON_TIP_HEIGHT)
                        }  else {
                            this@animateHeight.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        (parent as? ViewGroup)?.requestLayout()
                    }
                }
            })
        }

    /**
     * Walks the view tree and sets alpha on leaf views. The pay_cibPayType view and its subtree
     * are left unchanged. The two named groups take the alpha as a whole without descending into
     * them. A null receiver does nothing.
     */
    private fun View?.setAlphaRecursive(alpha: Float) {
        if (this?.id == R.id.pay_cibPayType) {
            return
        }
        if (this is ViewGroup) {
            if (this.id == R.id.extra_card_input_layout || this.id == R.id.pay_coupon_tip_parent_ll) {
                this.alpha = alpha
                return
            }
            val count = this.childCount
            for (i in 0 until count) {
                this.getChildAt(i).setAlphaRecursive(alpha)
            }
        } else {
            this?.alpha = alpha
        }
    }

    /**
     * Called only from the end of the expand set.
     */
    private  fun restoreSecondaryView() {
        secondaryView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        secondaryView?.alpha = 1f
    }

    companion object {
        /**
         * The duration is in milliseconds; the other two values are dp and are converted with
         * getPixelFromDip before use.
         */
        private const val ANIM_DURATION: Long = 380
        private const val PAY_TYPE_HEIGHT_FIX = 20f
        private const val COUPON_TIP_HEIGHT = 27f
    }
}

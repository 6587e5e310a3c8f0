/*
 * Sizes and animates a payment page shown as a bottom sheet. onCreateView caps the root's height
 * and rounds the parent's top corners. onViewCreated and goBack then resize the parent between two
 * heights through performPageAnimation, which hands the height back to WRAP_CONTENT when it
 * finishes. onCreateAnimation supplies the fragment open and close transitions and swaps the
 * parent's background around them. Hide and show events are ignored.
 */
package ctrip.android.pay.business.fragment.view

import android.app.FragmentTransaction
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.AnimationProvider
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.view.RoundLinearLayout
import ctrip.foundation.util.DeviceUtil

/**
 * HalfScreen UI呈现类型初始化
 */
class PayHalfScreenInit : IPayUIInit {
    /**
     *  设置根布局的高度、最小高度和最大高度，并初始化父容器。
     */
    override fun onCreateView(parentView: ViewGroup?, rootView: PayHalfScreenView?,
                              contentHeight: Int, windowHeight: Int,
                              maxHalfScreenViewHeight: Int): View? {
        // With no root there is nothing to size, so null is returned and the parent is left
        // untouched.
        if(rootView == null) return rootView

        // Only a RoundLinearLayout parent is changed; any other parent type is left as it is.
        initParentView(parentView)

        //处理高度，底部内容高度不要超过屏幕
        val realContentHeight = if (!(windowHeight > 0 && windowHeight - contentHeight < DeviceUtil.getPixelFromDip(44F))){
            // The height is capped so at least 44dp of the page stays visible above the sheet. For
            // example, if 44dp is 132px, windowHeight is 2000 and contentHeight is 1980, the gap
            // is 20 < 132, so the height becomes 2000 - 132 = 1868. A windowHeight of 0 or less
            // skips the cap and keeps contentHeight.
            contentHeight
        }else{
            //与页面顶部的距离不足44时，高度取页面高度减去44。
            windowHeight-DeviceUtil.getPixelFromDip(44F)
        }

        //设置根组件布局。
        val layoutParam: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realContentHeight)
        // BOTTOM gravity keeps the root pinned to the bottom edge of its FrameLayout parent.
        layoutParam.gravity = Gravity.BOTTOM

        rootView.layoutParams = layoutParam
        // The 250dp floor is applied whatever realContentHeight came out as.
        rootView.minimumHeight = DeviceUtil.getPixelFromDip(250F)

        // Zero means no limit was given, so the root's existing maxHeight is kept.
        if(maxHalfScreenViewHeight != 0) {
            rootView.maxHeight = maxHalfScreenViewHeight
        }

        return rootView
    }

    /**
     * 初始化父容器(圆角)
     */
    private fun initParentView(parentView: ViewGroup?){
        (parentView as? RoundLinearLayout)?.let {
            val radius = PayResourcesUtil.getDimensionPixelOffset(R.dimen.dimen_8dp).toFloat()
            // Only the first two corners get the 8dp radius; the last two are passed -1.
            it.setRadius(radius, radius, -1f, -1f)
        }
    }

    /**
     * This only aligns the parent to the bottom if its layout params are RelativeLayout params.
     */
    override fun onViewCreated(parentView: ViewGroup?, checkHeight: Boolean, contentHeight: Int, fromHeight: Int) {
        //父布局对齐到底部
        (parentView?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        if(checkHeight) {
            // The height is set to the start value before animating, so the first frame does not
            // jump from the old size.
            parentView?.layoutParams?.height = fromHeight
            //滚动到指定位置
            performPageAnimation(parentView, fromHeight, contentHeight)
        }
    }

    override fun goBack(parentView: ViewGroup?, rootView: ViewGroup?,
                        checkHeight: Boolean, contentHeight: Int,fromHeight: Int, backCallback: () -> Unit) {
        // Closing runs the opening animation in reverse, from contentHeight to fromHeight.
        if(checkHeight) {
            parentView?.layoutParams?.height = contentHeight
            performPageAnimation(parentView, contentHeight, fromHeight)
        }
        // The callback runs right away and does not wait for the height animation to end.
        backCallback.invoke()
    }

    private fun performPageAnimation(parentView: ViewGroup?, from : Int,to : Int) {
        if (parentView == null) return

        AnimationProvider()
            .setDuration(350L)
            .setAnimationValueUpdatedListener(object : AnimationProvider.ValueUpdatedListener {
                override fun onUpdated(value: Int) {
                    // Frames that would not change the height are skipped, which avoids needless
                    // layout requests.
                    if (parentView?.layoutParams?.height == value) return
                    parentView?.let {
                        it.layoutParams?.height = value
                        it.requestLayout()
                    }
                }
            })
            .setAnimationListener(object : AnimationProvider.AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation?) {
                    // After the animation the parent goes back to sizing itself from its content
                    // instead of holding the last animated pixel value.
                    parentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            })
            .attach(parentView)
            .start(from, to)
    }

    override fun onCreateAnimation(context: Context?, parentView: ViewGroup?,rootView: PayHalfScreenView?, transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var anim : Animation? = null

            // Only open and close transits produce an animation; any other transit returns null.
            // The enter and nextAnim arguments are not read.
            if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
                anim = AnimationUtils.loadAnimation(context, R.anim.pay_anim_fragment_bottom_in)
                anim?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        // The white rounded background is applied only after the slide-in
                        // animation finishes.
                        parentView?.background = PayResourcesUtil.getDrawable(R.drawable.pay_halfscreen_round_white_drawable)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}

                    override fun onAnimationStart(animation: Animation) {}

                })
            } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
               // The parent is pinned to the root's current pixel height before the slide-out, so
               // its size stays fixed while leaving.
               setParentViewHeight(parentView, rootView)
               anim =  AnimationUtils.loadAnimation(context, R.anim.pay_anim_fragment_bottom_out)
                anim?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        //退出的时候，先改背景，然后再修改内容。
                        parentView?.background = PayResourcesUtil.getDrawable(R.drawable.pay_halfscreen_round_drawable)
                    }

                    override fun onAnimationEnd(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {}

                })

            }

        return anim
    }

    private fun setParentViewHeight(parentView: ViewGroup?, root: PayHalfScreenView?) {
       root?.let {
           val rootViewHeight = root.height
           // A root that has not been laid out reports a height of 0, and in that case the parent
           // keeps its current params.
           if(rootViewHeight > 0 && parentView != null) {
               val layParams = parentView.layoutParams
               layParams.height = rootViewHeight
               parentView.layoutParams = layParams
           }
       }
    }

    override fun onHiddenChanged(rootView: ViewGroup?, hidden: Boolean) {}
}

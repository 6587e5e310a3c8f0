package ctrip.android.pay.business.fragment.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

/**
 * 目前APP UI类型定义，UI的呈现、交互和动画方式。
 */
interface IPayUIInit {
    /**
     * 创建UI View
     * @param parentView
     * @param rootView
     * @param contentHeight 内容高度
     * @param windowHeight 页面根布局高度
     */
    fun onCreateView(parentView: ViewGroup?, rootView: PayHalfScreenView?,
                     contentHeight: Int = 0, windowHeight: Int = 0,
                     maxHalfScreenViewHeight: Int = 0): View?


    /**
     * view加载完成，可在里面加载动画和进行修改
     * @param checkHeight 这个检查需要将高度自动抽离到UI的类型中去，Modal新页面打开时候，底部高度是需要从原生view底部开始的。
     * @param contentHeight 真实内容高度
     * @param fromHeight 动画初始高度
     */
    fun onViewCreated(parentView: ViewGroup?, checkHeight: Boolean = true, contentHeight: Int = 0, fromHeight: Int = 0)

    /**
     * 后退
     * @param parentView
     * @param rootView
     * @param checkHeight 这个检查需要将高度自动抽离到UI的类型中去，Modal回撤时候，底部高度是需要滑动到原生view底部。
     * @param contentHeight 真实内容高度
     * @param backCallback 完成后回调
     */
    fun goBack(parentView: ViewGroup?, rootView: ViewGroup?,
               checkHeight: Boolean = true, contentHeight: Int = 0, fromHeight: Int = 0, backCallback: () -> Unit)

    /**
     * 加载动画
     */
    fun onCreateAnimation(context: Context?, parentView: ViewGroup?, rootView: PayHalfScreenView?,
                          transit: Int, enter: Boolean, nextAnim: Int): Animation?

    /**
     * 页面隐藏和显示时通知状态，方便处理状态恢复。
     */
    fun onHiddenChanged(rootView: ViewGroup?, hidden: Boolean)
}

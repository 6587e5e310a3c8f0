/*
 * Hosts a subclass's content view inside a PayHalfScreenView that is pinned to the bottom of its
 * container, and animates the activity's shared half-screen parent between heights. The sequence
 * is fixed: onCreate calls initData, and onCreateView reads the "fromHeight" argument and then
 * calls initPresenter, initParams and initContentView before the root view is built. onViewCreated
 * then wires the title icons, finds the parent and calls initView. When fromHeight differs from
 * the content height, the parent grows from fromHeight to the content height on entry and shrinks
 * back on goBack. Closing either shows a retain dialog or removes the home fragment, found by its
 * class-name tag.
 */
package ctrip.android.pay.business.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.AnimationProvider
import ctrip.android.pay.business.bankcard.callback.InitializableView
import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.DeviceUtil

/**
 * The layout fields below are only read in onCreateView, so subclasses must set them in initData
 * or initParams for them to take effect.
 */
abstract class PayBaseHalfScreenFragment : CtripServiceFragment(), InitializableView, IOnKeyBackEvent {
    protected var mRootView: PayHalfScreenView? = null
    protected var mIsHaveTitle = true //是否有头部
    protected var mIsHaveBottom = true //是否有底部
    protected var mBottomText: String = ctrip.android.pay.foundation.util.getString(R.string.pay_riskctrl_confirm)
    protected var mBottomTopMarginDPId = R.dimen.DP_25

    protected var mIsRetainAlert = false //是否显示挽留弹窗
    protected var mDialogContextResId = R.string.pay_alert_pay_again //挽留弹窗文本
    protected var mPositiveTxtResId = R.string.pay_fast_continue_pay //挽留弹窗正向按钮文本
    /**
     * A value of 0 or the content height itself turns off the parent height animation, because
     * isNeedResetHeight then returns false.
     */
    protected var mFromHeight = 0 //mFromHeight动画初始值（fragment实际高度）
    protected var mIsLoading = false //正在loading
    /**
     * This holds the bottom text captured by showPayLoading, so that hidePayLoading can put it
     * back.
     */
    protected var mBottomOriginalStr: CharSequence? = "" //keep底部文本

    protected var mIsDirectClose = false
    var mIsFastPay = false //是否快捷支付

    var mParentView: ViewGroup? = null
    /**
     * The default is 450dp converted to pixels, and getContentHeight may be overridden to bypass
     * it.
     */
    protected var mContentHeight = DeviceUtil.getPixelFromDip(450f) // 内容高度 fragment高度
    protected var btnType = 0 // 底部按钮的样式
    protected var mBottomLayoutParams: RelativeLayout.LayoutParams? = null // 底部按钮的layoutParams
    protected var bottomViewLoadingText : String = ""
    protected var isInputView = false //activity 是否输入键盘 会影响高度
    /**
     * When this is 0, the 44dp clamp in onCreateView is skipped and the content height is used
     * unchanged.
     */
    protected var windowHeight = 0
    protected var mShowNotice: Boolean? = false //是否展示风险提示条
    protected var mNoticeView: View? = null
    protected var mIsOverScreenWidth: Boolean? = false // 风险提示条是否超过屏幕宽度
    protected var mShowInstallmentDesc: Boolean? = false // 是否展示分期费率描述
    protected var mInstallmentDescView: View? = null
    var isHomeFragment  = false

    /**
     * 以下为数据加载相关
     */
    open fun initPresenter() {
    }


    open fun initData(savedInstanceState: Bundle?) {
    }

    open fun initParams() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before any view exists, so it must not touch mRootView.
        initData(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.run {
            mFromHeight = getInt("fromHeight", 0)
        }
        initPresenter()
        //设置参数
        initParams()
        val content = initContentView()
        val contentHeight = getContentHeight()
        // The height is clamped so that at least 44dp of window stays above the view. For example,
        // at 3x density 44dp is 132px; with windowHeight 1000 and content 980 the gap of 20 is
        // under 132, so the height becomes 868.
        val height = if (windowHeight - getContentHeight() < DeviceUtil.getPixelFromDip(44f) && windowHeight > 0) {
            windowHeight - DeviceUtil.getPixelFromDip(44f)
        } else contentHeight
        // context!! throws if the fragment is detached. The view receives the unclamped
        // getContentHeight(), and a null mIsOverScreenWidth is passed as true.
        mRootView = PayHalfScreenView(this.context!!, content, mIsHaveTitle, mIsHaveBottom, mBottomText, mBottomTopMarginDPId, btnType, mBottomLayoutParams, getContentHeight(), isInputView, windowHeight, mShowNotice, mNoticeView, mIsOverScreenWidth ?: true, mInstallmentDescView)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.topMargin = getContentTopMargin()
        params.gravity = Gravity.BOTTOM
        mRootView?.layoutParams = params
        // The 250dp minimum applies even if the clamped height is smaller.
        mRootView?.minimumHeight = DeviceUtil.getPixelFromDip(250f)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //点击左上角返回/点击右侧关闭
        setTitleClickListeners()
        // The parent belongs to the activity and may be absent, in which case no height animation
        // runs.
        mParentView = activity?.findViewById(R.id.pay_half_screen_content_parent)
        updateTitleIcons()
        initView()
        // The parent is first snapped to fromHeight so the animation starts without a jump. For
        // example, with fromHeight 600 and content 900 it is set to 600 and then animated to 900.
        if (mParentView != null && isNeedResetHeight()) {
            mParentView?.layoutParams?.height = mFromHeight
            animateParentHeight(mFromHeight, getContentHeight())
        }
    }

    private fun updateTitleIcons() {
        // The home fragment hides its back icon, while every other fragment hides its close icon.
        if (isHomeFragment) {
            mRootView?.titleView?.setBackSvgShow(View.INVISIBLE)
        } else {
            mRootView?.titleView?.setCloseSvgVisibility(View.INVISIBLE)
        }
    }

    private fun setTitleClickListeners() {
        mRootView?.titleView?.setBackSvgClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clickKeyBack()
            }
        })?.setCloseSvgClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clickCloseIcon()
            }
        })

    }

    /**
     * 点击了左上角返回键
     * 默认goBack回退
     */
    open fun clickKeyBack() {
        goBack()
    }

    /**
     * 点击关闭
     */
    open fun clickCloseIcon() {
        if (mIsRetainAlert) {
            showPayRetainAlert()
        } else {
            // 只移除首页Fragment
            removeHomeHalfScreenFragment()
        }
    }

    /**
     * 支付挽留弹窗
     */
    fun showPayRetainAlert() {
        // The half-screen fragments are hidden while the dialog is up. The positive button shows
        // them again, and the give-up button removes the home fragment.
        hideHalfScreenFragments(fragmentManager)
        AlertUtils.showExcute(this,
            "",
            getString(mDialogContextResId),
            getString(mPositiveTxtResId),
            getString(R.string.pay_gave_up),
            "DIALOG_TAG_PAY_RETAIN_ALERT",
            false,
            false,
            object : CtripDialogHandleEvent {
                override fun callBack() {
                    showHalfScreenFragments(fragmentManager)
                }
            }, object : CtripDialogHandleEvent {
                override fun callBack() {
                    //按退出键退出支付
                    // 只移除首页Fragment
                    removeHomeHalfScreenFragment()
                }
            })
    }

    abstract fun initContentView(): View

    /**
     * Always returning true means the back key is never passed on by this class.
     */
    override fun consumeKeyBackEvent(): Boolean {
        return true
    }



    /**
     * This does nothing if no fragment has that tag or the tagged fragment is not a
     * PayHomeHalfScreenFragment.
     */
    private fun removeHomeHalfScreenFragment() {
        (fragmentManager?.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name) as? PayHomeHalfScreenFragment)?.removeFragment()
    }
    protected fun setResetParentViewCallBack(callback: CtripDialogHandleEvent?) {
        (fragmentManager?.findFragmentByTag(PayHomeHalfScreenFragment::class.java.name) as? PayHomeHalfScreenFragment)?.setRestParentViewCallback(callback)
    }

    open fun getContentHeight() : Int {
        return mContentHeight
    }
    fun setContentHeight(contentHeight : Int) {
        mContentHeight = contentHeight
    }

    open fun getContentTopMargin(): Int {
        return 0
    }


    /**
     * The value is stored in arguments, so it must be set before onCreateView reads it. A missing
     * Bundle is created first.
     */
    fun setFromHeight(height : Int) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.run {
            putInt("fromHeight", height)
        }
    }

    override fun goBack() {
        super.goBack()
        // This plays the entry animation in reverse, from the content height back to fromHeight,
        // after super.goBack runs.
        if (isNeedResetHeight()) {
            mParentView?.layoutParams?.height = getContentHeight()
            animateParentHeight(getContentHeight(), mFromHeight)
        }
    }

    private fun animateParentHeight(fromHeight: Int, toHeight: Int) {
        AnimationProvider().apply {
            // Each frame writes the height and requests layout only when the value changed, to
            // avoid redundant layout passes.
            setDuration(350L)
            setAnimationValueUpdatedListener { value ->
                mParentView?.run {
                    if (layoutParams == null || layoutParams.height != value) {
                        layoutParams?.height = value
                        requestLayout()
                    }
                }
            }
            setAnimationListener(object : AnimationProvider.AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation?) {
                    // At the end the parent returns to WRAP_CONTENT so it can follow whatever
                    // content it holds next.
                    mParentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            })
            attach(mParentView).start(fromHeight, toHeight)
        }
    }

    open fun customTag(): String? {
        return null
    }

    private fun isNeedResetHeight(): Boolean {
        // This is true only for a positive fromHeight that differs from the current content
        // height.
        return mFromHeight > 0 && mFromHeight != getContentHeight()
    }

    open fun showPayLoading() {
        mIsLoading = true
        // The current text is saved before the loading text overwrites it.
        mBottomOriginalStr = mRootView?.bottomView?.textView?.text
        mRootView?.bottomView?.textView?.setText(bottomViewLoadingText)
        mRootView?.setLoading(mIsLoading)
        mRootView?.bottomView?.showPayInfoLoadingViewAndStartAnim()
    }

    open fun hidePayLoading() {
        // The mIsLoading guard makes repeated calls do nothing, and a blank saved text leaves the
        // loading text in place.
        if (mIsLoading) {
            mIsLoading = false
            mRootView?.setLoading(mIsLoading)
            mRootView?.bottomView?.hidePayInfoLoadingViewAndStopAnim()
            if (!mBottomOriginalStr.isNullOrBlank()) {
                mRootView?.bottomView?.textView?.setText(mBottomOriginalStr)
            }
        }
    }

    /**
     * 显示对勾图标动画
     */
    fun showHookIcon() {
        // The callback registered through setPaySuccessCallBack is held by the bottom view.
        mRootView?.bottomView?.showPayHookIconAndStartAnim()
    }

    /**
     * 设置对勾图标动画的回调
     */
    fun setPaySuccessCallBack(callBack: CtripDialogHandleEvent?) {
        mRootView?.bottomView?.setHookIconCallBack(callBack)
    }

    protected fun getPaySuccessCallBack(): CtripDialogHandleEvent? {
        return mRootView?.bottomView?.getHookIconCallBack()
    }

    fun getPayRootView() : PayHalfScreenView? {
        return mRootView
    }
}

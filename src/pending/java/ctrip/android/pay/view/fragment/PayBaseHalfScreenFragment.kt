/*
 * Provides a base for half-screen payment pages: it wraps the subclass's content in a
 * PayHalfScreenView, sizes it against the content height, and animates the height and vertical
 * offset of a parent container found in the activity. onCreateView reads the start height from
 * arguments, then runs initParams and initPresenter before building the view, so subclasses set
 * the title, bottom and button fields in initParams. onViewCreated finds the parent container,
 * sets its top margin and, when the start height differs, animates to the content height; goBack
 * plays that animation in reverse. showPayLoading and hidePayLoading share mIsLoading and
 * mBottomOriginalStr to swap the bottom bar text and later restore it.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.nineoldandroids.animation.ObjectAnimator

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.anim.AnimationProvider
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.light.R
import ctrip.android.pay.view.commonview.PayHalfScreenView
import ctrip.android.pay.view.utils.FragmentFinderUtil
import ctrip.android.pay.view.utils.PayHalfScreenUtil
import ctrip.android.pay.view.utils.PayScreenHelper
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.util.DeviceUtil

/**
 * 流程页半层基础类
 */
abstract class PayBaseHalfScreenFragment : PaymentBaseFragment(), IOnKeyBackEvent {

    /**
     * 获取半层View
     */
    protected var mRootView: PayHalfScreenView? = null

    /**
     * 是否为密码支付设置流程
     */
    protected var mIsPasswordPaySet = false

    /**
     * 高度过渡动画的起始高度
     */
    protected var mFromHeight: Int = 0

    /**
     * 是否正在显示支付加载
     */
    protected var mIsLoading = false

    /**
     * 是否直接关闭半层
     */
    protected var mIsDirectClose = false

    /**
     * 半层内容的父容器，用于高度与位移动画
     */
    var mParentView: ViewGroup? = null

    /**
     * 头部按钮类型
     */
    protected var btnType = 0

    /**
     * 底部栏自定义布局参数
     */
    protected var mBottomLayoutParams: RelativeLayout.LayoutParams? = null

    /**
     * Created in onCreate only in new half-screen mode outside the generic SDK; released in
     * onDestroyView or onDestroy only when this is a PayCardHalfFragment.
     */
    private var screenHelper: PayScreenHelper? = null

    /**
     * 是否带标题栏，默认有标题栏
     */
    protected var mIsHaveTitle = true;

    /**
     * 是否带底部栏，默认有底部栏
     */
    protected var mIsHaveBottom = true;

    /**
     * 底部栏标题
     */
    protected var mBottomText: String = ctrip.android.pay.foundation.util.getString(R.string.pay_riskctrl_confirm)

    /**
     * 底部栏与内容之间marginTop
     */
    protected var mBottomTopMarginDPId: Int = ctrip.android.pay.fastpay.R.dimen.DP_25

    /**
     * 显示加载前底部栏的原始文字
     */
    protected var mBottomOriginalStr: CharSequence? = ""

    /**
     * 按钮样式
     */
    protected var btnStyle: Int = 2

     /**
     * 获取半层内容view
     */
    abstract fun initContentView(): View

    /**
     * 半层内容高度，默认450dp，子类可重写
     */
    open fun getContentHeight(): Int {
        // Returned in pixels; the same value sizes the view, feeds the top-margin calculation and
        // is the animation target.
        return DeviceUtil.getPixelFromDip(450f)
    }

    /**
     * 默认为0，开发者如果有更改需要重写该方法
     */
    open fun getContentTopMargin():Int{
        return 0
    }

    /**
     * 设置高度过渡动画的起始高度，保存在arguments中
     */
    fun setFromHeight(height: Int) {
        // Creates arguments when they are absent so the value is stored under the key onCreateView
        // reads; it must be set before onCreateView to take effect.
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments!!.putInt("fromHeight", height)
    }

    /**
     * 支付成功打钩动画的回调
     */
    protected var paySuccessCallBack: CtripDialogHandleEvent?
        get() = mRootView?.bottomView?.hookIconCallBack
        set(callBack) {
            // Before onCreateView builds mRootView, the setter does nothing, so a callback set
            // that early is lost.
            mRootView?.bottomView?.hookIconCallBack = callBack
        }

    open fun initParams() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // New half-screen mode paints the window background white and resizes for the soft
        // keyboard.
        if (PayHalfScreenUtil.useNewHalfScreen(this)) {
            activity!!.window.decorView.setBackgroundColor(getColor(ctrip.android.pay.fastpay.R.color.white))
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            if (!PayScreenHelper.isGenericsSdk()) {
                // Casts the host activity, so in this branch it must be a CtripBaseActivity.
                screenHelper = PayScreenHelper(activity as CtripBaseActivity)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //读取起始高度，未传时为0
        arguments?.let {
            mFromHeight = it.getInt("fromHeight", 0)
        }

        //预先调用初始化方法，有需要的子类会生效
        initParams()
        // Both run before PayHalfScreenView is built because its constructor reads the fields they
        // may set, such as mIsHaveTitle, mBottomText and btnType.
        initPresenter()

        mRootView = PayHalfScreenView(context!!, initContentView(), mIsHaveTitle, mIsHaveBottom, mBottomText, mBottomTopMarginDPId, btnType, mBottomLayoutParams, getContentHeight(), PayHalfScreenUtil.useNewHalfScreen(this), PayScreenHelper.getStatusBarHeight())

        //可用高度不足以放下内容和顶部44dp时，压缩内容高度
        var halfHeight = getContentHeight()
        // Shrinks the height when getStatusBarHeight() is below the content height or leaves less
        // than 44dp above it. For example, with 800 and a content height of 1000, the height
        // becomes 800 minus 44dp. With 1200 and 1000 at density 3, the 200px gap is at least
        // 132px, so nothing changes. A value of 0 also keeps the content height.
        if (PayScreenHelper.getStatusBarHeight() < getContentHeight() || PayScreenHelper.getStatusBarHeight() - getContentHeight() < DeviceUtil.getPixelFromDip(44f)) {
            if (PayScreenHelper.getStatusBarHeight() > 0 && PayHalfScreenUtil.useNewHalfScreen(this)) {
                halfHeight = PayScreenHelper.getStatusBarHeight() - DeviceUtil.getPixelFromDip(44f)
            }
        }

        mRootView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, halfHeight).apply {
            topMargin = getContentTopMargin()
            gravity = Gravity.BOTTOM
        }
        // The 250dp minimum applies in both modes, even when the height was shrunk.
        mRootView?.minimumHeight = DeviceUtil.getPixelFromDip(250f)

        // Both need mRootView assigned, so they run after it is built.
        initView()
        bindTitleListeners()
        return mRootView
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up in the activity's view tree, not the fragment's. If it is missing, setup stops
        // here, and the later animation and margin calls are no-ops through their null-safe calls.
        mParentView = activity?.findViewById(ctrip.android.pay.fastpay.R.id.pay_half_screen_content_parent)

        //未找到父容器时不做处理
        if (mParentView == null) {
            return
        }

        updateParentTopMargin()

        if (needsHeightAnimation()) {
            //先设为起始高度，再过渡到内容高度
            mParentView?.layoutParams?.height = mFromHeight
            animateHeight(mFromHeight, getContentHeight())
        }
    }

    //根据内容高度调整父容器顶部间距
    fun updateParentTopMargin() {
        // Posted so it runs after the root view's pending layout. For example, 2000 minus 1350
        // gives a 650px margin. 1400 minus 1350 gives 50, which is below 44dp and so becomes 44dp.
        // A negative difference also becomes 44dp.
        mRootView?.post {
            val diff = PayScreenHelper.getStatusBarHeight() - getContentHeight()
            if (PayHalfScreenUtil.useNewHalfScreen(this)) {
                mParentView?.setTopMargin(if (diff < DeviceUtil.getPixelFromDip(44f)) DeviceUtil.getPixelFromDip(44f) else diff)
            } else {
                mParentView?.setTopMargin(0)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, it reapplies the soft-input mode and the top margin.
        if (!hidden) {
            if (PayHalfScreenUtil.useNewHalfScreen(this)) {
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            updateParentTopMargin()
        }
    }


    private fun bindTitleListeners() {
        // The back icon goes through clickKeyBack, so subclass overrides of it also apply to the
        // icon.
        mRootView?.titleView?.setBackSvgClickListener {
            clickKeyBack()
        }?.setCloseSvgClickListener {
            clickCloseIcon()
        }
    }

    open fun clickKeyBack() {
        goBack()
    }

    open fun clickCloseIcon() {
        // During password-pay setup a confirm dialog appears, and removal happens only from its
        // callback. Otherwise the fragment is removed at once.
        if (mIsPasswordPaySet) {
            AlertUtils.showExcute(this, "", ctrip.android.pay.foundation.util.getString(R.string.pay_password_pay_set_alert_text), ctrip.android.pay.foundation.util.getString(R.string.pay_keep_on_opening), ctrip.android.pay.foundation.util.getString(R.string.pay_gave_up), "DIALOG_TAG_PASSWORD_PAY_SET", false, false, null, object : CtripDialogHandleEvent {
                override fun callBack() {
                    removeHalfScreenFragment()
                }
            })
        } else {
            removeHalfScreenFragment()
        }
    }


    /**
     * Returns true for every instance.
     */
    override fun consumeKeyBackEvent(): Boolean {
        return true
    }

    /**
     * 移除半层首页Fragment
     */
    private fun removeHalfScreenFragment() {
        (FragmentFinderUtil.getTopFragment(fragmentManager) as? PayHomeHalfScreenFragment)?.removeFragment()
    }

    override fun goBack() {
        super.goBack()
        //返回时将高度还原到起始高度
        if (needsHeightAnimation()) {
            // Plays the opening animation in reverse, from the content height back to mFromHeight.
            mParentView?.layoutParams?.height = getContentHeight()
            animateHeight(getContentHeight(), mFromHeight)
        }
    }

    private fun animateHeight(from: Int, to: Int) {
        AnimationProvider().setDuration(350).setAnimationValueUpdatedListener(object :
                AnimationProvider.ValueUpdatedListener {
            override fun onUpdated(height: Int) {
                // Skips updates whose height is unchanged, which avoids a redundant requestLayout.
                if (!(mParentView?.layoutParams != null && mParentView?.layoutParams!!.height == height)) {
                    mParentView?.layoutParams?.height = height
                    mParentView?.requestLayout()
                }
            }
        }).setAnimationListener(object : AnimationProvider.AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                // When the animation ends, the container goes back to WRAP_CONTENT so it follows
                // its content instead of keeping the last animated height. This happens in both
                // directions.
                mParentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }).attach(mParentView).start(from, to)
    }

    private fun needsHeightAnimation(): Boolean {
        // A start height of 0 means none was passed through setFromHeight, so nothing animates.
        // Equal heights leave nothing to animate.
        return mFromHeight > 0 && mFromHeight != getContentHeight()
    }

    protected fun originalMoveToBottom() {
        val rootView = mRootView ?: return
        // Before layout, height is 0, so the measured height is used instead.
        var height = if (rootView.height <= 0) {
            rootView.getMeasuredHeight()
        } else {
            rootView.height
        }
        // Slides 17dp less than the full height. At density 3, a 900px view moves 849px. If the
        // result is 0 or less, nothing animates.
        height -= DeviceInfoUtil.getPixelFromDip(17f)
        if (height > 0) {
            val animator = ObjectAnimator.ofFloat(mParentView, "translationY", 0f, height.toFloat())
            animator.duration = 300
            animator.start()
        }
    }

    protected fun bottomMoveToOriginal() {
        val rootView = mRootView ?: return
        var height = if (rootView.height <= 0) {
            rootView.getMeasuredHeight()
        } else {
            rootView.height
        }
        height -= DeviceInfoUtil.getPixelFromDip(17f)
        if (height > 0) {
            // Computes the offset the same way as originalMoveToBottom, so a matching pair returns
            // to 0 only if the view height has not changed in between.
            val animator = ObjectAnimator.ofFloat(mParentView, "translationY", height.toFloat(), 0f)
            animator.duration = 300
            animator.start()
        }
    }

    /**
     * 显示支付等待动画
     */
    open fun showPayLoading() {
        mIsLoading = true
        // Saved before the text is overwritten. If the saved text is null or blank, hidePayLoading
        // leaves the loading text in place.
        mBottomOriginalStr = mRootView?.bottomView?.textView?.text
        // The guaranteeing flow gets its own waiting text; every other case shows the paying text.
        if (mPaymentCacheBean != null && mPaymentCacheBean!!.isGuaranteeing) {
            mRootView?.bottomView?.textView?.text = getString(R.string.pay_guaranteeing)
        } else {
            mRootView?.bottomView?.textView?.text = getString(R.string.pay_paying)
        }
        mRootView?.setLoading(mIsLoading)
        mRootView?.bottomView?.showPayInfoLoadingViewAndStartAnim()
    }

    /**
     * 隐藏支付动画
     */
    open fun hidePayLoading() {
        // The flag makes repeated calls, or a call without an earlier show, do nothing.
        if (mIsLoading) {
            mIsLoading = false
            mRootView?.setLoading(mIsLoading)
            mRootView?.bottomView?.hidePayInfoLoadingViewAndStopAnim()
            if (!mBottomOriginalStr.isNullOrBlank()) {
                mRootView?.bottomView?.textView?.text = mBottomOriginalStr
            }
        }
    }

    /**
     * 显示支付成功打钩动画
     */
    protected fun showHookIcon() {
        // The callback run by this animation is the one set through paySuccessCallBack.
        mRootView?.bottomView?.showPayHookIconAndStartAnim()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in both onDestroyView and onDestroy. The second call is a no-op because the field
        // is already null. Other subclasses never release their helper here.
        if (this is PayCardHalfFragment) {
            screenHelper?.disable()
            screenHelper = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this is PayCardHalfFragment) {
            screenHelper?.disable()
            screenHelper = null
        }
    }

    /**
     * Returns null before onCreateView has run.
     */
    fun getPayRootView(): PayHalfScreenView? {
        return mRootView
    }
}

/*
 * Provides a half-screen bottom sheet for entering bank-card details, with a title, a card-info
 * body supplied by subclasses, and a bottom button. In onCreate it switches the window to resize
 * for the keyboard, and unless a keyboard is already shown it creates a KeyboardLayoutAdjuster.
 * onViewCreated sizes the root view so that at least 44dp of screen stays above the sheet. The
 * bottom button starts disabled and is only enabled through the callback from
 * lastItemCompleteListener. Closing by icon or Back first tries to fold the keyboard, and the
 * adjuster is released when the view or the fragment is destroyed.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.billaddress.KeyboardLayoutAdjuster
import ctrip.android.pay.business.bankcard.billaddress.SoftInputHelper
import ctrip.android.pay.business.bankcard.view.PayCardView
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.imm.CtripInputMethodManager

/**
 * 填写银行卡信息的半屏页面基类
 */
abstract class PayBaseCardHalfFragment : PayBaseHalfScreenFragment() {

    /**
     * Built by initContentView from the subclass's getPayCardInfoView.
     */
    protected var mPayCardView: PayCardView? = null

    /**
     * When true, buildBottomLayoutParams returns null so no custom bottom layout parameters are
     * applied.
     */
    protected var mIsHasSaveCardView = false
    protected var mLogTraceViewModel: LogTraceViewModel? = null
    /**
     * Only set when no keyboard was showing in onCreate, and cleared by
     * releaseSoftHideKeyBoardUtil.
     */
    private var mSoftHideKeyBoardUtil: KeyboardLayoutAdjuster? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView: View? = activity?.window?.decorView
        // The window resizes for the keyboard so that the input fields stay visible.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (!mIsFastPay) {
            decorView?.setBackgroundColor(getColor(R.color.white))
        }
        if (!KeyboardLayoutAdjuster.isKeyboardShown()) {
            mSoftHideKeyBoardUtil = KeyboardLayoutAdjuster(activity as CtripBaseActivity)
            mSoftHideKeyBoardUtil?.setPendingClose(false)
            // The reset callback undoes the adjuster's layout changes, and is only registered when
            // an adjuster was created.
            setResetParentViewCallBack(object : CtripDialogHandleEvent {
                override fun callBack() {
                    mSoftHideKeyBoardUtil?.restoreLayout()
                }
            })
        }
        // Records the screen height and marks the sheet as an input view for the base class.
        windowHeight = KeyboardLayoutAdjuster.getScreenHeight()
        isInputView = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Example: with a screen height of 2000px, a content height of 1980px and DP_44 at 132px,
        // the gap of 20px is less than 132, so the height becomes 1868px. When the screen height
        // is 0, the content height is used as is.
        val mContentHeight = getContentHeight()
        var contentViewHeight: Int
        // 键盘用户可点击到最外层的area area部分高度最小44。键盘高度不能超过键盘展开最大高度
        contentViewHeight =
            if (KeyboardLayoutAdjuster.getScreenHeight() - getContentHeight() < getDimensionPixelOffset(R.dimen.DP_44)
                && KeyboardLayoutAdjuster.getScreenHeight() > 0
            ) {
                KeyboardLayoutAdjuster.getScreenHeight() - getDimensionPixelOffset(R.dimen.DP_44)
            } else {
                mContentHeight
            }
        // A content height of 0 means no fixed height was requested, so the sheet wraps its
        // content.
        if (getContentHeight() == 0) {
            contentViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Anchors the sheet to the bottom of its FrameLayout parent.
        mRootView?.run {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                contentViewHeight
            )
            layoutParams.topMargin = getContentTopMargin()
            layoutParams.gravity = Gravity.BOTTOM
            this.layoutParams = layoutParams
        }
        // The top margin is also reapplied whenever the fragment becomes visible again in
        // onHiddenChanged.
        updateParentTopMargin()
    }

    override fun initParams() {
        mBottomLayoutParams = buildBottomLayoutParams()
    }

    // 构建底部布局容器的布局参数
    private fun buildBottomLayoutParams(): RelativeLayout.LayoutParams? {
        // Returning null leaves mBottomLayoutParams unset for the base class.
        if (mIsHasSaveCardView) {
            return null
        }
        val params = RelativeLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            getDimensionPixelOffset(R.dimen.DP_48)
        )
        // Places the 48dp bottom bar directly under the custom content container, with 15dp below
        // it.
        params.addRule(RelativeLayout.BELOW, R.id.pay_fl_custom_view)
        params.bottomMargin = getDimensionPixelOffset(R.dimen.DP_15)
        return params
    }

    override fun initContentView(): View {
        // Needs an attached activity, because the force-unwrap throws otherwise.
        mPayCardView = PayCardView(activity!!, getPayCardInfoView())
        return mPayCardView!!
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            updateParentTopMargin()
        }
    }

    fun updateParentTopMargin() {
        // Posted so that it runs after the current layout pass. The top gap is the screen height
        // minus the content height, and it is never less than 44dp.
        mRootView?.post {
            // 内容区域distance top
            var top: Int = KeyboardLayoutAdjuster.getScreenHeight() - getContentHeight()
            if (top < getDimensionPixelOffset(R.dimen.DP_44)) {
                top = getDimensionPixelOffset(R.dimen.DP_44)
            }
            mParentView?.let { setTopMargin(it, top) }
        }
    }

    override fun initView() {
        mRootView?.run {
            titleView?.setTitle(getTitleText())
        }

        mRootView?.run {
            bottomView?.setTextView(getBottomText())
        }

        // The button stays disabled until lastItemCompleteListener's callback runs.
        setBottomEnable(false)

        mRootView?.run {
            bottomView?.setBottomClickListener {
                onBottomClickListener(it)
            }
        }
    }

    override fun clickCloseIcon() {
        // When foldUpSoftKeyBoard returns true, the keyboard is hidden and the parent close is
        // handed over to the callback. Otherwise the sheet closes at once.
        if(SoftInputHelper.foldUpSoftKeyBoard(mSoftHideKeyBoardUtil, object : CtripDialogHandleEvent {
            override fun callBack() {
                super@PayBaseCardHalfFragment.clickCloseIcon()
            }
        })) {
            CtripInputMethodManager.hideSoftInput(activity)
        } else {
            super.clickCloseIcon()
        }
        // The cancel event is logged in both branches, even when the close was handed over to the
        // callback.
        PayLogUtil.payLogAction("c_pay_show_show_fill_in_bankcard_cancel", mLogTraceViewModel);
    }

    /**
     * 获取title文本
     */
    abstract fun getTitleText(): String

    /**
     * 获取bottom文本
     */
    abstract fun getBottomText(): String

    /**
     * bottomView点击事件
     */
    abstract fun onBottomClickListener(v: View)

    /**
     * 获取卡信息视图
     */
    abstract fun getPayCardInfoView(): View

    /**
     * 最后item填充完毕回调
     */
    protected fun lastItemCompleteListener(): CtripDialogHandleEvent {
        // Subclasses pass this callback to their last input field, so the bottom button is enabled
        // once that field is complete.
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                setBottomEnable(true)
            }
        }
    }

    /**
     * 设置bottom 是否可点击
     */
    fun setBottomEnable(isEnable: Boolean) {
        mRootView?.run {
            bottomView?.setEnabled(isEnable)
        }

        // The text colour follows the enabled state: white when enabled, grey when disabled.
        if (isEnable)
            mRootView?.run {
                bottomView?.setTextViewColor(getColor(R.color.pay_color_ffffff))
            }
        else mRootView?.run {
            bottomView?.setTextViewColor(getColor(R.color.pay_color_999999))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseSoftHideKeyBoardUtil()
    }

    /**
     * Release runs from both onDestroyView and onDestroy. Because the field is set to null, the
     * second call does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseSoftHideKeyBoardUtil()
    }

    private fun releaseSoftHideKeyBoardUtil() {
        if(mSoftHideKeyBoardUtil != null) {
            mSoftHideKeyBoardUtil?.release()
            mSoftHideKeyBoardUtil = null
        }
    }

    override fun clickKeyBack() {
        // Mirrors clickCloseIcon: Back first tries to fold the keyboard, and only falls through to
        // the parent handling when that is not done.
        if(SoftInputHelper.foldUpSoftKeyBoard(mSoftHideKeyBoardUtil, object : CtripDialogHandleEvent {
            override fun callBack() {
                super@PayBaseCardHalfFragment.clickKeyBack()
            }
        })) {
            CtripInputMethodManager.hideSoftInput(activity)
        } else {
            super.clickKeyBack()
        }

    }
}

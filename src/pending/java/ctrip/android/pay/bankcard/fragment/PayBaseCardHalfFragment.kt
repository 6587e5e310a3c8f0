/*
 * Base half-screen fragment for card entry screens. Subclasses supply the title, the bottom button
 * text, the card info content view and the bottom button handler. The overridden parent hooks do
 * the setup: initParams builds the bottom button layout, initData creates the log trace model from
 * the payment cache, initContentView wraps the subclass view in a PayCardView, and initView fills
 * the title and button. The bottom button starts disabled. Closing hides the fragments and asks
 * the user to confirm before the parent's close runs.
 */
package ctrip.android.pay.bankcard.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import ctrip.android.pay.bankcard.presenter.BillAddressCallback
import ctrip.android.pay.bankcard.view.PayCardView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.light.R.StringResources
import ctrip.android.pay.view.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.view.utils.FragmentFinderUtil
import ctrip.android.pay.view.utils.LogTraceUtils
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 *
 * @Description: 信用卡、借记卡 基类Fragment
 */
abstract class PayBaseCardHalfFragment : PayBaseHalfScreenFragment() {
    protected var mPayCardPresenter: BillAddressCallback? = null
    protected var mPayCardView: PayCardView? = null
    protected var mLogTraceViewModel: LogTraceViewModel? = null
    /**
     * Read by createBottomLayoutParams from initParams, so a subclass must set it before that hook
     * runs.
     */
    protected var mIsHasSaveCardView = false//是否包含保存常用信息View

    abstract fun getTitleText(): String

    abstract fun getBottomText(): String

    abstract fun getPayCardInfoView(): View

    abstract fun onBottomClickListener(view: View)

    override fun initParams() {
        mBottomLayoutParams = createBottomLayoutParams()
    }

    override fun clickCloseIcon() {
        removeHalfScreenFragment()
    }

    override fun initData(savedInstanceState: Bundle?) {
        mLogTraceViewModel = LogTraceUtils.createLogTraceViewModel(mPaymentCacheBean)
    }

    override fun initContentView(): View {
        mPayCardView = PayCardView(activity, getPayCardInfoView())
        return mPayCardView!!
    }

    private fun createBottomLayoutParams(): RelativeLayout.LayoutParams? {
        //无保存常用信息时才定长度、边距等。
        if (mIsHasSaveCardView) {
            // With a save-card view, null is returned, so no fixed height or margins are applied.
            return null
        } else {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    getDimensionPixelOffset(R.dimen.DP_48))
            params.addRule(RelativeLayout.BELOW, R.id.pay_fl_custom_view)
            params.bottomMargin = getDimensionPixelOffset(R.dimen.DP_15)
            params.leftMargin = getDimensionPixelOffset(R.dimen.DP_15)
            params.rightMargin = getDimensionPixelOffset(R.dimen.DP_15)
            return params
        }
    }

    override fun initView() {
        mRootView?.titleView?.setTitle(getTitleText())
        mRootView?.bottomView?.setTextView(getBottomText())
        // The button stays disabled and grey until setBottomEnable(true) is called, for example by
        // the handler from lastItemCompleteListener.
        setBottomEnable(false)
        mRootView?.bottomView?.setBottomClickListener(View.OnClickListener { view -> onBottomClickListener(view) })
    }

    private fun removeHalfScreenFragment() {
        // Fragments stay hidden while the dialog shows; the first handler shows them again to
        // continue, and the second runs the parent's close to give up.
        FragmentFinderUtil.hideFragment(fragmentManager)
        AlertUtils.showExcute(
                this,
                "",
                getString(StringResources.pay_alert_pay_again),
                getString(StringResources.pay_fast_continue_pay),
                getString(StringResources.pay_gave_up),
                "DIALOG_TAG_CARD_VERIFICATION",
                false,
                false,
                CtripDialogHandleEvent {
                    FragmentFinderUtil.showFragment(fragmentManager)
                },
                CtripDialogHandleEvent {
                    super.clickCloseIcon()
                })
        // Logged as the dialog opens, whatever the user then chooses.
        PayLogTraceUtil.logCode(mLogTraceViewModel, "c_pay_show_show_fill_in_bankcard_cancel")
    }

    protected fun lastItemCompleteListener(): CtripDialogHandleEvent {
        // The returned handler only enables the button and never disables it again.
        return CtripDialogHandleEvent {
            setBottomEnable(true)
        }
    }

    fun setBottomEnable(isEnable: Boolean) {
        // Enabled uses white text and disabled uses grey; both do nothing when the root or bottom
        // view is null.
        mRootView?.bottomView?.isEnabled = isEnable
        if (isEnable)
            mRootView?.bottomView?.setTextViewColor(getColor(R.color.pay_color_ffffff))
        else
            mRootView?.bottomView?.setTextViewColor(getColor(R.color.color_999999))

    }
}

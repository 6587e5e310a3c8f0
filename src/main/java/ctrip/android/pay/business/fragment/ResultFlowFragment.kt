/*
 * Shows a result sheet with an icon, a main text, an optional subtext and one button. create
 * stores the settings. initPresenter attaches a ResultPresenter to this fragment as its
 * PayLayoutHolder, and initView pushes the settings into the layout through that presenter. After
 * initView, callback.onConfirm fires automatically once the delay passes, unless the button is
 * tapped first; a tap cancels the timer and confirms at once, and onDestroy also cancels it. mode
 * picks the button text, click log key and page log name, with mode 1 testing for 1 and onResume
 * testing for 0.
 */
package ctrip.android.pay.business.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.annotation.DrawableRes
import ctrip.android.pay.business.R
import ctrip.android.pay.business.finger.ResultPresenter
import ctrip.android.pay.business.fragment.view.PayBottomView
import ctrip.android.pay.business.host.PayLayoutHolder
import ctrip.android.pay.business.view.PayResultView
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil

class ResultFlowFragment : PayBaseHalfScreenFragment(), PayLayoutHolder {

    private var mode = 0
    private var traceModel: LogTraceViewModel? = null
    private var presenter: ResultPresenter? = null
    private var resultView: PayResultView? = null
    /**
     * An icon resource id; 0 until create sets it.
     */
    @DrawableRes
    private var iconRes = 0
    private var remind: CharSequence? = null
    private var subRemind: CharSequence? = null
    private var callback: PayForChoiceFragment.OperationCallback? = null
    private var handler: Handler? = null
    /**
     * A null delay falls back to 1500 ms when the timer is posted.
     */
    private var during: Long? = 1500

    override fun initContentView(): View {
        val view = PayResultView(context!!)
        this.resultView = view
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initPresenter() {
        this.presenter = ResultPresenter()
        this.presenter?.attachView(this)
    }

    override fun initView() {
        // Hides the bottom view of the root layout.
        mRootView?.bottomView?.visibility = View.GONE
        presenter?.run {
            setResultIcon(iconRes)
            // remind is set through create(); it falls back to empty if the fragment is
            // recreated without it.
            setResultText(remind ?: "")
            setSubResultText(subRemind)
            // For example, mode 1 uses the fast-pay confirm label and any other mode uses the
            // completion label.
            setBottomButton(if (mode == 1) ctrip.android.pay.foundation.util.getString(R.string.confirm_fast_pay) else ctrip.android.pay.foundation.util.getString(R.string.pay_finger_open_btn_complete_content), View.OnClickListener {
                traceModel?.run {
                    PayLogUtil.payLogAction(if (mode == 1) "c_pay_guide_success_confirm" else "c_pay_bioinformatics_guide_second_confirm", this)
                }
                // Cancels the pending auto-confirm, so onConfirm is not called a second time by
                // the timer.
                handler?.removeCallbacksAndMessages(null)
                callback?.onConfirm(this@ResultFlowFragment)
            })
        }
        // The no-argument Handler is tied to the looper of the thread that runs initView.
        handler = Handler()
        // Auto-confirms after the delay; a button tap or destroy removes this callback.
        handler?.postDelayed({ callback?.onConfirm(this@ResultFlowFragment) }, during ?: 1500)
    }

    override fun initParams() {
        super.initParams()
        mIsHaveTitle = false
        mBottomTopMarginDPId = R.dimen.dimen_0dp
    }

    override val contentView: PayResultView
        get() = resultView as PayResultView
    override val bottomView: PayBottomView
        get() = mRootView!!.bottomView as PayBottomView

    fun setTraceModel(traceModel: LogTraceViewModel) {
        this.traceModel = traceModel
    }

    override fun onResume() {
        super.onResume()
        val model = traceModel
        // Logs the page only while the fragment is visible and a trace model has been given
        // through setTraceModel.
        if (isVisible && model != null) {
            if (mode == 0) {
                PayLogTraceUtil.logPage(model, "pay_bioinformatics_guide")
            } else {
                PayLogTraceUtil.logPage(model, "pay_guide_success")
            }
        }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, so no auto-confirm reaches the callback after
        // destruction.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        presenter?.detachView()
        presenter = null
    }

    companion object {
        /**
         * During defaults to 1500 ms and subRemind to null; remind is required here.
         */
        fun create(mode: Int, @DrawableRes iconRes: Int, remind: CharSequence, subRemind: CharSequence? = null, callback: PayForChoiceFragment.OperationCallback?, during: Long? = 1500): ResultFlowFragment {
            val fragment = ResultFlowFragment()
            fragment.mode = mode
            fragment.iconRes = iconRes
            fragment.remind = remind
            fragment.subRemind = subRemind
            fragment.callback = callback
            fragment.during = during
            return fragment
        }
    }
}

/*
 * Half-screen result page with no title and no bottom bar that shows an icon, a remind and an
 * optional subRemind on a PayResultView through a ResultFlowPresenter, then reports success to an
 * OperationCallback. initView configures the presenter only if initPresenter has already created
 * it. initView then posts an automatic onSuccess after during milliseconds. The confirm button
 * cancels that post and calls onSuccess at once, logging a trace code when traceModel is set. from
 * picks the button label, the click trace code and the page logged in onResume, and onDestroy
 * cancels the post and detaches the presenter.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.os.Handler
import android.support.annotation.DrawableRes
import android.view.View
import ctrip.android.pay.fastpay.R.DimenResources
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.light.R.StringResources
import ctrip.android.pay.presenter.ResultFlowPresenter
import ctrip.android.pay.view.commonview.PayBottomView
import ctrip.android.pay.view.commonview.PayResultView
import ctrip.android.pay.view.iview.ResultFlowView

class ResultFlowFragment : PayBaseHalfScreenFragment(), ResultFlowView {
    private var presenter: ResultFlowPresenter? = null
    /**
     * Drawable resource for the result icon; it stays 0 unless newInstance sets it.
     */
    private var iconRes: Int = 0
    private var remind: CharSequence? = null
    private var subRemind: CharSequence? = null
    private var contentView: PayResultView? = null
    private var callback: PayForChoiceFragment.OperationCallback? = null
    /**
     * 1 gives the confirm label and the guide-success click code, and other values give the
     * finger-open label and the bioinformatics click code; onResume logs the bioinformatics page
     * only for 0.
     */
    private var from = 0
    private var traceModel: LogTraceViewModel? = null
    /**
     * Created in initView and holds only the automatic-close post, so clearing it cancels that
     * call.
     */
    private var handler: Handler? = null
    /**
     * Delay in milliseconds before the automatic onSuccess; null falls back to 1500.
     */
    private var during: Long? = 1500

    companion object {

        fun newInstance(from: Int,
                        @DrawableRes iconRes: Int,
                        remind: CharSequence,
                        subRemind: CharSequence? = null,
                        callback: PayForChoiceFragment.OperationCallback?, during: Long? = 1500): ResultFlowFragment {
            return ResultFlowFragment().apply {
                this.from = from
                this.iconRes = iconRes
                this.remind = remind
                this.subRemind = subRemind
                this.callback = callback
                this.during = during
            }
        }
    }

    override fun initContentView(): View {
        contentView = PayResultView(context)
        return contentView as PayResultView
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initPresenter() {
        presenter = ResultFlowPresenter()
        presenter?.attachView(this)
    }

    override fun initView() {
        // 隐藏bottomView
        mRootView?.bottomView?.visibility = View.GONE
        presenter?.let {
            it.setIconRes(iconRes)
            // remind is non-null from newInstance; it falls back to empty if the fragment is
            // recreated without it.
            it.setRemind(remind ?: "")
            it.setSubRemind(subRemind)
            // With from = 1 the label is pay_confirm; any other value gives
            // pay_finger_open_btn_complete_content.
            it.setConfirmButton(if (from == 1) ctrip.android.pay.foundation.util.getString(StringResources.pay_confirm) else ctrip.android.pay.foundation.util.getString(
                StringResources.pay_finger_open_btn_complete_content)) {
                if (traceModel != null) PayLogTraceUtil.logCode(traceModel!!, if (from ==1 ) "c_pay_guide_success_confirm" else "c_pay_bioinformatics_guide_second_confirm")
                // Cancels the pending automatic close so that this tap does not lead to a second
                // onSuccess.
                handler?.removeCallbacksAndMessages(null)
                callback?.onSuccess(this@ResultFlowFragment)
            }
        }
        handler = Handler()
        // The auto close and the confirm button both call onSuccess; a button tap or destroy
        // removes this post.
        handler?.postDelayed({
            callback?.onSuccess(this@ResultFlowFragment)
        }, during?:1500)
    }

    override fun initParams() {
        super.initParams()
        // No title and a zero top margin above the bottom area, which initView hides anyway.
        mIsHaveTitle = false
        mBottomTopMarginDPId = DimenResources.dimen_0dp

    }

    /**
     * Returns the view made in initContentView so the presenter can fill it through
     * ResultFlowView.
     */
    override fun getContentView(): PayResultView {
        return contentView as PayResultView
    }

    override fun getBottomView(): PayBottomView {
        return mRootView!!.bottomView as PayBottomView
    }

    /**
     * Without a trace model, neither the confirm click nor the page view is logged.
     */
    fun setTraceModel(traceModel: LogTraceViewModel) {
        this.traceModel = traceModel
    }

    override fun onResume() {
        super.onResume()
        // The page is logged only when the fragment is visible, so a hidden resume records
        // nothing.
        if (!isVisible) return
        if (traceModel != null) {
            if (from == 0) PayLogTraceUtil.logPage(traceModel!!, "pay_bioinformatics_guide")
            else PayLogTraceUtil.logPage(traceModel!!, "pay_guide_success")
        }
    }


    override fun onDestroy() {
        // The post is cancelled before the base destroy, so the callback cannot fire for a
        // destroyed fragment.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        // The presenter is detached and dropped after the base destroy.
        presenter?.detachView()
        presenter = null
    }
}

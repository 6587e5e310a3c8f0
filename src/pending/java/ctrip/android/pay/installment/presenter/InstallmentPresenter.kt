/*
 * Drives the installment section of a PayTypeFragment. It queries installment options for the
 * selected card, then answers the query's result code either with an alert or with a direct layout
 * update. It also renders the chosen plan's summary and rule text into the fragment's
 * takeSpendView. Every UI call goes through the nullable view, so calls made with no fragment
 * attached change nothing on screen. The PaymentState given at construction supplies the selected
 * card for each query.
 */
package ctrip.android.pay.installment.presenter

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.fragment.DescriptionFragment
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.service.CardStageInfoQueryResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.foundation.util.getSpannable
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.toDecimalStringWithRMB
import ctrip.android.pay.installment.listener.StageListener
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayViewUtil
import ctrip.android.pay.view.commonview.TakeSpendView
import ctrip.android.pay.view.fragment.PayTypeFragment
import ctrip.android.pay.view.utils.CreditCardInstallmentHelper
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.android.pay.fastpay.R as FastPayR
import ctrip.android.pay.foundation.R as FoundationR
import ctrip.android.pay.light.R as LightR

class InstallmentPresenter : CommonPresenter<PayTypeFragment> {
    companion object {
        // 分期查询返回的结果码
        private var resultCodeRetry = 11
        private var resultCodeNotice = 12
        private var resultCodeFastPay = 34

        fun getResultCodeRetry(): Int{
            return resultCodeRetry
        }

        fun getResultCodeNotice(): Int{
            return resultCodeNotice
        }

        fun getResultCodeFastPay(): Int{
            return resultCodeFastPay
        }
    }
    /**
     * Shared payment cache; its payInfo.selectCardModel is sent with every installment query.
     */
    private val cacheBean : PaymentState

    constructor(cacheBean: PaymentState) : super(){
        this.cacheBean = cacheBean
    }

    fun resetInstallment() {
        view?.takeSpendView?.resetInstallmentView()
    }

    /**
     * 设置分期布局的可见性
     */
    fun setInstallmentVisibility(visibility: Int) {
        view?.takeSpendView?.visibility = visibility
    }

    /**
     * 设置分期选择监听
     *
     * @param listener
     */
    fun setOnInstallmentSelectedListener(listener: StageListener) {
        view?.takeSpendView?.takeSpendGridView?.setOnInstallmentSelectedListener(listener)
    }

    /**
     * 请求分期信息
     */
    fun queryInstallment(installmentType: Long, discountModel: PDiscountInformationModel?) {
        // Without an attached fragment there is nothing to show loading or results on, so no
        // request is sent.
        if(view == null){
            return
        }
        // Loading stays on until a result branch runs; in the alert branches it is cleared only
        // when the user presses a dialog button.
        view?.setInstallmentLoading(true)
        val purchaseCallback = object : PaySOTPCallback<CardStageInfoQueryResponse> {
            override fun onSucceed(bean: CardStageInfoQueryResponse) {
                handleSucceed(bean)
            }

            private fun handleSucceed(response: CardStageInfoQueryResponse) {
                // Each of the three special result codes shows a dialog with the server's
                // resultMessage, and any other code updates the layout at once. For example, a
                // result of 12 shows a single-button notice, and only after the button is pressed
                // does loading stop and installmentDetailsList get shown.
                if (response.result == getResultCodeRetry()) {
                    AlertUtils.showSingleButtonExcute(
                        view?.activity, response.resultMessage,
                        getString(R.string.pay_yes_i_know),
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                view?.setInstallmentLoading(false)
                                view?.updateInstallmentDetailLayout(
                                    response.installmentDetailsList
                                )
                            }
                        })
                } else if (response.result == getResultCodeNotice()) {
                    AlertUtils.showSingleButtonExcute(
                        view?.activity, response.resultMessage,
                        getString(R.string.pay_yes_i_know),
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                view?.setInstallmentLoading(false)
                                view?.updateInstallmentDetailLayout(
                                    response.installmentDetailsList
                                )
                            }
                        })
                } else if (response.result == getResultCodeFastPay()) {
                    // Either button of this two-button dialog stops loading and removes the
                    // discount item; neither refreshes the installment list.
                    AlertUtils.showExcute(
                        view?.activity, response.resultMessage,
                        getString(LightR.string.pay_fast_continue_pay),
                        getString(LightR.string.pay_cancel),
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                view?.setInstallmentLoading(false)
                                view?.removeDiscountItem()
                            }
                        }, object : CtripDialogHandleEvent {
                            override fun callBack() {
                                view?.setInstallmentLoading(false)
                                view?.removeDiscountItem()
                            }
                        }, false, ""
                    )
                } else {
                    view?.setInstallmentLoading(false)
                    view?.updateInstallmentDetailLayout(
                        response.installmentDetailsList
                    )
                }
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                // A null error becomes an empty message, so no toast appears; hasSend false makes
                // the handler reset the detail layout with null.
                showRequestError(error?.errorInfo ?: "", false)
            }
        }
        // The installment type, the optional discount and the cached selected card go out
        // together, and the response comes back on purchaseCallback.
        PayViewUtil.queryCardStage(null,
                view, purchaseCallback, cacheBean, true, installmentType,
                discountModel, cacheBean.payInfo.selectCardModel
            )
    }

    /**
     * 初始化支付分期信息
     */
    fun initInstallmentInfo(){
        view?.takeSpendView?.let {
            it.initPayInstallmentInfo()
        }
    }

    /**
     * 显示分期详情
     */
    fun showInstallmentDetail(installDetail: CardInstallmentDetailModel?, rule: String?){
        // The amount view is shown and filled with the built summary, and the shadow view is
        // shown, before the rule click listener is installed below.
        view?.takeSpendView?.let {
            it.showPayInstallmentAmountInfoView()
            it.setPayInstallemtRule(buildInstallmentDescription(installDetail))
            it.showShadowView()
        }

        showInstallmentRule(rule)
    }

    /**
     * Builds styled summary text, with labels in the 666666 style and values in bold 333333. A
     * null detail or an insNum of 0 gives the not-used label. A positive insNum gives the total
     * amount, followed by the per-issue due fee when type is "P" or by the total fee otherwise. A
     * negative insNum leaves the text empty. Example: insNum 6 with type "P" gives the total
     * label, the total amount plus a full-width comma, the due-fee label, the due fee and then the
     * per-issue label.
     */
    fun buildInstallmentDescription(installDetail: CardInstallmentDetailModel?): CharSequence {
        val builder = SpannableStringBuilder()
        if (installDetail == null || installDetail.insNum == 0) {
            val label = getString(LightR.string.pay_installment_no_use)
            val label_span = getSpannable(view?.context, label,
                    FoundationR.style.pay_text_14_666666)
            builder.append(label_span)
        } else if (installDetail.insNum > 0) {
            // 总金额
            val totalAmt = getSpannable(view?.context,
                    getString(LightR.string.pay_installment_totalAmt),
                    FoundationR.style.pay_text_14_666666
            )
            builder.append(totalAmt)
            // The appended full-width comma separates the total from the fee segment that follows
            // in both branches.
            val totalAmt_content_span = getSpannable(view?.context,
                toDecimalStringWithRMB(installDetail.totalAmt.priceValue) + "，",
                    FastPayR.style.pay_text_14_333333_bold)
            builder.append(totalAmt_content_span)
            if (installDetail.type == "P") {
                val dueFee = getSpannable(view?.context,
                    getString(LightR.string.pay_installment_dueFee),
                        FoundationR.style.pay_text_14_666666
                    )
                builder.append(dueFee)
                val dueFee_content = toDecimalStringWithRMB(installDetail.dueFee.priceValue
                )
                val dueFee_content_span = getSpannable(view?.context, dueFee_content,
                    FastPayR.style.pay_text_14_333333_bold
                    )
                builder.append(dueFee_content_span)
                val per_issue = getSpannable(view?.context,
                    getString(LightR.string.pay_installment_per_issue),
                    FoundationR.style.pay_text_14_666666
                    )
                builder.append(per_issue)
            } else {
                // 总手续费
                val totalFee = getSpannable(view?.context,
                    getString(LightR.string.pay_installment_totalFee),
                        FoundationR.style.pay_text_14_666666
                    )
                builder.append(totalFee)
                val totalFee_content = toDecimalStringWithRMB(
                    installDetail.totalFee.priceValue
                )
                val totalFee_content_span = getSpannable(view?.context, totalFee_content,
                    FastPayR.style.pay_text_14_333333_bold
                    )
                builder.append(totalFee_content_span)
                // 总手续费
            }
        }
        return builder
    }

    /**
     * 分期网络请求错误信息展示
     */
    private fun showRequestError(error: String?, hasSend : Boolean) {
        // Checking isAdded != true also covers a null view, so errors that arrive after the
        // fragment is gone are dropped.
        if(view?.isAdded != true){
            return
        }

        if (!TextUtils.isEmpty(error)) {
            CommonUtil.showToast(error)
        }
        // hasSend picks the recovery: true stops the stage-change loading, and false clears the
        // detail layout by passing null. Take-spend loading is cleared in both cases.
        if(hasSend){
            view?.stopStageChangeLoading()
        }

        view?.setTakeSpendLoading(false)
        if (!hasSend) {
            view?.updateInstallmentDetailLayout(null)
        }
    }

    /**
     * 设置监听器
     *
     * @param l
     */
    fun setOnRefreshListener(l: TakeSpendView.OnRefreshListener) {
        view?.takeSpendView?.setOnRefreshListener(l)
    }


    /**
     * 显示分期详情规则
     *
     * @param rule
     */
    private fun showInstallmentRule(rule: String?) {
        // The rule arrives with literal backslash-n sequences, which are turned into real newlines
        // before spans are built; a null rule ends up as empty text.
        val note = CreditCardUtil.replaceString(rule, "\\n", "\n")
        val ruleText = CreditCardInstallmentHelper.buildMultiSpanText(note ?: "")
        // ruleText is built once here and captured, so each click shows the same content in a
        // half-screen DescriptionFragment.
        view?.takeSpendView?.setInstallmentRuleListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val fragment = DescriptionFragment.create(
                    ruleText ?: "",
                    null, false, false, getString(LightR.string.pay_intstallment_desc_title)
                )
                fragment.setContentHeight(0)
                showHalfFragment(view?.fragmentManager, fragment)
            }
        })
    }
}

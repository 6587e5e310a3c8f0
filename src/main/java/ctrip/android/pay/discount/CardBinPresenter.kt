/*
 * Drives a card-number entry screen: it reads the typed number, sends a card-info query, then acts
 * on the result code in paymentInfo.cardBinResult. Control runs submitCardBin → checkCardNumInput
 * → validateCardBin → QueryCardInfoCallback.onSucceed → checkCardBin → handleCardBinModel. From
 * there the flow ends in a limit dialog, a discount dialog, a points-binding step or a direct
 * cardBinCallback.onResult. The mutable fields cardNumber, cardBinViewModel, cardModel and
 * isNullCardType are written by earlier steps and read by later steps and dialog callbacks, so the
 * order of these calls matters. The points path registers this presenter as a new-intent listener
 * and finishes in onNewIntent with result code 1 instead of 0.
 */
package ctrip.android.pay.discount

import android.content.Intent
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.foundation.callback2.NewIntentListener
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PaySpanFormatter
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.callback.discount.DiscountCallback
import ctrip.android.pay.view.card.CardInputView
import ctrip.android.pay.view.fragment.CardBinFragment
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity
import ctrip.android.pay.view.utils.CardTitleHelper
import ctrip.android.pay.view.utils.DiscountUtil
import ctrip.android.pay.view.utils.PayFragmentUtil
import ctrip.android.pay.view.utils.PayViewUtil
import ctrip.android.pay.view.viewmodel.CardBinData
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.StringUtil

/**
 * discountInfo and noDiscount together decide whether points binding asks first and whether
 * validateCardBinRequest looks up item 108.
 */
class CardBinPresenter(
    private var paymentInfo: PaymentState?,
    private var cardBinCallback: CardBinFragment.CardBinCallback?,
    private var discountInfo: PDiscountInformationModel?,
    private val noDiscount: Boolean
) : CommonPresenter<CardInputView>(), NewIntentListener {
    private var discountFlag: Boolean? = null
    /**
     * Replaced on each submitCardBin and null before the first one; later handlers read its
     * discountInfoList and cardBin from here.
     */
    private var cardBinViewModel: CardBinData? = null
    private var discountTitle: String? = null
    private var cardModel: CreditCardViewItemModel? = null
    /**
     * skipVerify and sourceId are only passed through to the card-info request, with defaults of
     * false and "-1".
     */
    private var skipVerify: Boolean? = false
    private var sourceId: String? = "-1"

    /**
     * Overwritten in handleCardBinModel by a comparison, so it is non-null by the time the
     * onResult calls force-unwrap it.
     */
    private var isNullCardType: Boolean? = true
    /**
     * Captured by checkCardNumInput and later copied into the found card model's cardNum.
     */
    private var cardNumber = ""

    /**
     * Built once from the constructor's paymentInfo and reused for every action and dev-trace log.
     */
    private val logTraceModel: LogTraceViewModel? = LogTraceHelper.createLogTrace(paymentInfo)

    fun getCardBinCallback(): CardBinFragment.CardBinCallback? = cardBinCallback

    fun getCardModel(): CreditCardViewItemModel? = cardModel

    fun getNullCardTypeFlag(): Boolean? = isNullCardType

    fun getDiscountInfo(): PDiscountInformationModel? = discountInfo

    /**
     * 获取查询结果成功回调，根据Type类型判断待处理的逻辑
     */
    private fun checkCardBin() {
        var message: String? = null
        // Codes not listed here, for example 4, set no message, so they only produce the final
        // dev-trace log.
        when (paymentInfo?.cardBinResult) {
            // For these codes a card model is looked up, and discountAlert is true for every code
            // except 0; for example, 33 becomes handleCardBinModel(model, true, 33).
            0, 31, 32, 33, 34, 35 -> {
                cardModel = findCardModel()
                val cardModelTemp = cardModel
                if (cardModelTemp != null) {
                    handleCardBinModel(cardModelTemp, paymentInfo?.cardBinResult != 0, paymentInfo?.cardBinResult?:0)
                } else {
                    // A successful code without a stored card model falls back to the type-2
                    // message and shows it as a toast.
                    message = getMessageByType(2)
                    PayLogUtil.payLogDevTrace("o_pay_card_bin_card_model_null", message)
                }
            }

            1 -> {
                logAction("c_pay_error_bin1_new")
                message = getMessageByType(1)
            }

            2 -> {
                logAction("c_pay_error_bin2_new")
                message = getMessageByType(2)
            }

            3 -> {
                //3为银行维护
                logAction("c_pay_bank_maintenance_new")
                message = getMessageByType(3)
            }

            // Code 11 leaves message null, so no toast is shown; the user decides in a dialog
            // instead.
            11 -> {
                showNoInstallmentDialog(11)
            }
        }
        // The keyboard is reopened after the toast so the user can correct the number on the same
        // screen.
        if (!StringUtil.emptyOrNull(message)) {
            CommonUtil.showToast(message)
            view?.showSoftInput()
        }

        // 保存查询结果供调试使用
        PayLogUtil.logDevTrace(
            "o_pay_card_bin_result",
            mapOf("result" to paymentInfo?.cardBinResult.toString(), "msg" to message)
        )
    }

    /**
     * Confirming repeats the card-model lookup; for type 11 the discountAlert argument is false
     * because of the type != 11 test. Cancelling does nothing.
     */
    private fun showNoInstallmentDialog(type: Int) {
        val message = getMessageByType(type)
        view?.getFragment()?.let { frg ->
            val event = object : CtripDialogHandleEvent {
                override fun callBack() {
                    //11为不分期，继续使用
                    cardModel = findCardModel()
                    //为null则需要更换卡类型
                    if (cardModel != null) {
                        cardModel?.let { handleCardBinModel(it, type != 0 && type != 11, type) }
                    } else {
                        PayLogUtil.payLogDevTrace("o_pay_card_bin_card_model_null", "msg" + getMessageByType(2))
                    }
                }

            }
            val cancelEvent = CtripDialogHandleEvent { }
            AlertUtils.showExcute(
                frg.activity,
                message,
                frg.getString(R.string.pay_no_installment_pay),
                frg.getString(R.string.pay_cancel),
                event,
                cancelEvent,
                false,
                ""
            )
        }
    }

    /**
     * Limit rule: a maxPayLimitAmount of 0 means no limit. With a limit of 50000 and a
     * still-to-pay amount of 60000 the card counts as limited; with 60000 and 50000 it does not.
     */
    private fun handleCardBinModel(model: CreditCardViewItemModel, discountAlert: Boolean, type: Int) {
        var limitedCard = false
        // 判断是否超过金额限制
        if (model.maxPayLimitAmount.priceValue != 0L && (paymentInfo?.giftCardPage?.stillNeedToPay?.priceValue ?: 0L) > (model.maxPayLimitAmount.priceValue)) {
            limitedCard = true
        }
        model.cardNum = cardNumber
        // The limit dialog appears only for a non-NULL category. A NULL-category card over the
        // limit gets neither the dialog nor a result.
        isNullCardType = model?.cardTypeCategory == PaymentCardTypeCategoryEnum.NULL
        //卡限额弹窗
        if (isNullCardType == false && limitedCard) {
            // Server text is a template whose "{0}" becomes the currency symbol plus the display
            // amount; the default string is used when no text is configured.
            var infoMessage = paymentInfo?.getItemValue("31000101-15")
            if (infoMessage.isNullOrEmpty()) {
                infoMessage = getString(R.string.pay_card_limit_default_info)
            } else {
                infoMessage = infoMessage.replace(
                    "{0}",
                    getString(R.string.pay_rmb) + model.maxPayLimitAmount.priceValueForDisplay,
                    false
                )
            }
            // The first button closes the screen so the user can pick another payment type; the
            // second clears the input for a new number.
            view?.getFragment()?.let { frg ->
                AlertUtils.showExcute(
                    frg,
                    "",
                    infoMessage,
                    frg.getString(R.string.pay_change_pay_type),
                    frg.getString(R.string.pay_reinput),
                    "DIALOG_CARD_BIN_CARD_AMOUNT_LIMITED",
                    false,
                    false,
                    CtripDialogHandleEvent { frg.dismissSelf() },
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            view?.clearEditText()
                        }
                    }
                )
            }
        }
        // Order: discount dialogs first, then points binding, then a direct result with code 0.
        // handleDiscountKeys always returns true, so with discountAlert the later steps never run.
        if (!limitedCard) { // 卡未超限额
            var handled = false
            if (discountAlert) { // 卡有提示信息
                discountTitle = getCardBinMessageText(type)
                handled = handleDiscountKeys(type, model.supportedDiscountKeys)
            }
            if (!handled) {
                handled = handlePointBinding(model)
            }
            if (!handled) {
                view?.getFragment()?.dismissSelf()
                cardBinCallback?.onResult(model, isNullCardType!!, discountInfo, 0)
            }
            PayLogTraceUtil.logTrace(
                "o_pay_card_bin_success", android.util.Pair("handled", handled.toString()),
                android.util.Pair("discountAlert", discountAlert.toString())
            )
        }
    }

    fun setDiscountFlag(discountFlag: Boolean) {
        this.discountFlag = discountFlag
    }

    fun setSkipVerify(skip: Boolean) {
        this.skipVerify = skip
    }

    fun setSourceId(id: String?) {
        this.sourceId = id
    }

    /**
     * Returns without sending if the view has no fragment; the response is handled by
     * QueryCardInfoCallback.
     */
    private fun validateCardBin(requestCardModel: CardBinData) {
        val frg = view?.getFragment()?: return
        // 调用查询银行卡
        PaymentRequestSender.sendGetCardInfo(
            paymentInfo, requestCardModel, frg.fragmentManager, getString(R.string.pay_loading_default_text),
            QueryCardInfoCallback(), false, false, skipVerify, sourceId
        )
    }

    fun logCardBinPage() {
        val paymentCacheBean = paymentInfo ?: return
        // Stays empty when orderInfo is null; otherwise it holds orderInfo.orderID as text.
        var orderId = ""
        if (paymentCacheBean.orderInfo != null) {
            orderId = paymentCacheBean.orderInfo?.orderID.toString()
        }
        payLogPage("pay_bin", orderId, paymentCacheBean.orderId, paymentCacheBean.businessType.toString())
    }

    fun logAction(actionCode: String) {
        PayLogUtil.payLogAction(actionCode, logTraceModel)
    }

    private fun logCardBinDevTrace(key: String) {
        val orderID = logTraceModel?.mOrderID?:0L
        PayLogUtil.logDevTrace(key, orderID, logTraceModel?.mRequestID,"")
    }

    /**
     * Takes the value of the first entry whose itemType matches. A missing list, no match or a
     * blank value all yield the network-error string.
     */
    private fun getMessageByType(type: Int): String {
        var message = ""
        paymentInfo?.cardBinMessageList?.let { settings ->
            for (itemModel in settings) {
                if (itemModel.itemType == type) {
                    message = itemModel.itemValue
                    break
                }
            }
        }
        if (message.isBlank()) {
            message = getString(ctrip.android.pay.fastpay.R.string.pay_foundation_network_error)
        }
        return message
    }

    /**
     * Codes 33 and 34 first clear the home fragments. Codes 31 and 35 with exactly one displayable
     * discount get a single-discount dialog. If discounts exist but none survive filtering, an
     * applicable one is chosen directly from the still-to-pay amount and supportedDiscountKeys.
     * Otherwise the filtered list is offered.
     */
    private fun handleDiscountKeys(type: Int, supportedDiscountKeys: String): Boolean {
        if (type == 33 || type == 34) {
            PayFragmentUtil.removeAllHomeFragments(view?.getFragment()?.fragmentManager)
        }

        val discount2Display = DiscountUtil.filterDiscounts(cardBinViewModel?.discountInfoList)

        if ((type == 35 || type == 31) && discount2Display != null && discount2Display.size == 1) {
            val dis = discount2Display[0]
            DiscountUtil.showDiscountDialog(
                view?.getFragment(), null, dis, discountTitle,
                object : DiscountCallback {
                    // 取消或不选择优惠券
                    override fun onCancel() {
                        logCardBinDevTrace("o_pay_card_bin_discount_invalid_then_cancel")

                        // Cancelling keeps the screen open, so the user can enter another number.
                        view?.showSoftInput() // 唤起软键盘
                    }

                    // 选择优惠券
                    override fun onDiscountSelected(discountInfo: PDiscountInformationModel?) {
                        logCardBinDevTrace("o_pay_card_bin_discount_invalid_then_continue")

                        view?.getFragment()?.dismissSelf()
                        // This discountInfo is the dialog's choice (the parameter shadows the
                        // field), not the discount passed to the constructor.
                        cardBinCallback?.onResult(cardModel, isNullCardType!!, discountInfo, 0)
                    }
                })
        } else {
            if (!CommonUtil.isListEmpty(cardBinViewModel?.discountInfoList) && CommonUtil.isListEmpty(discount2Display)) {
                cardBinCallback?.onResult(
                    cardModel,
                    isNullCardType!!,
                    DiscountUtil.findApplicableDiscount(paymentInfo!!.discountList, paymentInfo!!.giftCardPage!!.stillNeedToPay!!.priceValue, supportedDiscountKeys),
                    0
                )
                view?.getFragment()?.dismissSelf()
            } else {
                DiscountUtil.showDiscountDialog(
                    view?.getFragment(), discount2Display, null, discountTitle,
                    object : DiscountCallback {
                        override fun onCancel() {
                            logCardBinDevTrace("o_pay_card_bin_discount_unselected_other_available") //取消或不选择优惠券
                            view?.showSoftInput()
                        }

                        override fun onDiscountSelected(discountInfo: PDiscountInformationModel?) {
                            logCardBinDevTrace("o_pay_card_bin_discount_selected_other_available") //选择优惠券
                            view?.getFragment()?.dismissSelf()
                            cardBinCallback?.onResult(cardModel, isNullCardType!!, discountInfo, 0)
                        }
                    })
            }
        }
        return true
    }

    /**
     * handle 注册绑定积分
     * @return true if has dealed
     */
    private fun handlePointBinding(model: CreditCardViewItemModel): Boolean {
        val pointInfo = model.pointInfo
        if (discountInfo == null && !noDiscount) {
            if (pointInfo.pointSupported && pointInfo.bindIdRequired) {
                val cardBin = cardBinViewModel?.cardBin!!
                showBindBankCardDialog(cardBin)
                return true
            }
        } else if (pointInfo.pointSupported && pointInfo.bindIdRequired) {
            gotoWalletPoint()
            return true
        }
        return false
    }

    /**
     * 跳转注册/绑定积分并续完支付流程
     * @param message
     */
    private fun showBindBankCardDialog(message: String) {
        view?.getFragment()?.let { frg ->
            val event = object : CtripDialogHandleEvent {
                override fun callBack() {
                    gotoWalletPoint()  //进入积分选择闭环
                }
            }
            // Declining binding closes the screen and reports the card with result code 0 and the
            // original discount.
            val cancelEvent = CtripDialogHandleEvent {
                frg.dismissSelf()
                cardBinCallback?.onResult(cardModel, isNullCardType!!, discountInfo, 0)
            }
            AlertUtils.showExcute(
                frg, "", message,
                getString(R.string.pay_foundation_bind_bank_card),
                getString(R.string.pay_foundation_cancel_and_pay_directly), "card.bin.dialog.point", false, false, false, event, cancelEvent
            )
        }
    }

    /**
     * Returns (true, item 108) only when discountFlag is false, no discount is preset, discounts
     * are allowed, paymentInfo exists and the item is not blank. It returns null only when
     * paymentInfo is null on that path, and (false, "") otherwise.
     */
    fun validateCardBinRequest(discountFlag: Boolean): Pair<Boolean, String>? {
        this.discountFlag = discountFlag
        if (discountFlag) {
            return Pair(false, "")
        } else if (discountInfo == null && !noDiscount) {
            if (paymentInfo != null) {
                val discountkeyValue = paymentInfo?.findItemValue(108)
                if (!discountkeyValue.isNullOrBlank()) {
                    return Pair(true, discountkeyValue)
                }
                return Pair(false, "")
            }
            return null
        }
        return Pair(false, "")
    }

    /**
     * 校验卡号输入
     */
    private fun checkCardNumInput(): Boolean {
        cardNumber = view?.getCardNum()?:""
        // An empty number shows a toast and stops the submission before any request is sent.
        if (cardNumber.isEmpty()) {
            CommonUtil.showToast(getString(R.string.error_input_card_number))
            return false
        }
        return true
    }

    /**
     * 提交cardbin查询请求
     */
    fun submitCardBin() {
        if (checkCardNumInput()) {
            // 关闭软键盘
            view?.hideSoftInput()
            // A fresh request model replaces the previous one, so later handlers see only the
            // latest submission and its copied discount.
            val requestCardModel = CardBinData(cardNumber)
            cardBinViewModel = requestCardModel
            // 同步优惠信息到查询model
            cardBinViewModel?.discountSubInfo = PayViewUtil.copyDiscountModel(discountInfo)
            validateCardBin(requestCardModel)
        }
    }

    /**
     * Looks up each entry of creditCardModels in order and returns the first non-null database
     * result; it returns null for a null or empty list or when every lookup fails.
     */
    private fun findCardModel(): CreditCardViewItemModel? {
        var cardModel: CreditCardViewItemModel? = null
        paymentInfo?.creditCardModels?.let { models ->
            for (one in models) {
                cardModel = PaymentDBUtil.getCardTableModelsFromDB(one, false)
                if (cardModel != null) {
                    break
                }
            }
        }
        return cardModel
    }

    private fun getCardBinMessageText(type: Int): String {
        return getMessageByType(type)
    }

    /**
     * Success ignores the response object and reads the result through checkCardBin; failure shows
     * errorInfo as a toast and stays silent when the error is null.
     */
    inner class QueryCardInfoCallback : PaySOTPCallback<QueryCardInfoByCardNoResponse> {
        override fun onSucceed(response: QueryCardInfoByCardNoResponse) {
            checkCardBin()
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            if (error != null) {
                CommonUtil.showToast(error.errorInfo)
            }
        }
    }

    /**
     * The parameter shadows the field. The result is empty without myAccountInfo; otherwise the
     * card title is formatted into the tip text with a normal and a highlight color.
     */
    fun formatPayTip(paymentInfo : PaymentState?):CharSequence{
        if(paymentInfo == null || paymentInfo?.myAccountInfo == null){
            return ""
        }

        var txt = getString(R.string.pay_my_account_paypage_tip)
        var title = CardTitleHelper.getBankCardTitle(paymentInfo)

        var formatter =
            PaySpanFormatter.getBuilder(
                PaySpanFormatter.PaySpanFormatStyles()
            ).setNormalColor(FoundationContextHolder.context, ctrip.android.pay.fastpay.R.color.pay_color_474747).setSpecialColor(FoundationContextHolder.context, ctrip.android.pay.fastpay.R.color.pay_color_ff6c3f)
            .format(txt,title)
        return formatter

    }

    /**
     * 跳转到积分的领取流程
     */
    private fun gotoWalletPoint() {

        // The listener is registered only when the hosting activity is a CtripOrdinaryPayActivity,
        // so only then does the return trip reach onNewIntent.
        var merchantNo: String? = paymentInfo?.getItemValue("31000101-Point-GotoWallet-MerchantNo")
        PointsBindPresenter.openCardRefRoute(view?.getFragment()?.context, merchantNo, cardModel?.mCardNoRefID?.toString())
        (view?.getFragment()?.activity as? CtripOrdinaryPayActivity)?.addOnNewIntentListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        (view?.getFragment()?.activity as? CtripOrdinaryPayActivity)?.removeOnNewIntentListener(this)
        // The listener is removed first, so each points trip is handled once. A legal returned ID
        // replaces cardInfoId and the old value is kept in origCardInfoId. Result code 1 marks a
        // completion through the points flow.
        var pointCardInfoId = intent?.getStringExtra("point_params_info_id") ?: ""
        if (!CreditCardUtil.isIllegalsCardinfoId(pointCardInfoId)) {
            cardModel?.origCardInfoId = cardModel?.cardInfoId
            cardModel?.cardInfoId = pointCardInfoId
        }

        cardBinCallback?.onResult(cardModel, isNullCardType!!, discountInfo, 1)
        view?.getFragment()?.dismissSelf()
    }

    /**
     * Removes the listener so a points return that arrives later does not call back into a
     * detached presenter.
     */
    override fun detachView() {
        super.detachView()
        (view?.getFragment()?.activity as? CtripOrdinaryPayActivity)?.removeOnNewIntentListener(this)
    }

    companion object {
    }
}

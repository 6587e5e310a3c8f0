/*
 * Runs the foreign-card fee step of a card payment: it queries rate info for the selected credit
 * card, then shows either a half-screen currency selection fragment or a fee notice dialog, and
 * ends by invoking the pay or cancel callback given at construction. Every step reads and writes
 * the shared PaymentState: the rate lists, the currency selection, the foreign card fee and the
 * card status bitmap. When the chosen currency value is 2, submitCardInfo first re-runs card
 * routing and pays only if the card's policy and billing-address bitmaps come back unchanged. The
 * handled flag links showNoticeDialog to the dialog buttons, so a button action keeps the dialog's
 * own cancel path from firing cancelCallback again.
 */
package ctrip.android.pay.bankcard.presenter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.Pair
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.bankcard.listener.BankCardViewModelListener
import ctrip.android.pay.business.bankcard.presenter.WeakRefPresenter
import ctrip.android.pay.business.bankcard.storage.CardStorage
import ctrip.android.pay.discount.CardSecondRouteController
import ctrip.android.pay.discount.UsedCardPresenter
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel
import ctrip.android.pay.foundation.server.service.PaymentRateQueryResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.PayCurrencySelectDialog
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.callback.DiscountSelectionListener
import ctrip.android.pay.view.fragment.PayCurrencySelectFragment
import ctrip.android.pay.view.utils.findContentFragment
import ctrip.android.pay.view.utils.hideFragments
import ctrip.android.pay.view.utils.isHomeFragmentVisible
import ctrip.android.pay.view.utils.removeAllHomeFragments
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.android.pay.view.viewmodel.CardBinData
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.business.util.ListUtil
import ctrip.foundation.FoundationContextHolder

/**
 * cacheBean may be passed as null, but showForeignFeeNotice, showNoticeDialog and logAction
 * dereference it with !!, so calling them with a null cacheBean throws NullPointerException.
 */
class ForeignCardFeeDialogController(
    fragment: Fragment?,
    cacheBean: PaymentState?,
    payCallback: CtripDialogHandleEvent,
    cancelCallback: CtripDialogHandleEvent,
    listener: BankCardViewModelListener?
) : WeakRefPresenter<Fragment?>(fragment) {
    private var fragment: Fragment? = null
    private var cacheBean: PaymentState? = null
    private var cancelCallback: CtripDialogHandleEvent? = null
    private var payCallback: CtripDialogHandleEvent? = null

    /**
     * Reset to false each time showNoticeDialog runs and set to true by every button handler in
     * createCurrencySelectDialog; only the second dialog event checks it before calling
     * cancelCallback.
     */
    private var handled = false //防止重复触发取消等自动发生，由用户手动触发

    private var listener: BankCardViewModelListener? = null

    /**
     * Used as the notice dialog's tag, and the non-selectable confirm and cancel buttons remove
     * the fragment by this same tag, so both must stay equal.
     */
    val foreignFeeTag: String = "foreign_card_fee_notice"
    /**
     * Only read when a selectable dialog's confirm or cancel button removes a fragment by this
     * tag.
     */
    private val currencySelectTag = "currency_select_notice"

    init {
        this.fragment = fragment
        this.cacheBean = cacheBean
        this.payCallback = payCallback
        this.cancelCallback = cancelCallback
        this.listener = listener
    }

    //查询费率
    fun showForeignFeeNotice(priceValue: Int) {
        // Nothing is queried when the controller is detached, and the caller then gets neither
        // callback.
        if (payCallback == null || !this.isAttached)
            return
        // The fragment's own manager is preferred, with the one reachable through context as the
        // fallback.
        var fm: FragmentManager? = this.fragment?.getFragmentManager() ?: this.context?.getFragmentManager()
        var progressDisplay: ProgressDisplay? = findContentFragment(fm) as? ProgressDisplay ?: null
        // When the visible content fragment can show progress itself, the manager is dropped and
        // that ProgressDisplay is handed to the sender instead, so the request is sent with one
        // progress source or the other.
        if (progressDisplay != null)
            fm = null


        // A non-zero resultCode in the response is handled the same way as a failed request in
        // onFailed: the status bit is cleared, then the fee notice is shown or payment proceeds.
        PaymentRequestSender.sendQueryRateInfo(fm, cacheBean!!, getString(R.string.pay_loading_default_text), object : PaySOTPCallback<PaymentRateQueryResponse> {

            override fun onSucceed(bean: PaymentRateQueryResponse) {
                this.handleResponse(bean)
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                // The bit is removed by subtraction only after checking that it is set, so nothing
                // borrows from other bits: 0x0013 becomes 0x0003, while 0x0003 is left unchanged.
                if ((cacheBean!!.creditCardPage.selectCreditCard.cardStatusBitMap and 0x0010) == 0x0010) {
                    cacheBean!!.creditCardPage.selectCreditCard
                        .cardStatusBitMap = cacheBean!!.creditCardPage.selectCreditCard.cardStatusBitMap - 0x0010
                }
                // Without rate info the user cannot choose a currency, so a positive fee falls
                // back to the non-selectable notice dialog, while a zero or negative fee skips the
                // dialog and pays at once.
                if (priceValue > 0) {
                    hideFragments(this@ForeignCardFeeDialogController.fragment?.getFragmentManager())
                    showNoticeDialog(priceValue, false, foreignFeeTag)
                } else {
                    payCallback?.callBack()
                }
            }

            fun handleResponse(response: PaymentRateQueryResponse) {
                if (response.resultCode == 0) { //正常查询
                    // The rate lists stored here feed the currency fragment and, in
                    // createCurrencySelectDialog, the copywriter text and currency options.
                    cacheBean!!.paymentRateInfo.payDisplaySettingsList = ListUtil.cloneList(response.payDisplaySettingsList)
                    cacheBean!!.paymentRateInfo.payTransInformationList = ListUtil.cloneList(response.payTransInfosList)
                    // isDiscount is true when no home fragment is visible in the fragment's
                    // manager, and it is passed on to the new fragment.
                    val isDiscount =
                        !isHomeFragmentVisible(fragment?.getFragmentManager())
                    val fragment: PayCurrencySelectFragment = PayCurrencySelectFragment.newInstance(
                        cacheBean, priceValue, cacheBean!!.creditCardPage.selectCreditCard, object : DiscountSelectionListener {
                            // Runs when the user confirms a currency in the half fragment and
                            // follows the same steps as the selectable dialog's confirm button.
                            override fun onSelectionChanged(currencySelect: Int) {
                                cacheBean!!.paymentRateInfo.currencySelect = currencySelect
                                PayLogTraceUtil.logTrace("o_pay_card_foreign_fee_add",
                                    Pair.create("foreignCardFee", cacheBean!!.foreignCardFee.priceValue.toString()))
                                // foreignCardFee is logged before being overwritten, so the trace
                                // records the previous value.
                                if (priceValue > 0) {
                                    // A zero or negative priceValue leaves the stored fee
                                    // unchanged.
                                    cacheBean!!.foreignCardFee.priceValue = priceValue.toLong()
                                }

                                // Selection value 2 goes through submitCardInfo, which pays only
                                // after card routing returns with unchanged requirements; any
                                // other value pays straight away.
                                if (currencySelect == 2) {
                                    submitCardInfo()
                                } else {
                                    payCallback?.callBack()
                                }
                            }

                            // Clearing the selection only logs and calls neither payCallback nor
                            // cancelCallback.
                            override fun onSelectionCleared() {
                                logAction("c_pay_foreign_dcccancel")
                            }

                        },
                        isDiscount)
                    // If context yields no fragment manager, the fragment is built but never
                    // shown.
                    context?.getFragmentManager()?.let {
                        showHalfFragment(it, fragment, cacheBean)
                    }
                } else {//清除信用卡 bitmap 0x0010
                    if ((cacheBean!!.creditCardPage.selectCreditCard.cardStatusBitMap and 0x0010) == 0x0010) {
                        cacheBean!!.creditCardPage.selectCreditCard
                            .cardStatusBitMap = cacheBean!!.creditCardPage.selectCreditCard.cardStatusBitMap - 0x0010
                    }
                    if (priceValue > 0) {
                        hideFragments(this@ForeignCardFeeDialogController.fragment?.getFragmentManager())
                        showNoticeDialog(priceValue, false, foreignFeeTag)
                    } else {
                        payCallback?.callBack()
                    }
                }
            }
        }, progressDisplay)

    }

    private fun submitCardInfo() {
        // second is null when context has no fragment manager; every later call on it uses ?., so
        // in that case no route runs and neither callback fires.
        val second: CardSecondRouteController? = context?.getFragmentManager()?.let { CardSecondRouteController(it) }

        // Both bitmaps are captured before routing so that onSuccess can tell whether the route
        // changed the card's policy or billing-address requirements.
        val policySubBitMap: Int = PayUtil.getCardPolicySubBitMap(cacheBean!!.creditCardPage.selectCreditCard,
            cacheBean!!.creditCardPage.selectCreditCard.operateEnum)
        val billAddressBitmap: Int = PayUtil.getBillAddressBitmap(cacheBean!!.creditCardPage.selectCreditCard,
            cacheBean!!.creditCardPage.selectCreditCard.operateEnum)
        // Snapshots of the selected card models taken before routing; when the requirements are
        // unchanged they are written back into cacheBean, replacing whatever the route stored
        // there.
        val selectCardModelCopy =
            if (cacheBean?.payInfo?.selectCardModel == null) null else cacheBean?.payInfo?.selectCardModel!!.clone()
        val selectCreditCardCopy =
            if (cacheBean?.creditCardPage?.selectCreditCard == null) null else cacheBean?.creditCardPage?.selectCreditCard?.clone()
        // setCheckDiscount(true) set here is switched back to false further down for new cards.
        second?.setUsedCardRoute(!cacheBean!!.creditCardPage.isNewCard)?.setCheckDiscount(true)
            ?.setCallback(object : CardSecondRouteController.ResultCallback2 {
                // On failure the home fragments are removed, and neither payCallback nor
                // cancelCallback runs.
                override fun onFailure() {
                    CommonUtil.showToast(getString(R.string.pay_submit_failed))
                    removeAllHomeFragments(context!!.getFragmentManager())
                }

                override fun onSuccess() {
                    val currentPolicySubBitMap = PayUtil.getCardPolicySubBitMap(cacheBean!!.creditCardPage.selectCreditCard,
                        cacheBean!!.creditCardPage.selectCreditCard.operateEnum)
                    val currentBillAddressBitmap = PayUtil.getBillAddressBitmap(cacheBean!!.creditCardPage.selectCreditCard,
                        cacheBean!!.creditCardPage.selectCreditCard.operateEnum)
                    if (policySubBitMap == currentPolicySubBitMap && currentBillAddressBitmap == billAddressBitmap) { //policy 和 表单都没变，可以支付
                        selectCardModelCopy?.let { cacheBean?.payInfo?.selectCardModel = it.clone() }
                        selectCreditCardCopy?.let { cacheBean?.creditCardPage?.selectCreditCard = it.clone() }
                        payCallback?.callBack()
                    } else {
                        // When the requirements changed, the user must re-enter the card: the back
                        // stack is popped once if a fragment tagged CardStorage.cachedTag exists,
                        // the listener refreshes, and no callback fires.
                        CommonUtil.showToast(getString(R.string.pay_need_reinput))
                        if (context!!.getFragmentManager()
                                ?.findFragmentByTag(CardStorage.cachedTag) != null
                        ) {
                            context!!.getFragmentManager()?.popBackStack()
                        }
                        listener?.onRefresh()
                    }
                }
            })
            ?.setCacheBean(cacheBean!!)
        // Bin data starts from the selected card number; when the card needs a card type, the ID
        // card type is written as its bin text.
        val cardBinData = CardBinData(cacheBean?.creditCardPage?.selectCreditCard?.getCardNum())

        if (PayUtil.needsCardType(cacheBean?.creditCardPage?.selectCreditCard,
                cacheBean?.creditCardPage?.selectCreditCard?.operateEnum)) {
            cacheBean?.creditCardPage?.idCard?.let {
                cardBinData.cardBinText = it.iDCardType.toString()
            }
        }
        // New cards route with discount checking off; used cards route with the model built from
        // cacheBean and with installment checking off, and toRouteModel must return non-null or
        // this throws.
        if (cacheBean!!.creditCardPage.isNewCard) {
            //新卡
            second?.setCardBinData(cardBinData)?.setCheckDiscount(false)
                ?.getSelectedCard(cacheBean!!.creditCardPage.selectCreditCard)
        } else {
            //已用卡
            second?.setCardBinData(cardBinData)?.setCardSecondRouteModel(UsedCardPresenter.toRouteModel(cacheBean)!!)
                ?.setCheckInstallment(false)?.getSelectedCard(cacheBean!!.creditCardPage.selectCreditCard)
        }
        // Results arrive in the ResultCallback2 set above.
        second?.execute()
    }

    /**
     * Resets handled so that a flag left set by an earlier dialog cannot suppress this dialog's
     * cancel path.
     */
    fun showNoticeDialog(priceValue: Int, isSelectable: Boolean, tag: String) {
        handled = false
        showCustomDialog(context, null,
            createCurrencySelectDialog(priceValue, isSelectable), tag, true, false, null,
            object : CtripDialogHandleEvent {
                // This first event only logs.
                override fun callBack() {
                    logAction("c_pay_foreign_cancel")
                }
            },
            object : CtripDialogHandleEvent {
                // This second event logs and cancels only when no button has set handled, so a pay
                // or cancel already carried out by a button is not followed by another
                // cancelCallback.
                override fun callBack() {
                    if (!handled) {
                        logAction("c_pay_foreign_cancel")
                        cancelCallback?.callBack()
                    }
                }
            })
    }

    private fun createCurrencySelectDialog(priceValue: Int,
                                           isSelectable: Boolean): PayCurrencySelectDialog? {
        // Returns null when detached, and showCustomDialog then receives null in place of the
        // dialog.
        if (!isAttached) return null
        val dialog: PayCurrencySelectDialog = PayCurrencySelectDialog(context!!.getActivity())
        // Selectable lets the user pick a currency from the rate lists stored by handleResponse;
        // non-selectable shows a fee notice with currencySelect reset to 0.
        if (isSelectable) {
            dialog.setCurrencySelectVisible(true, object : View.OnClickListener {
                override fun onClick(v: View) { //确定
                    // handled is set before the fragment is removed, so the dialog's own cancel
                    // event does not also call cancelCallback.
                    handled = true
                    CtripFragmentExchangeController.removeFragment(context!!.getFragmentManager(), currencySelectTag)
                    cacheBean!!.paymentRateInfo.currencySelect = dialog.selectCurrency
                    PayLogTraceUtil.logTrace("o_pay_card_foreign_fee_add",
                        Pair.create("foreignCardFee", cacheBean!!.foreignCardFee.priceValue.toString()))
                    if (priceValue > 0) {
                        cacheBean!!.foreignCardFee.priceValue = priceValue.toLong()
                    }
                    // Same rule as in the half fragment: value 2 goes through submitCardInfo and
                    // every other value pays directly.
                    if (dialog.selectCurrency == 2) {
                        submitCardInfo()
                    } else {
                        payCallback?.callBack()
                    }
                }

            })
            // These lists are the ones last written by handleResponse; if no rate query succeeded,
            // they hold whatever cacheBean already contained.
            val list: List<BasicItemSettingModel> = cacheBean!!.paymentRateInfo.payDisplaySettingsList
            dialog.setCopywriter(list, cacheBean!!.foreignCardCharge, priceValue)
            dialog.setCurrencySelectInfo(cacheBean!!.paymentRateInfo.payTransInformationList)
            // This selectable cancel logs the dcccancel key, while the non-selectable cancel logs
            // c_pay_foreign_cancel.
            dialog.setOnCancelListener(object : View.OnClickListener {  //按钮点击
                override fun onClick(v: View) {
                    logAction("c_pay_foreign_dcccancel")
                    handled = true
                    CtripFragmentExchangeController.removeFragment(context!!.getFragmentManager(), currencySelectTag)
                    cancelCallback?.callBack()
                }
            })

        } else {
            // Resetting to 0 keeps a value from an earlier selectable choice out of this payment.
            cacheBean!!.paymentRateInfo.currencySelect = 0
            // The fee in fen is shown in yuan like the amount in the same text, keeping the cents.
            val fee: String = PayUtil.formatFenToYuan(priceValue)  //服务费
            dialog.setCurrencySelectVisible(false, object : View.OnClickListener {
                override fun onClick(v: View) {
                    // This confirm stores the fee unconditionally, unlike the selectable path,
                    // which skips non-positive values.
                    cacheBean!!.foreignCardFee.priceValue = priceValue.toLong()
                    payCallback?.callBack()
                    handled = true
                    CtripFragmentExchangeController.removeFragment(context!!.getFragmentManager(), foreignFeeTag)
                }

            })
            // The {0} placeholder receives the formatted fee and {1} the formatted
            // foreignCardCharge.
            val copy: String = cacheBean!!.getDisplayText("31000101-22")
            val fee1: String = copy.replace("{0}", fee)
            val content: String = fee1.replace("{1}", PayUtil.formatFenToYuan(cacheBean!!.foreignCardCharge))
            // indexOf returns the first occurrence of the fee text, or -1 when it is absent, in
            // which case no span is set. Example: a fee string of length 5 found at index 4 gives
            // end 9, and if the character at 9 is 元, end becomes 10 so the unit is styled as well.
            var start: Int = content.indexOf(fee)
            var end: Int = start + fee.length
            var spannableString: SpannableString = SpannableString(content)
            if (start >= 0 && end <= content.length) {
                // The length check keeps substring inside the text when the fee ends the string.
                if (end + 1 <= content.length) {
                    if ("元" == content.substring(end, end + 1)) {
                        end++ //数字和"元"字体颜色一致
                    }
                }
                spannableString.setSpan(TextAppearanceSpan(FoundationContextHolder.context, ctrip.android.pay.fastpay.R.style.pay_currency_fee_txt), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            dialog.setServiceCharge(spannableString)
            // The total shown is the amount still to pay plus priceValue, summed before formatting
            // by toDecimalString.
            dialog.setTotalPay(toDecimalString(cacheBean!!.giftCardPage.stillNeedToPay.priceValue.plus(priceValue)))
            // Cancel logs, removes the notice fragment by foreignFeeTag and calls cancelCallback;
            // setting handled keeps the dialog's own cancel event from calling it a second time.
            dialog.setOnCancelListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    logAction("c_pay_foreign_cancel")
                    handled = true
                    CtripFragmentExchangeController.removeFragment(context!!.getFragmentManager(), foreignFeeTag)
                    cancelCallback?.callBack()
                }

            })
        }
        return dialog
    }

    /**
     * Throws NullPointerException if cacheBean is null, so it must only be called while a
     * PaymentState is present.
     */
    private fun logAction(key: String) {
        // Every action log carries the current foreignCardFee value.
        PayLogUtil.logAction(key, mapOf("foreignCardFee" to cacheBean!!.foreignCardFee.priceValue.toString()))
    }

}

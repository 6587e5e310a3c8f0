/*
 * Card payment submit. onSubmit checks its dependencies, clones the pay info and the selected
 * card, stops on a card-switch flag, resets the foreign card fee when needed and checks the card's
 * pay limit. If that passes, the card fields are verified, the code is validated and a reusable
 * BankCardPayDialogHelper is shown. Its confirm calls the controller's pay and its cancel
 * recalculates the used points. All steps share cacheBean and the cloned payInfo.
 */
package ctrip.android.pay.submit

import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.bankcard.callback.PayActionListener
import ctrip.android.pay.business.BankCardPayDialogHelper
import ctrip.android.pay.business.bankcard.listener.BankCardVerifier
import ctrip.android.pay.business.bankcard.listener.BankCardViewModelListener
import ctrip.android.pay.business.bankcard.presenter.CardVerifyValidator
import ctrip.android.pay.business.bankcard.presenter.PaySubmitCallback
import ctrip.android.pay.business.bankcard.presenter.WeakRefPresenter
import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayViewUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.StringUtil

/**
 * Collaborators are passed in and kept as nullable fields, and none of them is checked until
 * onSubmit.
 */
class CardSubmitPayPresenter(fragment: Fragment?, cacheBean: PaymentState?, cardHelper: CardVerifyValidator?, bankCardController: PayActionListener?, cardDataSource: BankCardVerifier?, payVerify: BankCardViewModelListener?)
    : WeakRefPresenter<Fragment>(fragment), PaySubmitCallback {

    private var cacheBean: PaymentState? = cacheBean
    private var cardHelper: CardVerifyValidator? = cardHelper
    private var bankCardController: PayActionListener? = bankCardController
    /**
     * Filled by initPayInfo on each submit with a fresh clone.
     */
    private var payInfo: PayInfoModel? = null
    private var cardDataSource: BankCardVerifier? = cardDataSource
    /**
     * Built on the first showPaymentDialog and kept for later submits.
     */
    private var dialog: BankCardPayDialogHelper? = null
    private var dialogListener: BankCardViewModelListener? = payVerify
    /**
     * When false, the card field checks, the code validation and the input clearing are all
     * skipped.
     */
    private var cardEnabled = true

    /**
     * Affects the next submit only, and a dialog that is already built keeps its setup.
     */
    fun setCardEnabled(enabled: Boolean){
       cardEnabled = enabled
    }

    override fun onSubmit() {
        // Any missing dependency makes submit a silent no-op; the later steps rely on these with
        // !! after this check.
        if (context == null || cacheBean == null || cardHelper == null || bankCardController == null) {
            return
        }

        initPayInfo()
    }

    private fun initPayInfo() {
        // Works on clones so changes made during this submit do not touch the cached payInfo or
        // selected card.
        payInfo = cacheBean!!.payInfo.clone()
        // The card comes from the credit card page's current selection, not from the cached
        // payInfo.
        payInfo!!.selectCardModel = cacheBean!!.creditCardPage.selectCreditCard.clone()

        // A true result from handleCardSwitch ends the submit here.
        if (!handleCardSwitch()) {
            processPayment()
        }
    }

    private fun handleCardSwitch(): Boolean {
        // A card flagged for switching blocks payment and only shows its message.
        if (payInfo!!.selectCardModel.isCardSwitch) {
            CommonUtil.showToast(payInfo!!.selectCardModel.cardSwitchTxt)
            return true
        }
        return false
    }

    private fun processPayment() {
        // The fee reset runs before the limit check, whether or not the limit then stops the
        // payment.
        resetZeroPrice(cacheBean)
        // The dialog path runs only when checkPayLimit reports no limit problem.
        if (!checkPayLimit()) {
            showCardDialog()
        }
    }

    private fun resetZeroPrice(bean: PaymentState?) {
        val multiCurrencyInfo = cacheBean?.paymentRateInfo
        // When currencySelect is 2 the zero price is left as is; in every other case, including no
        // rate info, it is reset to 0.
        if (multiCurrencyInfo != null && multiCurrencyInfo.currencySelect == 2) {
            return
        }
        // Sets the fee on the bean passed in, which onSubmit's guard has already made non-null.
        // Example: currencySelect 1 resets the fee to 0, while currencySelect 2 keeps it.
        bean!!.foreignCardFee.priceValue = 0L
    }

    // Alerts when the selected card's limit is below the amount still to pay.
    private fun checkPayLimit(): Boolean {
        // A limit of 0, or no limit data, means unlimited and skips the check.
        val maxPayLimit = payInfo?.selectCardModel?.maxPayLimitAmount?.priceValue ?: 0L
        // True means the limit alert was shown and the payment must stop.
        var result = false
        // Example: limit 500 and 800 still to pay gives the alert and stops the payment; 800 and
        // 800 passes.
        if (maxPayLimit != 0L && payInfo!!.selectCardModel.maxPayLimitAmount.priceValue < cacheBean!!.giftCardPage.stillNeedToPay.priceValue) {
            // Falls back to the default text when the server text is empty; otherwise "{0}" in it
            // is replaced with the currency sign and the limit for display.
            val errorMessage = if (StringUtil.emptyOrNull(cacheBean!!.getStringFromTextList("31000101-18"))) getString(R.string.pay_card_limit_default_info) else
                cacheBean!!.getStringFromTextList("31000101-18")
                    .replace("{0}", getString(R.string.pay_rmb) + payInfo!!.selectCardModel.maxPayLimitAmount.getPriceValueForDisplay(), false)
            // The alert's button is labelled to change the pay type, and its action logs the
            // change and opens the pay type selection.
            AlertUtils.showErrorInfo(context, errorMessage,
                getString(R.string.pay_change_pay_type), "DIALOG_CARD_AMOUNT_LIMITED"
            ) {
                // Read when the button is pressed, so the log carries the bean's values at that
                // moment.
                val orderID = cacheBean!!.orderInfo.orderID
                val pageID = cacheBean!!.pageId
                PayLogUtil.logAction("c_pay_payway_change", orderID, pageID, cacheBean!!.payType.toString() + "")

                // The alert may be dismissed after the fragment detaches, so the pay type dialog
                // only opens while attached.
                if (isAttached) PayViewUtil.showDialog("paytype_select", context!!.getFragmentManager(), context, context!!.getActivity())
            }

            // The trace is sent once per alert, right after the alert is requested, not when the
            // button is pressed.
            payLogTrace("o_pay_card_limit_amount", cacheBean!!.orderInfo.orderID.toString() + "", cacheBean!!.pageId, cacheBean!!.payType.toString() + ""
                ,"",""
            )
            result = true
        }
        return result
    }

    private fun showCardDialog() {
        // With card input disabled, the field check is skipped; otherwise the dialog opens only
        // when verifyCardInfos returns a non-null result.
        if (!cardEnabled) {
            showPaymentDialog()
        } else if (cardDataSource?.verifyCardInfos(false, cardEnabled) != null) {
            showPaymentDialog()
        }
    }

    private fun showPaymentDialog() {
        // When validateCode returns true the dialog is not shown and the input is not cleared.
        if (cardEnabled && cardHelper!!.validateCode(cardDataSource?.getCardInfo(), cacheBean!!.creditCardPage.selectCreditCard.referenceID)) {
            return
        }
        // The input is cleared only after the code check lets the flow continue.
        if (cardEnabled) {cardHelper?.clearInput()}
        // The dialog and its callbacks are built once and reused on later submits, so they keep
        // the card and bean from the first build.
        if (dialog == null) {
            dialog = BankCardPayDialogHelper(
                cacheBean?.creditCardPage?.selectCreditCard,
                cacheBean,
                context,
                dialogListener
            )
            dialog?.setCancelCallback(object : CtripDialogHandleEvent {
                override fun callBack() {
                    // Cancelling the dialog triggers the controller's recalculation of the used
                    // point amount.
                    bankCardController?.calculateUsedPointAmount()
                }
            })
            // Confirm hands the payment to the controller's pay, and this presenter does nothing
            // more after that.
            dialog?.setConfirmCallback(createPayCallback())
        }

        // Runs on every submit, whether the dialog is new or reused.
        dialog?.checkCardAndProceed()
    }

    private fun createPayCallback(): CtripDialogHandleEvent {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                bankCardController?.pay()
            }
        }
    }
}

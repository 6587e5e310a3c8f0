/*
 * Decides whether a credit card SMS verification may start, and opens the bank card dialog that
 * sends it. sendSmsCode can first run the card-switch and amount-limit checks, each of which shows
 * its own toast or error dialog when it blocks. It then zeroes the foreign card fee and builds one
 * BankCardPayDialogHelper, which later calls reuse. The helper's cancel, confirm and refresh
 * events go back to the host through CreditCardVerifyView. updateCardOperate rewrites payRequest's
 * credit card page and selected card for a new card operation.
 */
package ctrip.android.pay.cardverify

import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.bankcard.helper.BankCardHelper
import ctrip.android.pay.business.BankCardPayDialogHelper
import ctrip.android.pay.business.bankcard.listener.BankCardViewModelListener
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyCallback
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayViewUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.ViewModel

class CreditCardVerifyPresenter(
    private var creditCardModel: CreditCardViewItemModel?,
    private var payRequest: PaymentState?
) : CommonPresenter<CreditCardVerifyPresenter.CreditCardVerifyView>() {

    /**
     * getFragment hosts every dialog and supplies the height used on refresh. resetVerify runs
     * when the SMS dialog is cancelled, and setCardVerifying(true) runs when it is confirmed.
     */
    interface CreditCardVerifyView {
        fun getSmsView(): SecondaryVerifyCallback?
        fun setCardVerifying(sendingSms: Boolean)
        fun getFragment(): Fragment?
        fun resetVerify()
    }

    /**
     * This class only reads the flag: while it is true, sendSmsCode shows the resend toast and
     * returns false.
     */
    var sendingSms = false// 是否在发短信中

    /**
     * 可否发短信
     */
    fun canSendSms(): Boolean{
        // Because && short-circuits, a card that is switched stops here, so the amount-limit check
        // and its error dialog never run.
        return !checkCardSwitch() && !checkCardAmountLimit()
    }

    /**
     * 发送短验
     */
    fun sendSmsCode(needCheckCard:Boolean=false): Boolean{
        // needCheckCard defaults to false, so callers skip both card checks unless they ask for
        // them.
        if (needCheckCard&&!canSendSms()){
            return false
        }
        if (sendingSms){
            CommonUtil.showToast(getString(R.string.pay_sms_code_invalid_resend))
            return false
        }
        // The fee is cleared on every send, whether the helper is new or reused.
        clearPriceValue()
        // The helper is built once, so its listener and callbacks are set up only on the first
        // send.
        if (smsDialogHandler == null) {
            smsDialogHandler =
                BankCardPayDialogHelper(creditCardModel, payRequest, view?.getFragment(),
                    object: BankCardViewModelListener {
                        override fun onViewModel(viewModel: ViewModel?) {

                        }
                        override fun onRefresh() {
                            // The SMS view is given the fragment's root view height, or 0 if the
                            // view, fragment or root view is missing.
                            view?.getSmsView()?.setHeight(view?.getFragment()?.view?.height ?: 0)
                        }
                    })
            smsDialogHandler?.setCancelCallback(object: CtripDialogHandleEvent {
                override fun callBack() {
                    view?.resetVerify()
                }
            })
            /**
             * 发送短信
             */
            smsDialogHandler?.setConfirmCallback(object: CtripDialogHandleEvent {
                override fun callBack() {
                    view?.setCardVerifying(true)
                }
            })
        }
        // Runs on every send that passes the checks above. The true returned next only means the
        // dialog flow was started.
        smsDialogHandler?.checkCardAndProceed()
        return true
    }

    /**
     * 清空应付的值
     */
    private fun clearPriceValue() {
        // Only runs when both the request and its foreignCardFee exist; otherwise nothing changes.
        payRequest?.foreignCardFee?.priceValue = 0L
    }
    private fun checkCardSwitch(): Boolean {
        var isSwitch = false
        // Only an explicit true counts as switched, so a null model or a null flag lets the send
        // go ahead.
        if (creditCardModel?.isCardSwitch == true) {
            isSwitch = true
            CommonUtil.showToast(creditCardModel?.cardSwitchTxt)
        }
        return isSwitch
    }
    private var smsDialogHandler: BankCardPayDialogHelper? = null
    /**
     * 检查信用卡限额
     */
    private fun checkCardAmountLimit(): Boolean {
        var isLimit = false

        // Any non-blank tip means the card is over its limit, while null, empty or whitespace
        // passes.
        val limitTip = BankCardHelper.getCardLimitTip(creditCardModel, payRequest)
        if (!limitTip.isNullOrBlank()) {
            isLimit = true
            AlertUtils.showErrorInfo(
                view?.getFragment(),
                limitTip,
                getString(R.string.pay_change_pay_type),
                "DIALOG_CARD_AMOUNT_LIMITED",
                object : CtripDialogHandleEvent {
                    // Runs when the user picks the change-pay-type button. It logs with orderID
                    // falling back to 0 (a null payType is logged as "null") and then opens the
                    // pay type selection dialog.
                    override fun callBack() {
                        PayLogUtil.logAction(
                            "c_pay_payway_change",
                            payRequest?.orderInfo?.orderID ?: 0,
                            payRequest?.sourceTag,
                            payRequest?.payType.toString()
                        )
                        PayViewUtil.showDialog(
                            "paytype_select",
                            view?.getFragment()?.fragmentManager,
                            view?.getFragment(),
                            view?.getFragment()?.activity
                        )
                    }
                }
            )
        }
        return isLimit
    }

    /**
     * 更新卡操作
     */
    fun updateCardOperate(isCipher: Boolean,operateEnum: PayCardOperateEnum) {
        // The reference ID is read before the page is replaced below, because the new page would
        // lose it; it becomes "" when absent.
        val creditCardReferenceId: String = payRequest?.creditCardPage?.selectCreditCard?.referenceID ?: ""
        payRequest?.creditCardPage = CreditCardViewPageModel()
        payRequest?.creditCardPage?.operateEnum = operateEnum
        // A cipher card sets selectPayType to 3, and any other card sets it to 2.
        if (isCipher) {
            payRequest?.selectPayType = 3
        } else {
            payRequest?.selectPayType = 2
        }
        payRequest?.payInfo?.selectCardModel?.operateEnum = operateEnum
        payRequest?.payInfo?.selectCardModel?.isNewCard = BankCardHelper.isAddingNewCard(
            operateEnum,
            payRequest?.payInfo?.selectCardModel?.verifyModel
        )
        payRequest?.payInfo?.selectCardModel?.referenceID = creditCardReferenceId
        // This is assigned last so the stored card carries the operateEnum, isNewCard and
        // referenceID set just above.
        payRequest?.creditCardPage?.selectCreditCard = payRequest?.payInfo?.selectCardModel?.clone()
    }
}

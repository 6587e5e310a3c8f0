/*
 * Before a bank card payment goes ahead, decides whether a foreign card fee notice is needed, then
 * hands control to the caller's confirm or cancel callback. checkCardAndProceed computes the fee
 * and builds a single ForeignCardFeeDialogController on its first call, reusing it afterwards. It
 * then branches on the selected card, the rate info and merchant bits. Both callbacks should be
 * set through their setters before checkCardAndProceed runs.
 */
package ctrip.android.pay.business

import androidx.fragment.app.Fragment
import ctrip.android.pay.bankcard.helper.BankCardHelper
import ctrip.android.pay.bankcard.presenter.ForeignCardFeeDialogController
import ctrip.android.pay.business.bankcard.listener.BankCardViewModelListener
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.utils.hideFragments
import ctrip.android.pay.view.utils.showFragments
import ctrip.base.component.dialog.CtripDialogHandleEvent

// 对话框助手类
class BankCardPayDialogHelper(
        private val creditCard: CreditCardViewItemModel?,
        private val payInfoModel: PaymentState?,
        private val fragment: Fragment?,
        private val paymentParams: BankCardViewModelListener?
) {

    /**
     * Built lazily and kept, so repeated checks reuse it; its confirm and close events both show
     * the hidden fragments again.
     */
    private var saveCardView: ForeignCardFeeDialogController? = null
    private var confirmCallback: CtripDialogHandleEvent? = null
    private var cancelCallback: CtripDialogHandleEvent? = null

    /**
     * 检查卡片并继续
     */
    fun checkCardAndProceed() {
        // giftCardPage must be non-null because of the !!. A missing flag counts as false and a
        // missing charge as 0.
        val foreignFee: Int = BankCardHelper.getForeignFee(creditCard?.isHaveForeignCardCharge ?: false, payInfoModel?.giftCardPage?.stillNeedToPay!!, payInfoModel?.foreignCardCharge ?: 0)
        if (saveCardView == null) {
            saveCardView = ForeignCardFeeDialogController(fragment, payInfoModel, createDialogEvent(true),
                    createCloseEvent(), paymentParams)
        }

        val creditCardVM = payInfoModel?.creditCardPage?.selectCreditCard
        // The fee logic runs only for an overseas selected card with rate info present and
        // currencySelect 0; every other case confirms at once.
        if (creditCardVM != null && creditCardVM.isOverSea && payInfoModel?.paymentRateInfo != null && payInfoModel.paymentRateInfo.currencySelect == 0) {
            // Uses bit 0x2 of merchantSupport and bit 0x10 of the card status; when both are set, cancel
            // runs and only the fee notice is shown, without going on to confirm.
            if ((payInfoModel.merchantSupport and 0x2) == 2 && (creditCardVM.cardStatusBitMap and 0x10) == 16) {
                cancelCallback?.callBack()
                saveCardView?.showForeignFeeNotice(foreignFee)
                return
            }

            if (foreignFee > 0) {
                // Fragments are hidden while the notice is up; the controller's confirm or close
                // event brings them back.
                hideFragments(this.fragment?.fragmentManager)
                saveCardView?.showNoticeDialog(foreignFee, false, saveCardView!!.foreignFeeTag!!)
            } else {
                // With no fee, nothing was hidden, so it confirms without showing fragments.
                createDialogEvent(false).callBack()
            }
        } else {
            createDialogEvent(false).callBack()
        }
    }

    /**
     * 设置确认回调
     */
    fun setConfirmCallback(confirmCallback: CtripDialogHandleEvent?) {
        this.confirmCallback = confirmCallback
    }

    /**
     * 设置取消回调
     */
    fun setCancelCallback(cancelCallback: CtripDialogHandleEvent?) {
        this.cancelCallback = cancelCallback
    }

    /**
     * Closing only restores the fragments; it does not call cancelCallback.
     */
    private fun createCloseEvent(): CtripDialogHandleEvent {
        return CtripDialogHandleEvent {
            showFragments(this@BankCardPayDialogHelper.fragment?.fragmentManager)
        }
    }

    private fun createDialogEvent(showFragment: Boolean): CtripDialogHandleEvent {
        return CtripDialogHandleEvent {
            if (showFragment) {
                showFragments(this@BankCardPayDialogHelper.fragment?.fragmentManager)
            }
            // confirmCallback is read when the event fires, so a callback set after the controller
            // was built is still used.
            this@BankCardPayDialogHelper.confirmCallback?.callBack()
        }
    }

}

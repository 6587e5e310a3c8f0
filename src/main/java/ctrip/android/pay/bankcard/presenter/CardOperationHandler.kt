/*
 * Reacts to bank card page events: a page-model change starts card verification, and a reset
 * clears the selected card's reference ID. Verification reads the current discount and refreshes
 * used points. It then builds a new CardVerifyPresenter on each call and wires in the operate
 * listener and view callback before submitting.
 */
package ctrip.android.pay.bankcard.presenter

import ctrip.android.pay.bankcard.callback.PaymentDataProvider
import ctrip.android.pay.business.bankcard.listener.BankCardPageListener
import ctrip.android.pay.business.bankcard.listener.BankCardViewCallback
import ctrip.android.pay.business.bankcard.listener.CardOperateListener
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.discount.CardVerifyPresenter
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

class CardOperationHandler(
    private val bankCardViewCallback: BankCardViewCallback?,
    private val creditCardPageModel: CreditCardViewPageModel?,
    private val paymentDataProvider: PaymentDataProvider?,
    private val cardOperateListener: CardOperateListener?
) : BankCardPageListener {

    override fun onPageModelChanged(creditCardViewPageModel: BankCardPageModel?) {
        startPaymentFlow()
    }

    override fun onPageReset() {
        //重新设置卡id为空
        if (creditCardPageModel != null
            && creditCardPageModel.selectCreditCard != null
        ) {
            creditCardPageModel.selectCreditCard.referenceID = ""
        }
    }

    private fun startPaymentFlow() {
        val discountInformationModel: PDiscountInformationModel? =
            paymentDataProvider?.currentDiscountInformationModel

        // Points are refreshed after the discount is read but before the payment state is passed
        // to the verifier.
        paymentDataProvider?.updateUsedPointAmount()

        // Throws when no page model was given; the selected card's operate enum is passed to the
        // verifier.
        val operateEnum: PayCardOperateEnum = creditCardPageModel!!.selectCreditCard.operateEnum

        val creditCardPresenter = CardVerifyPresenter(
            discountInformationModel,
            paymentDataProvider?.getPaymentCacheBean(),
            creditCardPageModel,
            operateEnum
        )
        // The listener and view are set before submitCardVerify so that its results have a
        // receiver.
        creditCardPresenter.setCardCallback(cardOperateListener)
        creditCardPresenter.attachView(bankCardViewCallback)
        creditCardPresenter.submitCardVerify()
    }
}

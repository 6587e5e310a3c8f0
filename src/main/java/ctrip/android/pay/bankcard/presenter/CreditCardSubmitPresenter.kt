/*
 * Supplies the credit card view and the submit handler for a CardPresenter. createCardPresenter
 * builds a CreditCardPresenter only when the payment state has a credit card page with a selected
 * card, and it points the half-screen presenter at that card. getIPaySubmitPresenter then creates
 * a CardSubmitPayPresenter on each call, taking the card change listener from that
 * CreditCardPresenter when one exists.
 */
package ctrip.android.pay.bankcard.presenter

import android.content.Context
import androidx.fragment.app.Fragment
import ctrip.android.pay.bankcard.callback.CardSelectionListener
import ctrip.android.pay.bankcard.callback.PayActionListener
import ctrip.android.pay.bankcard.callback.PaymentDataProvider
import ctrip.android.pay.business.bankcard.listener.BankAssociationCallback
import ctrip.android.pay.business.bankcard.presenter.CardPresenter
import ctrip.android.pay.business.bankcard.presenter.PayCardView2
import ctrip.android.pay.business.bankcard.presenter.PaySubmitCallback
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.submit.CardSubmitPayPresenter

class CreditCardSubmitPresenter(
    context: Context?,
    private val fragment: Fragment?,
    private val paymentCacheBean: PaymentState?,
    private val payActionListener: PayActionListener?,
    private val bankAssociationCallback: BankAssociationCallback?,
    private val paymentDataProvider: PaymentDataProvider?,
    private val cardSelectionListener: CardSelectionListener?,
    private var discountInformationModel: PDiscountInformationModel?
) : CardPresenter(context, paymentCacheBean) {
    override fun createCardPresenter(): PayCardView2? {
        // If the payment state, the page or the selected card is null, nothing is built and the
        // cardPresenter already held is returned, which may be null.
        if (paymentCacheBean != null) {
            if (paymentCacheBean.creditCardPage != null) {
                if (paymentCacheBean.creditCardPage!!.selectCreditCard != null) {
                    cardPresenter = CreditCardPresenter(getAttached(), fragment,
                        paymentCacheBean, this.bankAssociationCallback,
                        paymentDataProvider,  cardSelectionListener,
                        discountInformationModel)
                    getHalfScreenPresenter()?.updateViewRef(paymentCacheBean.creditCardPage!!.selectCreditCard)
                }
            }
        }
        return cardPresenter
    }

    fun createCardDelegate() : PayCardView2? {
        // Returns the current card presenter without building one.
        return cardPresenter
    }

    override fun getIPaySubmitPresenter(isFastPay: Boolean): PaySubmitCallback {
        // Each call replaces submitPresenterRef with a new submit presenter and passes isFastPay
        // on as its card-enabled flag. The card operator and change listener are null when there
        // is no half-screen presenter or no CreditCardPresenter.
        submitPresenterRef = CardSubmitPayPresenter(
            fragment,
            paymentCacheBean,
            getVerifyPresenter(),
            payActionListener,
            getHalfScreenPresenter()?.createCardOperator(),
            (cardPresenter as? CreditCardPresenter)?.createCardChangeListener()
        )
        (submitPresenterRef as CardSubmitPayPresenter).setCardEnabled(isFastPay)
        return submitPresenterRef as CardSubmitPayPresenter
    }
}

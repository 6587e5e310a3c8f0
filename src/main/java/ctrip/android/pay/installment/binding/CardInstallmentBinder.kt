/*
 * Binds a list of credit cards into an installment info view as soon as the binder is constructed.
 * When a payment state is present, setup builds an InstallmentCardAdapter from the cards, context,
 * state and bank name. It puts the adapter on the view's recycler, shows the bank description, and
 * attaches the card selection and add-card callbacks.
 */
package ctrip.android.pay.installment.binding

import android.content.Context

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.installment.adapter.InstallmentCardAdapter
import ctrip.android.pay.installment.listener.CreditCardListener
import ctrip.android.pay.business.bankcard.listener.TextCallback
import ctrip.android.pay.installment.view.PayCardInstallmentInfoView
import ctrip.android.pay.sender.cache.PaymentState

class CardInstallmentBinder(
    private val infoView: PayCardInstallmentInfoView?,
    private val cards: List<CreditCardViewItemModel>?,
    private val mContext: Context,
    private val cacheBean: PaymentState?,
    private val bankDesc: String?,
    private val cardListener: CreditCardListener?,
    private val go2CardCallback: TextCallback?,
    private val bankName: String?
) {
    init {
        setup()
    }

    private fun setup() {
        // Without a payment state nothing is bound, so the view gets neither an adapter nor a
        // description.
        cacheBean?.let { cb ->
            val adapter = InstallmentCardAdapter(cards, mContext, cb, bankName)
            infoView?.installmentRecyclerView?.adapter = adapter
            infoView?.setCardInstallmentDesc(bankDesc)
            adapter.selectListener = cardListener
            adapter.addCardListener = go2CardCallback
        }
    }
}

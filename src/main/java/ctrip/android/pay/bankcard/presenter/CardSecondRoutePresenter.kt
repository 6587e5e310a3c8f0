/*
 * Queries second-route data for a card and tags the returned card model with an operation.
 * setModelListener creates a CardDataPresenter on first use and sends the query. setViewModel then
 * sets the operate enum, and for a phone update it stores the sub bitmap as the step that
 * getLayoutId returns.
 */
package ctrip.android.pay.bankcard.presenter

import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.business.bankcard.callback.BillAddressCallback
import ctrip.android.pay.business.bankcard.presenter.ViewModelHost
import ctrip.android.pay.discount.CardDataPresenter
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

class CardSecondRoutePresenter(
    private val cardSecondRouteModel: CardSecondRouteModel?,
    private val cardModel: CreditCardViewItemModel?
) : ViewModelHost<CreditCardViewItemModel>
{
    private var presenter: CardDataPresenter? = null
    /**
     * Starts at 0 and changes only through setStep; getLayoutId returns it as is.
     */
    private var step :Int = 0

    override fun getLayoutId(): Int {
        return step
    }

    fun setStep(step: Int) {
        this.step = step
    }

    override fun setModelListener(callback: BillAddressCallback<CreditCardViewItemModel>?) {
        if (callback == null)
            return
        if(presenter == null) {
            presenter = CardDataPresenter(callback)
        }
        if(presenter != null) {
            presenter!!.queryCardSecond(cardSecondRouteModel, cardModel ?: CreditCardViewItemModel())
        }
    }

    override fun setViewModel(model: CreditCardViewItemModel?) {
        if (model == null || model.cardTypeCategory == null) return
        // A nonzero sub bitmap, say 2, sets the step to 2 and marks UPDATEPHONE. A value of 0
        // leaves the step unchanged and marks CHECK.
        if (model.inputCtrl_UpdatePhone.cardPolicySubBitMap != 0) {
            setStep(model.inputCtrl_UpdatePhone.cardPolicySubBitMap)
            model.operateEnum = PayCardOperateEnum.UPDATEPHONE
        } else {
            model.operateEnum = PayCardOperateEnum.CHECK
        }
    }
}

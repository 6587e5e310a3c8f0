/*
 * Presenter for a CardFilterView that holds no state of its own; its one operation hands a
 * support-id string and a card list to CreditCardInstallmentHelper and returns the filtered cards.
 */
package ctrip.android.pay.installment.presenter

import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.installment.InstallmentCallbacks
import ctrip.android.pay.view.utils.CreditCardInstallmentHelper

class CardFilterPresenter() : CommonPresenter<InstallmentCallbacks.CardFilterView>() {

    fun filterSupportCards(supportCardInfoIds: String, cardList: List<CreditCardViewItemModel>?) : List<CreditCardViewItemModel>?{
        return CreditCardInstallmentHelper.filterCardsBySupportIds(supportCardInfoIds, cardList)
    }
}

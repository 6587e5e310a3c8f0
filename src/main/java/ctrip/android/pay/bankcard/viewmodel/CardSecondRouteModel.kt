package ctrip.android.pay.bankcard.viewmodel

import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.business.ViewModel

/**
 * Carries order info, used cards and the card page model to the second card route.
 */
class CardSecondRouteModel : ViewModel() {
    var payOrderInfoViewModel: PayOrderInfoViewModel? = null
    var bankListOfUsed: ArrayList<CreditCardViewItemModel>? = null
    var cardViewPageModel: CreditCardViewPageModel? = null
}

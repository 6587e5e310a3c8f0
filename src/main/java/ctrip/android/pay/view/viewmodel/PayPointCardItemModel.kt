/*
 * Carries a titled entry for point payment, linking an optional credit card view item with its
 * point rule.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.foundation.server.model.PointRuleModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.business.ViewModel

data class PayPointCardItemModel(var title : String = "") : ViewModel() {

    var cardData : CreditCardViewItemModel? = null
    var pointRule : PointRuleModel? = null

}

/*
 * Callbacks from the discount UI for a selection and for opening the rule description page, from
 * either a discount item or a rule detail.
 */
package ctrip.android.pay.fastpay.callback

import ctrip.android.pay.fastpay.view.DiscountItemView
import ctrip.android.pay.fastpay.view.DiscountRuleDetail
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

interface FastPayDiscountListener {
    fun onDiscountSelectListener()

    fun goRuleDescriptionPage(info: PDiscountInformationModel?, selectedRuleInfo: DiscountItemView?)

    fun goRuleDescriptionPage(info: PDiscountInformationModel?, selectDiscountRuleDetail: DiscountRuleDetail?)
}

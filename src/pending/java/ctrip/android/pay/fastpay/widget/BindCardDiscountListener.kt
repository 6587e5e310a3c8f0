/*
 * When a discount is chosen, asks the deduction view's discountItemListener to open the rule
 * description page with the chosen info, which may be null, and this rule detail.
 */
package ctrip.android.pay.fastpay.widget

import ctrip.android.pay.fastpay.callback.DiscountInfoListener
import ctrip.android.pay.fastpay.view.DiscountRuleDetail
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

class BindCardDiscountListener(
    private val ruleDetail: DiscountRuleDetail,
    private val deductionView: PayDeductionView
) : DiscountInfoListener {

    override fun onDiscountSelected(info: PDiscountInformationModel?) {
        deductionView.discountItemListener?.goRuleDescriptionPage(info, ruleDetail)
    }
}

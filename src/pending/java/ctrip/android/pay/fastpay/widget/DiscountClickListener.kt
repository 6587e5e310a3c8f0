/*
 * On click, opens the rule description page through the deduction view's discountItemListener. It
 * passes the model captured at construction, which may be null, along with its item view, and the
 * click does nothing if the listener is null.
 */
package ctrip.android.pay.fastpay.widget

import android.view.View
import ctrip.android.pay.fastpay.view.DiscountItemView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

class DiscountClickListener(
    private val model: PDiscountInformationModel?,
    private val itemView: DiscountItemView,
    private val deductionView: PayDeductionView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        deductionView.discountItemListener?.goRuleDescriptionPage(model, itemView)
    }
}

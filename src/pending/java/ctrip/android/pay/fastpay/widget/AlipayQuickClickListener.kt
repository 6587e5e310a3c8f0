/*
 * Sends a click on the Alipay item to the deduction view's itemClickListener, with the discount
 * read when the click happens. If that listener is null, the click does nothing.
 */
package ctrip.android.pay.fastpay.widget

import android.view.View
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.payitem.AlipayPayItem

class AlipayQuickClickListener(
    private val item: AlipayPayItem,
    private val deductionView: PayDeductionView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        deductionView.itemClickListener?.providerClick(item as PayMethodItem, deductionView.discount)
    }
}

/*
 * Forwards a click on any view to the discount listener, along with the discount model captured at
 * construction. Either may be null, and a null listener makes the click do nothing.
 */
package ctrip.android.pay.fastpay.view

import android.view.View
import ctrip.android.pay.fastpay.callback.DiscountInfoListener
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

internal class DiscountClickListener(private val discountListener: DiscountInfoListener?, private val discountInfo: PDiscountInformationModel?) : View.OnClickListener {
    override fun onClick(view: View) {
        this@DiscountClickListener.discountListener?.onDiscountSelected(discountInfo)
    }
}

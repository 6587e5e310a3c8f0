/*
 * onCancel carries nothing. onDiscountSelected takes a nullable model, so a selection may carry no
 * discount.
 */
package ctrip.android.pay.callback.discount

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

/**
 * Answer of the discount dialog (DiscountUtil.showDiscountDialog): a discount chosen, or none.
 */
interface DiscountCallback {

    fun onCancel()

    fun onDiscountSelected(discount: PDiscountInformationModel?)
}

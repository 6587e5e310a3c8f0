/*
 * Receives the discount the user picked, which may be null.
 */
package ctrip.android.pay.fastpay.callback

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

interface DiscountInfoListener {
    fun onDiscountSelected(discountInformationModel: PDiscountInformationModel?)
}

/*
 * Supplies the current discount and payment state, plus a hook to refresh used points, which
 * CardOperationHandler reads before it starts card verification.
 */
package ctrip.android.pay.bankcard.callback

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.sender.cache.PaymentState

interface PaymentDataProvider {
    val currentDiscountInformationModel: PDiscountInformationModel?

    fun updateUsedPointAmount()

    fun getPaymentCacheBean(): PaymentState?
}

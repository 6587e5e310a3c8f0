/*
 * Reports a click on a pay method item, optionally with its discount information.
 */
package ctrip.android.pay.fastpay.callback

import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

interface DiscountProviderListener {
    fun providerClick(item: PayMethodItem, info: PDiscountInformationModel? = null)
}

/*
 * Selector returning each discount model's discountLevel, so ascending sorts put lower levels
 * first.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

internal object DiscountLevelSortKey : (PDiscountInformationModel) -> Int {
    public override fun invoke(it: PDiscountInformationModel): Int {
        return it.discountLevel
    }
}

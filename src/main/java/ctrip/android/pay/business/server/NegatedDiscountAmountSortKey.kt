package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

internal object NegatedDiscountAmountSortKey : (PDiscountInformationModel) -> Long {
    // Negated so that an ascending sort puts larger amounts first
    public override fun invoke(it: PDiscountInformationModel): Long {
        // For example, amounts 500 and 200 become -500 and -200, so 500 sorts first.
        return -it.discountAmount
    }
}

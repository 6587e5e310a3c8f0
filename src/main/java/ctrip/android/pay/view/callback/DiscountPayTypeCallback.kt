/*
 * Callbacks raised from a discount list: picking a pay type with its discount, going to card-bin
 * entry for a bank with a discount, or picking a RecommendViewModel entry, each flagged as top
 * discount or not.
 */
package ctrip.android.pay.view.callback

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.view.viewmodel.RecommendViewModel

interface DiscountPayTypeCallback {
    /**
     * payTypeModel is typed Any?, so implementations must check its runtime type before use.
     */
    fun clickDiscountPayType(
        catalog: Int?, payTypeModel: Any?, pDiscountInformationModel: PDiscountInformationModel?, isTopDiscount: Boolean
    )

    fun go2CardBinWithDiscount(
        pDiscountInformationModel: PDiscountInformationModel?,
        bankName: CharSequence?,
        bankCode: String,
        isDebit: Boolean
    )

    fun clickRecommendThird(recommendViewModel: RecommendViewModel, isTopDiscount: Boolean)


}

/*
 * Amounts 500 and 200 give keys -500 and -200, so an ascending sort by this key puts 500 first.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

/**
 * 折扣金额取反，升序排序时即按金额从大到小
 * @className NegatedDiscountAmountKey
 */
private object NegatedDiscountAmountKey : (PDiscountInformationModel) -> Long {
    override fun invoke(it: PDiscountInformationModel): Long = -it.discountAmount
}

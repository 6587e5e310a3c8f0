/*
 * Gives each discount its discountLevel as the key, so an ascending sort by this key orders
 * discounts from lowest level up.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

/**
 * 按折扣等级排序的键
 * @className DiscountLevelKey
 */
private object DiscountLevelKey : (PDiscountInformationModel) -> Int {
    override fun invoke(it: PDiscountInformationModel): Int = it.discountLevel
}

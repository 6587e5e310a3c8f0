/*
 * Prepares discount entries for display. parseDiscountBackExtend stores the parsed coupon-back
 * model on a discount, and drops the discount when it needs no calculation and nothing was parsed.
 * sortDiscountList orders entries by level, then by the amount that getSortAmount picks.
 */
package ctrip.android.pay.business.utils

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel

object PayDiscountCommonUtil {

    fun parseDiscountBackExtend(discount: PDiscountInformationModel?): PDiscountInformationModel? {
        PayCouponUtil.parseCouponBackExtend(discount?.couponBackExtend) { success, model ->
            if (success) discount?.couponBackExtendModel = model
        }
        // Returns null only when isNotNeedCalculate holds and no coupon-back model was stored by
        // the parse above.
        if (PayCouponUtil.isNotNeedCalculate(discount) && discount?.couponBackExtendModel == null) {
            return null
        }
        return discount
    }

    //编号小的排在前面，编号相同的情况下，折扣优惠金额高的排到前面
    fun sortDiscountList(discountInfoList: ArrayList<PDiscountInformationModel>): ArrayList<PDiscountInformationModel> {
        return ArrayList(discountInfoList.map {
            // Level 0 is rewritten in place on the caller's models, so those entries sort after
            // every numbered level. For example, levels 0, 2, 1 sort as 1, 2, then the former 0.
            if (0==it.discountLevel) it.discountLevel = Int.MAX_VALUE
            return@map it
        }.sortedWith(compareBy<PDiscountInformationModel>{ it.discountLevel }.thenByDescending { getSortAmount(it) }))
    }

    fun getSortAmount(discount: PDiscountInformationModel?): Long {
        return if (PayCouponUtil.isNotNeedCalculate(discount)) {
            discount?.couponBackExtendModel?.estimatedValue
        } else {
            discount?.discountAmount
        } ?: 0L
    }
}

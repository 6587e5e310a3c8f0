/*
 * Distinct integer codes, one through four, identifying where a discount selection started.
 */
package ctrip.android.pay.business.common.model

object DiscountCLickSource {
    const val clickPayTypeDialog = 1
    const val clickDiscount = 2
    const val clickRecommend = 3
    const val buSelectCoupon = 4
}

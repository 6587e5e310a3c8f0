/*
 * Returns true only when the coupon type is present and is not one of two excluded types, and the
 * result text is non-empty.
 */
package ctrip.android.pay.business.task.impl.discount

import ctrip.foundation.util.StringUtil

object DiscountCouponChecker {

    fun isCouponApplicable(couponType: String?, resultText: String?): Boolean {
        return !StringUtil.emptyOrNull(couponType) &&
                couponType != "CASH_COUPON" &&
                couponType != "PAY_RANDOM_REDUCE" &&
                !StringUtil.emptyOrNull(resultText)
    }

}

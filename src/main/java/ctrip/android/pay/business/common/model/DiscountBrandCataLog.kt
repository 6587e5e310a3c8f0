/*
 * Integer codes classifying a discount by the kind of payment it applies to.
 */
package ctrip.android.pay.business.common.model

/**
 * 第三方带优惠，0为没有优惠
 *
 * 1借记卡优惠 2信用卡优惠 3个人银行卡优惠 4三方支付优惠
 *
 */

object DiscountBrandCataLog {
    const val DISCOUNT_DEPOSIT_CARD = 1
    const val DISCOUNT_CREDIT_CARD = 2
    const val DISCOUNT_BANK_CARD = 3
    const val DISCOUNT_THRID = 4
    const val DISCOUNT_TAKE_SPEND = 128
}

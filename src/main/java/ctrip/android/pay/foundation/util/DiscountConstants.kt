/*
 * Holds the status code strings carried by discount key entries. Only "000000" counts as available
 * in matchKeyAvailable, and the 1000xx codes select messages in matchStatusDesc.
 */
package ctrip.android.pay.foundation.util

class DiscountConstants {

    /**
     * Codes compare as plain strings, so leading zeros count and each must match the status text
     * exactly.
     */
    companion object {

        //默认可用
        const val DISCOUNT_AVAILABLE_000000 = "000000"

        //未达到领券门槛码
        const val DISCOUNT_INVALID_100001 = "100001"

        //优惠券已无名额的错误码
        const val DISCOUNT_INVALID_100002 = "100002"

        //优惠券过期的错误码
        const val DISCOUNT_INVALID_100003 = "100003"

        //用户领取的券购买该产品已达上限的错误码
        const val DISCOUNT_INVALID_100004 = "100004"

        //优惠券没有对应产品的错误码
        const val DISCOUNT_INVALID_100005 = "100005"

        //此优惠券只能在优惠后的总价小于某金额才能使用，若不满足此项要求，服务端会返回这个错误码
        const val DISCOUNT_INVALID_100007 = "100007"

        //优惠券领取时间未到
        const val DISCOUNT_INVALID_100008 = "100008"

        //产品无效的错误码
        const val DISCOUNT_INVALID_100010 = "100010"

        //有优惠券绑定，但优惠金额为0
        const val DISCOUNT_AMOUNT_UNAVAILABLE = "111111"

    }
}

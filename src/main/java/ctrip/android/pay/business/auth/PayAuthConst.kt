/*
 * Integer codes for each authentication channel and auth mode, plus string keys for reading auth
 * results.
 */
package ctrip.android.pay.business.auth

object PayAuthConst {
    // 银行卡认证标识
    const val BANK_CARD_AUTH = 1
    // 支付宝认证标识
    const val ALI_PAY_AUTH = 2
    // 微信认证标识
    const val WECHAT_PAY_AUTH = 3
    // 旅客信息认证标识
    const val TRAVEL_PEOPLE_AUTH = 4
    // 微信小程序认证标识
    const val WECHAT_MINI_PROGRAM_AUTH = 5

    /**
     * These two codes form a separate set whose values 1 and 2 overlap the channel values above,
     * so the two sets are not interchangeable.
     */
    const val GENERAL_AUTH_CODE = 2
    const val FASTPAY_AUTH_CODE = 1
    const val KEY_IS_SUCCESS_PAY_ALIPAY_AUTH: String = "payResultCode"
    const val KEY_THIRD_RESULTINFO_PAY_ALIPAY_AUTH: String = "thirdResultInfo"
}

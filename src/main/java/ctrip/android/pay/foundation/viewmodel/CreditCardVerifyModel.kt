/*
 * Mutable holder for a card's expiry, verification and new-card flags.
 */
package ctrip.android.pay.foundation.viewmodel

data class CreditCardVerifyModel(
    var isExpired: Boolean = false, // 卡是否过期
    var isNeedVerifyCardInfo: Boolean = false, // 是否需要验证卡
    var isNewCard: Boolean? = null) // 是否是新卡

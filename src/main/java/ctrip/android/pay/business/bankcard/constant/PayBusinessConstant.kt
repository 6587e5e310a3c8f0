/*
 * Holds the agreed maximum character length of the card number input.
 */
package ctrip.android.pay.business.bankcard.constant

object PayBusinessConstant {

    /**
     * 卡号输入框最大长度约定
     */
    const val CARD_NUM_MAX_LENGTH: Int = 23
}

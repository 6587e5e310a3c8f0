/*
 * Two distinct integer codes, 1 and 2, grouped under VerifyCode.
 */
package ctrip.android.pay.business.bankcard.constant

object VerifyCode {
    const val DATE_EXPIRED_CODE = 1
    const val REVERIFY_CARDINFO_CODE = 2
}

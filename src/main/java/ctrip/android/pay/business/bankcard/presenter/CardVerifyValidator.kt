/*
 * Contract for hiding the keyboard and checking an entered SMS code against its field.
 */
package ctrip.android.pay.business.bankcard.presenter

import ctrip.android.pay.business.bankcard.field.SmsCodeFieldItem

/**
 * CardPresenter-绑定验证相关
 */
interface CardVerifyValidator {
    fun clearInput()
    fun validateCode(smsCodeItem: SmsCodeFieldItem?, code: String?):Boolean
}

/*
 * Checks entered card data. verifyCardInfos returns a page model that may be null, and isSend
 * defaults to true.
 */
package ctrip.android.pay.business.bankcard.listener

import ctrip.android.pay.business.bankcard.field.SmsCodeFieldItem
import ctrip.android.pay.business.viewmodel.BankCardPageModel

interface BankCardVerifier {
    //校验卡信息
    fun verifyCardInfos(isShowError: Boolean, isSend: Boolean = true): BankCardPageModel?

    fun getCardInfo(): SmsCodeFieldItem?
}

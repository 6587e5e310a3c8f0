/*
 * Checks the entered card info and returns a possibly null page model; it also exposes the SMS
 * code view holder, and isHasInputItems defaults to true.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.business.bankcard.viewholder.SmsCodeViewHolder
import ctrip.android.pay.business.viewmodel.BankCardPageModel

interface IVerifyCardInfoCallback {

    /**
     * 输入信息是否合法
     */
    fun verifyCardInfos(isFromSms: Boolean, isHasInputItems: Boolean = true): BankCardPageModel?
    fun getSmsCodeViewHolder(): SmsCodeViewHolder?
}

/*
 * Presenter contract for handling an SMS code with a reference ID, and for hiding the soft
 * keyboard.
 */
package ctrip.android.pay.business.bankcard.presenter

import ctrip.android.pay.business.bankcard.viewholder.SmsCodeViewHolder

interface ICardSmsVerifyPresenter {
    fun smsHandle(codeHolder: SmsCodeViewHolder?, refID: String?): Boolean

    fun hideSoftInputFromWindow()
}

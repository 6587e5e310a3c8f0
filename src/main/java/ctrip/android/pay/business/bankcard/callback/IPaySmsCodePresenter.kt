/*
 * Delivers the possibly null page model after a code is sent, plus a signal to clear the reference
 * ID.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.business.viewmodel.BankCardPageModel

/**
 * Presenter callback to view
 */
interface IPaySmsCodePresenter {
    fun sendVerifyCodeCallback(bankCardPageModel: BankCardPageModel?)
    fun clearReferenceIDCallback()
}

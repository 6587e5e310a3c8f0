/*
 * Callbacks for the add-card page: a changed page model, which may be null, or a page reset.
 */
package ctrip.android.pay.business.bankcard.listener

import ctrip.android.pay.business.viewmodel.BankCardPageModel

/**
 *  添加银行卡页相关回调
 */
interface BankCardPageListener {

    fun onPageModelChanged(bankCardPageModel: BankCardPageModel?)

    fun onPageReset()

}

/*
 * Supplies the current card operation type, the credit card view, and whether the used card should
 * be saved during card info verification.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

interface IPayVerifyCardInfoCallbck {

    fun getOperateEnum() : PayCardOperateEnum?

    fun getPayCreditCardView() : PayCreditCardView?

    fun isSaveUseCard() : Boolean
}

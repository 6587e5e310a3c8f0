/*
 * Notifies a listener of a new card operation type together with an integer verify code.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

interface IUpdateCardEnumAndView {
    fun onUpdate(operateEnum: PayCardOperateEnum, verifyCode: Int)
}

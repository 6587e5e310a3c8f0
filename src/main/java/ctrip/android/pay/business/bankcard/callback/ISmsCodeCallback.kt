/*
 * Callbacks the SMS code flow uses to show discount alerts and to report bank association errors.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.util.ArrayList

interface ISmsCodeCallback {
    /**
     * 显示优惠信息
     */
    fun showDiscountAlertHandler(msg: CharSequence?, discounts: ArrayList<PDiscountInformationModel>?, callback: CtripDialogHandleEvent, result: Int? = 34)

    /**
     * Receives the error message and the bank code when associating with the bank fails.
     */
    fun associateWithBankOnError(msg: String?, bankCode: String?)
}

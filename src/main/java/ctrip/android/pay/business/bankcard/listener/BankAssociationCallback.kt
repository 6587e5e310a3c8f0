package ctrip.android.pay.business.bankcard.listener

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 *  首次输卡回调
 */
interface BankAssociationCallback {

    //首次输卡回调
    fun associateWithBankOnError(msg: String?, bankCode: String?)
    //显示优惠弹窗
    fun showDiscountAlertHandler(msg: CharSequence?, discounts: java.util.ArrayList<PDiscountInformationModel>?, callback: CtripDialogHandleEvent, result: Int?)
}

/*
 * Builds the bill email row: createEditModel sets the hint and title, and createView applies them
 * to a new PayEditableInfoBar with no further changes.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

/**
 * 银行卡页面账单电子邮箱输入框
 */
class BillEmailItem(context: Context?, logTraceViewModel: LogTraceViewModel?) : EditableInfoBarController(context, logTraceViewModel) {
    override fun createEditModel(): PayEditableInfoModel? {
        // No inputType is set here, unlike the bank and city rows, so the model's own default
        // applies.
        val infoModel = PayEditableInfoModel()
        infoModel.editHintStringResId = R.string.pay_bill_email_hint
        infoModel.titleStringResId = R.string.pay_bill_email_label
        return infoModel
    }

    override fun setArguments(vararg any: Any?) {
    }

    override fun createView(): View? {
        infoBar = PayEditableInfoBar(context)
        applyModelStyle(infoBar)
        return infoBar
    }

}

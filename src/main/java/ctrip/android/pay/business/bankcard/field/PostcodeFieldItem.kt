/*
 * Supplies the postcode input row of the bank card form: createView builds a PayEditableInfoBar
 * and styles it from the edit model, and createEditModel fills that model with the postcode hint
 * and label strings.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class PostcodeFieldItem(context: Context?, logTraceViewModel: LogTraceViewModel?) :
    EditableInfoBarController(context, logTraceViewModel) {

    override fun createView(): View? {
        infoBar = context.let { PayEditableInfoBar(it) }
        // The new bar is stored in the inherited infoBar field before styling, so later inherited
        // calls act on this same view.
        applyModelStyle(infoBar)
        return infoBar
    }

    override fun createEditModel(): PayEditableInfoModel? {
        val editModel = PayEditableInfoModel()
        editModel.editHintStringResId = R.string.pay_bill_postcode_hint
        editModel.titleStringResId = R.string.pay_bill_postcode_label
        return editModel
    }

    override fun setArguments(vararg originArgs: Any?) {
        // PostCode Field does not need arguments for the moment
    }
}

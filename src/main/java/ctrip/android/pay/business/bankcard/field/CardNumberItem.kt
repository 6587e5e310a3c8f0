/*
 * Builds the card-number input row as a PayEditableInfoBar with a BankCardTextHelper formatter.
 * The limit of 23 appears both in the formatter call and in editMaxLength, so a change must be
 * made in both places. Input is numeric. getEditorText removes every space, so callers get the
 * number without the spaces shown in the field.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.InputType
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.billaddress.BankCardTextHelper
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class CardNumberItem(context: Context, logTraceViewModel: LogTraceViewModel?) : EditableInfoBarController(context, logTraceViewModel) {

    override fun createView(): View? {
        return createCardNumberBar()
    }

    override fun setArguments(vararg args: Any?) {

    }

    private fun createCardNumberBar(): View {
        val editableInfoBar = PayEditableInfoBar(context)
        BankCardTextHelper.addCardNumberFormatter(editableInfoBar.getmEditText(), 23, false)
        // Styles the bar from the edit model before it becomes infoBar, matching the order in the
        // other items.
        applyModelStyle(editableInfoBar)
        infoBar = editableInfoBar
        return editableInfoBar
    }

    override fun createEditModel(): PayEditableInfoModel? {
        val orderPayWay = PayEditableInfoModel()
        orderPayWay.editMaxLength = 23
        orderPayWay.editHintStringResId = R.string.pay_input_card_num
        orderPayWay.inputType = InputType.TYPE_CLASS_NUMBER
        orderPayWay.titleStringResId = R.string.pay_creditcard_number
        return orderPayWay
    }

    override fun getEditorText(): String {
        return super.getEditorText().replace(" ", "")
    }
}

/*
 * Builds a multi-line free-text address row. The model supplies the hint, the title and a
 * multi-line input type. buildView styles the bar from that model, fixes the label width to DP_100
 * and switches the bar to multi-line. It then attaches an EditTextMoreLineTextWatcher that gets
 * both the edit field and the title view. This row has no help icon and logs no events.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.InputType
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

/**
 * 地址
 */
class PayAddressInputBar(context: Context?, logTraceViewModel: LogTraceViewModel?) : EditableInfoBarController(context, logTraceViewModel) {


    /**
     * Accepts no arguments; any that are passed are ignored.
     */
    override fun setArguments(vararg arguments: Any?) {
    }

    override fun createView(): View? {
        return buildView()
    }

    override fun createEditModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().apply {
            editHintStringResId = R.string.pay_bill_detail_address_hint
            titleStringResId = R.string.pay_bill_detail_address_label
            inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        }
    }

    private fun buildView(): View? {
        // Assigned to infoBar first, so the calls below and the base class getters all use the
        // same instance.
        infoBar = PayEditableInfoBar(context)
        applyModelStyle(infoBar)
        // Runs after applyModelStyle, so this label width replaces any width applied there.
        infoBar?.setLabelWidthByLine(getDimensionPixelOffset(R.dimen.DP_100))
        infoBar?.setMoreLine()

        val textView = infoBar?.titleTextView
        val editText = infoBar?.getmEditText()
        // The watcher gets both the edit field and the title view, and it defines how they respond
        // to text changes.
        editText?.addTextChangedListener(EditTextMoreLineTextWatcher(editText, textView))

        return infoBar
    }
}

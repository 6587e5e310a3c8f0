/*
 * Builds the bill-city row. createEditModel supplies the hint, the title and a multi-line input
 * type. createView applies them to a new PayEditableInfoBar and then fixes the label width at
 * DP_100. It also attaches an EditTextMoreLineTextWatcher bound to both the edit text and its
 * title label.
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
 * 银行卡页面账单城市输入框
 */
class BillCityItem(context: Context?, logTraceViewModel: LogTraceViewModel?) : EditableInfoBarController(context, logTraceViewModel) {
    override fun createEditModel(): PayEditableInfoModel? {
        val infoModel = PayEditableInfoModel()
        infoModel.editHintStringResId = R.string.pay_bill_city_hint
        infoModel.titleStringResId = R.string.pay_bill_city_label
        infoModel.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        return infoModel
    }

    /**
     * Takes no arguments; any values passed are ignored.
     */
    override fun setArguments(vararg any: Any?) {
    }

    override fun createView(): View? {
        infoBar = PayEditableInfoBar(context)
        applyModelStyle(infoBar)
        // Set after applyModelStyle, so this width is the one left in place even if the style also
        // sets one.
        infoBar?.setLabelWidthByLine(getDimensionPixelOffset(R.dimen.DP_100))
        infoBar?.setMoreLine()
        val label = infoBar?.getTitleTextView()
        val editText = infoBar?.getmEditText()
        // The watcher receives both the edit text and the label, so each edit can act on the two
        // together.
        editText?.addTextChangedListener(EditTextMoreLineTextWatcher(editText, label))
        return infoBar
    }

}

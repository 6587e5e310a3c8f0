/*
 * Editable province or state field. createEditModel supplies the hint, the label and the
 * multi-line input type. createView builds the PayEditableInfoBar and applies that model's style.
 * It then widens the label to 100dp, switches the bar to multi-line mode and attaches a watcher
 * over the edit text and title view. No arguments are used.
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
 * 省份/州 输入字段（可编辑）
 */
class PayProvinceInputView(
    context: Context?,
    logTraceViewModel: LogTraceViewModel?
) : EditableInfoBarController(context, logTraceViewModel) {

    /**
     * 构建编辑模型：提示语、标签与输入类型
     */
    override fun createEditModel(): PayEditableInfoModel? {
        val model = PayEditableInfoModel()
        model.editHintStringResId = R.string.pay_bill_province_hint
        model.titleStringResId = R.string.pay_bill_province_label
        model.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        return model
    }

    override fun setArguments(vararg args: Any?) {
        // 无需额外参数
    }

    override fun createView(): View? {
        infoBar = PayEditableInfoBar(context)
        applyModelStyle(infoBar)

        // 长标签宽度
        infoBar?.setLabelWidthByLine(getDimensionPixelOffset(R.dimen.DP_100))
        // 多行输入模式
        infoBar?.setMoreLine()

        // The watcher is given both the edit text and the title view, and it is added after
        // setMoreLine has switched the bar to multi-line mode.
        val menuTv = infoBar?.getTitleTextView()
        val editText = infoBar?.getmEditText()
        editText?.addTextChangedListener(EditTextMoreLineTextWatcher(editText, menuTv))

        return infoBar
    }
}

/*
 * Builds the bank-name row of the bank card page. createEditModel supplies the hint, the title and
 * a multi-line input type. createView makes a multi-line PayEditableInfoBar with max length -1 and
 * styles it from that model. Each touch-down on its edit text resets the label to the default
 * width.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

/**
 * 银行卡页面银行名称项
 */
class BankNameItem(context: Context,logTraceViewModel: LogTraceViewModel?) : EditableInfoBarController(context, logTraceViewModel) {

    override fun createView(): View? {
        // createInfoBar must run first, since it assigns the infoBar that applyModelStyle styles
        // and that the non-null assertions below rely on.
        createInfoBar()
        applyModelStyle(infoBar)
        // 按下输入框时恢复默认标题宽度
        infoBar!!.getmEditText().setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A freshly built PayEditableInfoModel supplies the default label width, so
                    // any width set earlier is replaced on every touch-down.
                    infoBar!!.setLabelWidthByLine(PayEditableInfoModel().labelWidth)
                }
                // Returning false leaves the touch unconsumed, so the edit text still handles it
                // normally.
                return false
            }
        })
        return infoBar
    }

    /**
     * Takes no arguments; any values passed are ignored.
     */
    override fun setArguments(vararg any: Any?) {
    }

    private fun createInfoBar() {
        infoBar = PayEditableInfoBar(context)
        infoBar?.setMoreLine()
        infoBar?.setMaxLength(-1)
    }

    override fun createEditModel(): PayEditableInfoModel? {
        val infoModel = PayEditableInfoModel()
        infoModel.editHintStringResId = R.string.pay_card_bank_hint
        infoModel.titleStringResId = R.string.pay_card_bank
        infoModel.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        return infoModel
    }

}

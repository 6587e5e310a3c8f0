/*
 * Supplies the province row of a card form as a PayEditableInfoBar. The row's title and hint come
 * from the default model. It is laid out with a fixed label width and multi-line input, and a
 * watcher tracks the text together with its title label.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import ctrip.android.basebusiness.ui.text.CtripTextView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayResourcesUtil

/**
 * 所在省份
 */
class ProvinceViewHolder(
    context: Context?,
    logTraceViewModel: LogTraceViewModel?
) :
    CardBaseViewHolder(context, logTraceViewModel) {
    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return  PayEditableInfoModel().apply {
            editHintStringResId = R.string.pay_bill_province_hint
            titleStringResId = R.string.pay_bill_province_label
            // Multi-line IME flag, so the field can hold text that wraps.
            inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        }
    }

    override fun initView(): View? {
        mPayEditableInfoBar = PayEditableInfoBar(context)
        setPayEditableInfoBar(mPayEditableInfoBar)
        // Fixed label width from DP_100, set before switching the bar to multi-line mode.
        mPayEditableInfoBar?.setLabelWidthByLine(PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_100))
        mPayEditableInfoBar?.setMoreLine()
        var editText: EditText? = null
        val txtLabel: CtripTextView? = mPayEditableInfoBar?.titleTextView
        mPayEditableInfoBar?.let {
            editText = it.getmEditText()
        }
        editText?.let {
            // The watcher receives both the edit text and the title view, so it can react to the
            // entered text alongside the label.
            it.addTextChangedListener(EditTextMoreLineTextWatcher(it, txtLabel))
        }
        return mPayEditableInfoBar
    }

    /**
     * Ignores any arguments passed in.
     */
    override fun setDatas(vararg args: Any) {}

}

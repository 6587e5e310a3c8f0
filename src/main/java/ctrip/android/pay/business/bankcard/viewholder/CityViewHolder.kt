/*
 * Builds the multi-line billing city field: the default model supplies hint, title and a
 * multi-line input type, and initView creates the bar, registers it with setPayEditableInfoBar,
 * makes it multi-line and returns it.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View
import ctrip.android.basebusiness.ui.text.CtripTextView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayResourcesUtil

class CityViewHolder(ctx: Context?, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(ctx, logTraceViewModel) {

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().also {
            it.editHintStringResId = R.string.pay_bill_city_hint
            it.titleStringResId = R.string.pay_bill_city_label
            it.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        }

    }

    override fun initView(): View? {

        // Each call creates a new bar and replaces any earlier one held in mPayEditableInfoBar.
        mPayEditableInfoBar = PayEditableInfoBar(context)

        setPayEditableInfoBar(mPayEditableInfoBar)

        // The label width is fixed from the DP_100 dimension resource rather than taken from the
        // model.
        mPayEditableInfoBar?.setLabelWidthByLine(PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_100))
        mPayEditableInfoBar?.setMoreLine()

        val label: CtripTextView? = mPayEditableInfoBar?.titleTextView
        val editText = mPayEditableInfoBar?.getmEditText()
        // The watcher gets both the edit text and the title label, so its reaction to typed text
        // can involve the label as well as the input.
        editText?.addTextChangedListener(EditTextMoreLineTextWatcher(editText, label))

        return mPayEditableInfoBar

    }

    override fun setDatas(vararg args: Any) {

    }
}

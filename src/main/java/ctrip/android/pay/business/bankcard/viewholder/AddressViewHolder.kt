/*
 * Builds a free-text, multi-line address row on top of the base holder's editable bar.
 * getDefaultPayEditableInfoModel supplies the hint, title and multi-line input type.
 * setPayEditableInfoBar reads that model through getPayEditableInfoModel when initView styles the
 * new bar. initView then widens the label, switches the bar to multi-line mode and attaches a
 * watcher tied to both the edit text and the title view.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayResourcesUtil

class AddressViewHolder(context: Context?, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context, logTraceViewModel) {
    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val payEditableInfoModel = PayEditableInfoModel()
        payEditableInfoModel.editHintStringResId = R.string.pay_bill_detail_address_hint
        payEditableInfoModel.titleStringResId = R.string.pay_bill_detail_address_label
        payEditableInfoModel.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        return payEditableInfoModel
    }

    override fun initView(): View? {
        // Must be assigned before the non-null assertions below.
        mPayEditableInfoBar = PayEditableInfoBar(context)
        setPayEditableInfoBar(mPayEditableInfoBar)
        // Runs after setPayEditableInfoBar, so this width is set after any model-supplied label
        // width.
        mPayEditableInfoBar!!.setLabelWidthByLine(PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_100))
        mPayEditableInfoBar!!.setMoreLine()
        val mTitleTextView = mPayEditableInfoBar!!.titleTextView
        val mEditText = mPayEditableInfoBar!!.getmEditText()
        mEditText?.addTextChangedListener(EditTextMoreLineTextWatcher(mEditText, mTitleTextView as TextView?))
        return mPayEditableInfoBar
    }

    /**
     * Takes no data; the row's text comes from user input or setPayEditableInfoText.
     */
    override fun setDatas(vararg args: Any) {}
}

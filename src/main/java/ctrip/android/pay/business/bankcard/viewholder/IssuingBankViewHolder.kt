/*
 * Builds the issuing bank field as a multi-line bar. initView first lets initIssuingBank create
 * and store the bar, and that must come before setPayEditableInfoBar and the non-null assertions
 * that follow. It then adds a touch listener and returns the bar.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class IssuingBankViewHolder(ctx: Context, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(ctx, logTraceViewModel) {


    override fun initView(): View? {
        initIssuingBank()
        setPayEditableInfoBar(mPayEditableInfoBar)

        // On each finger-down, the label width is reset to the labelWidth of a fresh
        // PayEditableInfoModel. Returning false leaves the touch unconsumed, so the edit text
        // still takes focus and places the cursor as usual.
        mPayEditableInfoBar!!.getmEditText().setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mPayEditableInfoBar!!.setLabelWidthByLine(PayEditableInfoModel().labelWidth)
                }
                return false
            }

        })
        return mPayEditableInfoBar
    }

    private fun initIssuingBank() {
        val bar = PayEditableInfoBar(context)
        bar.setMoreLine()
        bar.setMaxLength(-1)
        mPayEditableInfoBar = bar
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().also {
            it.editHintStringResId = R.string.pay_card_bank_hint
            it.titleStringResId = R.string.pay_card_bank
            it.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        }
    }

    override fun setDatas(vararg args: Any) {
    }
}

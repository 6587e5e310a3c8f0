/*
 * Builds the billing email field: the default model gives only hint and title, and initView
 * creates a plain bar, registers it through setPayEditableInfoBar and returns it, with no watcher,
 * length limit or disabled input.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class EmailViewHolder(ctx: Context?, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(ctx, logTraceViewModel) {


    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().also {
            it.editHintStringResId = R.string.pay_bill_email_hint
            it.titleStringResId = R.string.pay_bill_email_label
        }

    }

    override fun initView(): View? {
        // Each call makes a fresh bar and overwrites mPayEditableInfoBar.
        mPayEditableInfoBar = PayEditableInfoBar(context)

        setPayEditableInfoBar(mPayEditableInfoBar)

        return mPayEditableInfoBar

    }

    override fun setDatas(vararg args: Any) {

    }
}

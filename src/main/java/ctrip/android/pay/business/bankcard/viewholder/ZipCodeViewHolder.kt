/*
 * Provides the billing postcode row of the card form as a PayEditableInfoBar with a postcode hint
 * and label; it needs no data, so setDatas ignores its arguments.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class ZipCodeViewHolder(context: Context?, logTraceViewModel: LogTraceViewModel?) :
    CardBaseViewHolder(context, logTraceViewModel) {

    /**
     * Only the hint and title resource ids are set on the default model.
     */
    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val model = PayEditableInfoModel()
        model.apply {
            editHintStringResId = R.string.pay_bill_postcode_hint
            titleStringResId = R.string.pay_bill_postcode_label
        }
        return model
    }

    override fun initView(): View {
        // The bar is registered with the base class before that same instance is returned.
        mPayEditableInfoBar = PayEditableInfoBar(context)
        setPayEditableInfoBar(mPayEditableInfoBar!!)
        return mPayEditableInfoBar!!
    }

    override fun setDatas(vararg args: Any) {
    }
}

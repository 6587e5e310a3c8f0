/*
 * Builds the billing country field from a default model that holds only hint and title; initView
 * creates the bar, registers it through setPayEditableInfoBar and returns it with typing switched
 * off.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class CountrySelectViewHolder(ctx: Context?, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(ctx, logTraceViewModel) {

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().also {
            it.editHintStringResId = R.string.pay_bill_country_hint
            it.titleStringResId = R.string.pay_bill_country_label
        }

    }

    override fun initView(): View? {
        mPayEditableInfoBar = PayEditableInfoBar(context)

        setPayEditableInfoBar(mPayEditableInfoBar)

        // With the edit text disabled, the user cannot type a country into this field.
        mPayEditableInfoBar?.getmEditText()?.isEnabled = false
        return mPayEditableInfoBar

    }

    override fun setDatas(vararg args: Any) {

    }
}

/*
 * Builds the bill country-or-region row as a PayEditableInfoBar styled from its own hint and title
 * model. Its edit text is disabled, so the user cannot type into it.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

/**
 * 银行卡页面账单国家或地区输入框
 */
class BillCountryItem(context: Context?, logTraceViewModel: LogTraceViewModel?) : EditableInfoBarController(context, logTraceViewModel) {
    override fun createEditModel(): PayEditableInfoModel? {
        val infoModel = PayEditableInfoModel()
        infoModel.editHintStringResId = R.string.pay_bill_country_hint
        infoModel.titleStringResId = R.string.pay_bill_country_label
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
        // Once disabled, the edit text no longer takes input from the keyboard.
        infoBar?.getmEditText()?.isEnabled = false
        return infoBar
    }

}

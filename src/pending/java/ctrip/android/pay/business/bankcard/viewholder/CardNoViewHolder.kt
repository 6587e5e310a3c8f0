/*
 * Builds the card-number input row. It is a numeric field of at most 23 characters, and
 * BusinessCardUtil.fillBankNumSpace groups its text with spaces. getContent strips those spaces,
 * so callers receive bare digits.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View

import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.utils.BusinessCardUtil
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class CardNoViewHolder(context: Context,logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context,logTraceViewModel) {

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel?{
        val model = PayEditableInfoModel()
        // The spaces inserted between digit groups count toward this limit.
        model.editMaxLength = 23
        model.editHintStringResId = R.string.pay_input_card_num
        model.inputType = InputType.TYPE_CLASS_NUMBER
        model.titleStringResId = R.string.pay_creditcard_number
        return model
    }

    override fun setDatas(vararg args: Any) {

    }

    override fun getContent(): String {
        // For example, "6222 0000 1111" is returned as "622200001111".
        return super.getContent().replace(" ","")
    }

    override fun initView(): View? {
        return initNewBankCard()
    }


    private fun initNewBankCard(): View {
        val infoBar = PayEditableInfoBar(context)
        // The spacing helper is given the same 23 as the model's maximum length, so the formatted
        // text fits the field.
        BusinessCardUtil.fillBankNumSpace(infoBar.getmEditText(), 23, false)

        payEditableInfoBar = infoBar
        mPayEditableInfoBar = infoBar
        return infoBar
    }

}

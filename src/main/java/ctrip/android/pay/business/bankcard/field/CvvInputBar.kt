/*
 * Builds the card security-code row, a masked numeric input bar whose length limit, hint and
 * help-tip code depend on whether CardInputValidator.isAmex accepts the stored card number.
 * setArguments must run before the edit model is first read, because the base class creates that
 * model once and keeps it, fixing the length chosen from cardNumber at that moment.
 * applyModelStyle inside buildView is where that first read normally happens. Tapping the help
 * icon logs an event, hides the keyboard and passes a tip code to the listener.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.InputType
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.listener.TipClickListener
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.image.CardInputValidator
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.view.component.EditablePasswordTransformationMethod

class CvvInputBar(context: Context?, model: LogTraceViewModel?, private val tipListener: TipClickListener?) : EditableInfoBarController(context, model) {

    /**
     * Stays empty until setArguments supplies a value.
     */
    private var cardNumber: String = ""

    override fun createView(): View? {
        return buildView()
    }

    override fun setArguments(vararg arguments: Any?) {
        // Only the first argument is read, and a null or non-String value becomes "". Calling with
        // no arguments throws an index error.
        cardNumber = arguments[0] as? String ?: ""
    }

    private fun buildView() : View {
        val infoBar = PayEditableInfoBar(context)
        infoBar.setQuestImgVisibility(true)
        // Typed digits are shown masked through this transformation method.
        infoBar.getmEditText().setTransformationMethod(EditablePasswordTransformationMethod())
        infoBar.setOnQuestImgClickListener {
            logAction("c_pay_show_fill_in_bankcard_cvv_about")
            hideKeyboard()
            // Sends tip code 3 for Amex card numbers and 2 for all others. What each code shows is
            // up to the listener.
            tipListener?.clickTip(if (CardInputValidator.isAmex(cardNumber)) 3 else 2)
        }
        applyModelStyle(infoBar)
        infoBar.setEditTextClickListener {
            logAction("c_pay_show_fill_in_bankcard_cvv")
        }
        // Stored so the base class getters reach this bar; until then they return their defaults.
        this.infoBar = infoBar
        return infoBar
    }

    override fun createEditModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().apply {
            // For example, an Amex number gives a limit of 4 and the Amex hint, and any other
            // number gives 3 and the general hint.
            val maxLength = if (CardInputValidator.isAmex(cardNumber)) 4 else 3
            editMaxLength = maxLength
            editHintStringResId = if (maxLength == 4) R.string.creditcard_cvv_hint_amex else R.string.pay_creditcard_cvv_hint
            inputType = InputType.TYPE_CLASS_NUMBER
            titleStringResId = R.string.pay_creditcard_cvv
            iconHelpViewModel.setDoubleIcon(true)
        }
    }

}

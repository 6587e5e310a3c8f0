/*
 * Builds the card expiry-date row, a numeric input bar limited to five characters. Its help icon
 * logs an event, hides the keyboard and asks the tip listener for tip code 1. It takes no
 * arguments, so its edit model is fixed and can be created whenever applyModelStyle first reads
 * it.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.InputType
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.listener.TipClickListener
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class ExpireDateInputBar(context: Context, model: LogTraceViewModel?, private val tipListener: TipClickListener?) : EditableInfoBarController(context, model) {

    override fun createView(): View? {
        return buildView()
    }

    /**
     * Accepts no arguments; any that are passed are ignored.
     */
    override fun setArguments(vararg arguments: Any?) {
    }

    private fun buildView() : View {
        val infoBar = PayEditableInfoBar(context)
        infoBar.setQuestImgVisibility(true)
        infoBar.setOnQuestImgClickListener {
            logAction("c_pay_show_fill_in_bankcard_expire_about")
            hideKeyboard()
            tipListener?.clickTip(1)
        }
        applyModelStyle(infoBar)
        infoBar.setEditTextClickListener {
            logAction("c_pay_show_fill_in_bankcard_expire")
        }
        // Stored so the base class getters and setters act on this bar.
        this.infoBar = infoBar
        return infoBar
    }

    override fun createEditModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().apply {
            // This limit of five is passed to setEditMaxLength by applyModelStyle because it is
            // non-zero.
            editMaxLength = 5
            editHintStringResId = R.string.pay_creditcard_expire_date_hint_edit
            inputType = InputType.TYPE_CLASS_NUMBER
            titleStringResId = R.string.pay_creditcard_expire_date
            iconHelpViewModel.setDoubleIcon(true)
        }
    }

}

/*
 * Builds the certificate-number row. The view is created once and returned again on later
 * createView calls, and a click on its edit text logs a trace action. Its max length starts at 0
 * until setMaxLength is called, which CertificateTypeItem does with 20 or 40 depending on the card
 * type. getEditorText returns the text with every space removed.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

/**
 * 证件信息
 */
class IdCardNumberItem(context: Context?, logTraceViewModel: LogTraceViewModel?) : EditableInfoBarController(context, logTraceViewModel) {
    /**
     * Returned by getEditMaxLength; stays 0 until setMaxLength is called.
     */
    private var labelMaxLength: Int = 0

    fun setMaxLength(maxLength: Int) {
        labelMaxLength = maxLength
    }

    override fun createView(): View? {
        // Built only once, so repeated createView calls return the same bar and keep its listeners
        // and settings.
        if (infoBar == null) {
            infoBar = PayEditableInfoBar(context)
            applyModelStyle(infoBar)
            infoBar!!.setEditTextClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    logAction("c_pay_show_fill_in_bankcard_idcard_number")
                }
            })
        }
        return infoBar
    }

    /**
     * Takes no arguments; any values passed are ignored.
     */
    override fun setArguments(vararg any: Any?) {
    }

    override fun createEditModel(): PayEditableInfoModel? {
        val infoModel = PayEditableInfoModel()
        infoModel.editHintStringResId = R.string.pay_input_idcard_num
        infoModel.titleStringResId = R.string.pay_certificate_number_hint
        return infoModel
    }

    override fun getEditMaxLength(): Int {
        return labelMaxLength
    }

    override fun getEditorText(): String {
        // Removes all spaces from the inherited text; for example, "ab cd ef" gives "abcdef".
        return super.getEditorText().replace(" ", "")
    }
}

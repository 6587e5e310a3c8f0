/*
 * Watches the SMS code field and asks the card view's SMS holder to resend the code when the field
 * is full and its text differs from the text saved by FocusTagListener on focus.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import ctrip.android.pay.business.bankcard.field.EditableInfoBarController

/**
 * @Description 监听表单Change监听
 */
class SmsCodeTextWatcher(
    private val editText: EditText, private val infoBarController: EditableInfoBarController,
    private val fragment: PayCardHalfFragment
) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // 输入长度达到上限且内容与获得焦点时不同，重发短验码
        val textLength = sequence?.length ?: 0
        // Fires on every change once the length reaches the maximum, for example when a pasted
        // value fills the field.
        if (textLength >= infoBarController.getEditMaxLength() && editText.tag != editText.text.toString()) {
            fragment.getPayCreditCardView()?.getSmsCodeViewHolder()?.resendIfCardChanged()
        }
    }


    override fun afterTextChanged(s: Editable?) {
    }
}

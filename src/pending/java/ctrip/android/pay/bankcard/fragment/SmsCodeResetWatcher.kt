/*
 * Calls reset on the SMS code holder once the field reaches the holder's inputLength and its text
 * differs from the tag saved on focus.
 */
package ctrip.android.pay.bankcard.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import ctrip.android.pay.bankcard.viewholder.PayCardInfoBarHolder

class SmsCodeResetWatcher(val editText: EditText,
                          val cardInfoBarHolder: PayCardInfoBarHolder,
                          private val fragment: PayCardHalfFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text counts as length 0, and an unchanged full-length value is skipped.
        if ((s?.length ?: 0) >= cardInfoBarHolder.inputLength && editText.tag != editText.text.toString()) {
            fragment.payCreditCardView?.smsCodeViewHolder?.reset()
        }
    }

}

/*
 * Saves the EditText's current text into its tag each time it gains focus, so SmsCodeTextWatcher
 * can compare later edits against that snapshot.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.view.View
import android.widget.EditText

/**
 * @Description 获取焦点时记录当前文本
 */
class FocusTagListener(private val editText: EditText) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            editText.tag = editText.text.toString()
        }
    }

}

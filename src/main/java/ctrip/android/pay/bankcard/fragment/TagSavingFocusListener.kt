/*
 * On gaining focus, stores the field's current text in its tag for a later comparison with edited
 * text.
 */
package ctrip.android.pay.bankcard.fragment

import android.view.View
import android.widget.EditText

class TagSavingFocusListener(val editText: EditText) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            editText.tag = editText.text.toString()
        }
    }
}

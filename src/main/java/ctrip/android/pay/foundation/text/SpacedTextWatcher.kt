/*
 * Regroups an EditText's characters as 3, 4, then the rest, separated by spaces, on every change,
 * and reports the formatted text to an optional listener set through create.
 */
package ctrip.android.pay.foundation.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SpacedTextWatcher(private val editText: EditText?) : TextWatcher {

    interface TextFormatListener {
        fun onTextFormatted(s: CharSequence?)
    }
    private var listener: TextFormatListener? = null

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Spaces are stripped first so that regrouping already formatted text gives the same
        // result.
        var str: String = s.toString().replace(" ", "")

        // "13812345678" becomes "138 1234 5678"; "1234" becomes "123 4".
        if (str.length > 7) {
            str = str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7)
        } else if (str.length > 3) {
            str = str.substring(0, 3) + " " + str.substring(3)
        }

        // Blank after stripping, so the field is left as it is.
        if (str.isBlank()) {
            listener?.onTextFormatted(s)
        } else editText?.let {
            // The watcher is detached while setting text, otherwise setText would call
            // onTextChanged again and recurse.
            it.removeTextChangedListener(this)
            it.setText(str)
            it.setSelection(it.length())
            listener?.onTextFormatted(str)
            it.addTextChangedListener(this)
        }
    }

    companion object {
        @JvmStatic
        fun create(editText: EditText?, listener: TextFormatListener?): SpacedTextWatcher {
            val spacedTextWatcher = SpacedTextWatcher(editText)
            spacedTextWatcher.listener = listener
            editText?.addTextChangedListener(spacedTextWatcher)
            return spacedTextWatcher
        }
    }
}

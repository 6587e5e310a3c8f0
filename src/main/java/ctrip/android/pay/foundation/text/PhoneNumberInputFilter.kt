/*
 * Input filter that removes every character except digits and spaces from typed or pasted text.
 */
package ctrip.android.pay.foundation.text

import android.text.Spanned

/**
 * Phone number input: only digits and the spaces of the 3-4-4 grouping are let through.
 */
class PhoneNumberInputFilter : InputFilterBase() {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null) return null
        val sub = source.subSequence(start, end)
        // Example: pasting "12-34" keeps "1234", while an insertion made only of digits returns
        // null.
        val kept = sub.filter { it.isDigit() || it == ' ' }
        // null keeps the input as typed.
        return if (kept.length == sub.length) null else kept
    }
}

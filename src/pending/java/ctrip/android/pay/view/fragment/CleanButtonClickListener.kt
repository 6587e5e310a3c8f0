/*
 * Clears the card-number field when its clean button is tapped, and records the click through the
 * fragment's presenter only when the field held text.
 */
package ctrip.android.pay.view.fragment

import android.text.SpannableString
import android.view.View

import ctrip.android.pay.view.CtripCardBinEditText

internal class CleanButtonClickListener(private val editText: CtripCardBinEditText, private val fragment: CardBinFragment,private val hint: SpannableString) : View.OnClickListener {
    override fun onClick(view: View?) {
        // An empty field does nothing: no click is tracked and nothing is cleared.
        if (editText.getmEditText()?.text.toString().isNotEmpty()) {
            fragment.mPresenter?.trackClick("c_pay_bin_cancel")
            editText.editorText = (null)
        }
    }
}

/*
 * Applies padding, a text appearance style (through TextViewCompat) and text to the bound
 * HasTextView's text view. Each call does nothing if no view or text view is present.
 */
package ctrip.android.pay.business.finger

import android.graphics.Rect
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.host.HasTextView

class TextViewPresenter : CommonPresenter<HasTextView>() {
    fun setTextPadding(r: Rect){
        getView()?.textView?.setPadding(r.left, r.top, r.right, r.bottom)
    }

    fun setTextStyle(@StyleRes style: Int){
        getView()?.textView?.let { TextViewCompat.setTextAppearance(it, style) }
    }

    fun setText(sequence: CharSequence?) {
        getView()?.textView?.text = sequence
    }

}

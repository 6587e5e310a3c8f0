/*
 * Lets callers reach an implementer's TextView without knowing its concrete type.
 */
package ctrip.android.pay.business.host

import android.widget.TextView

interface HasTextView {
    val textView: TextView
}

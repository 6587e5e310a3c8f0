/*
 * Exposes one TextView through a read-only property for implementers.
 */
package ctrip.android.pay.business.iview

import android.widget.TextView

interface IDescriptionView {
    val textView: TextView
}

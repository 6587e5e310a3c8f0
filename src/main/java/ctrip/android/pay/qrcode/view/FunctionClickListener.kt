/*
 * Adapts a Kotlin lambda into a click listener that forwards each clicked view.
 */
package ctrip.android.pay.qrcode.view

import android.view.View

internal class FunctionClickListener(
    private val callback: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        callback(v)
    }
}

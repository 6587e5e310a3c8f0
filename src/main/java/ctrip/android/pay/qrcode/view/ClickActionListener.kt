/*
 * Adapts a Kotlin lambda into a View click listener, passing the clicked view through.
 */
package ctrip.android.pay.qrcode.view

import android.view.View

internal class ClickActionListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        action(view)
    }
}

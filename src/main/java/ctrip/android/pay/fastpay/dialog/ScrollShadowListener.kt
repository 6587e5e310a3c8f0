/*
 * Toggles a shadow view on each scroll event so that it shows only while content remains below the
 * visible area.
 */
package ctrip.android.pay.fastpay.dialog

import android.view.View
import ctrip.android.pay.fastpay.widget.ListenableScrollView

internal class ScrollShadowListener(private val scrollView: ListenableScrollView, private val shadowView: View) : ListenableScrollView.OnScrollChangeListener {
    override fun onScrolled(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Direction 1 means downward, so this is false once the bottom has been reached.
        if (!scrollView.canScrollVertically(1)) {
            shadowView.visibility = View.GONE
        } else {
            shadowView.visibility = View.VISIBLE
        }
    }
}

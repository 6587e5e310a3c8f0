/*
 * Sets the shadow's visibility after a layout pass, once the scroll view's content size is known,
 * using the same downward-scroll check that runs on scroll events.
 */
package ctrip.android.pay.fastpay.dialog

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import ctrip.android.pay.fastpay.widget.ListenableScrollView

internal class ShadowLayoutListener(private val textView: TextView,
                                    private val scrollView: ListenableScrollView,
                                    private val shadowView: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes this a one-shot check instead of one that reruns on every
        // later layout.
        textView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        if (!scrollView.canScrollVertically(1)) {
            shadowView.visibility = View.GONE
        } else {
            shadowView.visibility = View.VISIBLE
        }
    }
}

/*
 * Gives callers a thin handle on a DiscountMoreView that exists from construction onward, with
 * each public method forwarding to it through a null-safe call, so calls do nothing if the widget
 * is null.
 */
package ctrip.android.pay.fastpay.view

import android.content.Context
import android.view.View
import ctrip.android.pay.fastpay.widget.DiscountMoreView

/**
 * Wraps a DiscountMoreView created at construction.
 */
class ExpandView(private val context: Context) {

    private var widget: DiscountMoreView? = null
    init {
        this.widget = createWidget()
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.widget?.setClickListener(clickListener)
    }

    fun getView(): View? {
        // Callers place this view in their own layout.
        return this.widget?.rootView
    }

    /**
     * Sets the widget's visibility; pass a View visibility constant.
     */
    fun setIconResource(visiable: Int) {
        this.widget?.setVisibility(visiable)
    }

    private fun createWidget(): DiscountMoreView {
        return DiscountMoreView(this.context)
    }
}

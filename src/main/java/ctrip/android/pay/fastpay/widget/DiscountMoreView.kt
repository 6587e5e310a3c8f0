/*
 * Wraps a small layout, inflated once at construction, that holds one SVG icon tinted grey.
 * Callers place rootView themselves and control it only through a click listener and its
 * visibility.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor

class DiscountMoreView(private val context:Context) {
    var rootView:View? = null
        private set

    private fun getLayoutId(): Int {
        return R.layout.pay_discount_more_layout
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        rootView?.setOnClickListener(clickListener)
    }

    private fun initIcon() {
        val iconView = rootView?.findViewById<SVGImageView>(R.id.pay_discount_more_flag)
        iconView?.setSvgPaintColor(getColor(R.color.pay_color_cccccc))
        iconView?.setSvgSrc(R.drawable.pay_discount_more, context)
    }

    init {
        // Inflated with a null parent, so the root's layout params are not applied until a caller
        // adds rootView to a container. initIcon must run after this line because it looks the
        // icon up inside rootView.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        initIcon()
    }

    fun setVisibility(visibility: Int) {
        rootView?.visibility = visibility
    }
}

/*
 * Builds a discount row from an inflated layout and exposes setters for its icon, text, a loading
 * indicator and two separate click targets. Construction inflates the layout and binds the child
 * views once. Every setter afterwards goes through those cached references and does nothing if the
 * view was not found. Callers take rootView to place the row, and can pair startLoading and
 * stopLoading around asynchronous work.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.view.PayInfoLoadingView

class DiscountView(private val context: Context) {
    var iconView: SVGImageView? = null
        private set
    var rootView:View? = null
        private set
    private var contentView: TextView? = null
    private var wrapperView: View? = null
    private var loadingView: PayInfoLoadingView? = null

    init {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        // bindViews runs only when inflation produced a view, and it must come before any setter,
        // since the setters read the fields it fills.
        rootView?.let { bindViews(it) }
    }

    private fun getLayoutId(): Int {
        return R.layout.pay_discount_info_layout
    }

    private fun bindViews(rootView: View) {
        iconView = rootView.findViewById(R.id.pay_discount_cardicon)
        contentView = rootView.findViewById(R.id.pay_discount_content)
        loadingView = rootView.findViewById(R.id.pay_discount_info_view)
        // Colours here are resolved to values with getColor before being passed on, together with
        // two drawables for the loading view.
        loadingView?.setResource(getColor(R.color.pay_color_cccccc), R.drawable.pay_fast_discount_icon_info, getColor(R.color.pay_color_ee8011), R.drawable.pay_business_icon_loading)
        wrapperView = rootView.findViewById(R.id.pay_discount_info_wrapper)
    }

    fun setIconResource(resId: Int) {
        iconView?.setImageResource(resId)
    }

    /**
     * Takes a colour resource id, not a colour value, because it is resolved through getColor
     * before being applied to the SVG paint.
     */
    fun setIconColor(color: Int) {

        iconView?.setSvgPaintColor(getColor(color))
    }

    fun setIconSrc(resId: Int) {
        iconView?.setSvgSrc(resId, context)
    }

    fun setContent(content: String) {
        contentView?.setText(content)
    }

    /**
     * The wrapper is found inside rootView but gets its own listener, so a tap on the wrapper area
     * can be handled apart from a tap on the rest of the row.
     */
    fun setWrapperClickListener(clickListener: View.OnClickListener) {
        wrapperView?.setOnClickListener(clickListener)
    }

    fun setRootClickListener(clickListener: View.OnClickListener?) {
        rootView?.setOnClickListener(clickListener)
    }

    fun startLoading() {
        loadingView?.startLoading()
    }

    fun stopLoading() {
        loadingView?.stopLoading()
    }
}

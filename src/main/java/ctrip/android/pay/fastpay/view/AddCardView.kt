/*
 * Wraps a SelectInfoItemView styled as the add-card row. bind styles it once, and callers then
 * wire a click listener, take its root view and toggle setVisibility. The widget is created in
 * init, so every setter here can reach it.
 */
package ctrip.android.pay.fastpay.view

import android.content.Context
import android.view.View
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.widget.SelectInfoItemView
import ctrip.android.pay.foundation.util.getString
import ctrip.foundation.util.DeviceUtil

class AddCardView(private val context: Context) {
    private var widget: SelectInfoItemView? = null

    init {
        widget = createWidget()
    }

    fun bind() {
        // Hides the widget's loading slot rather than the whole row; callers turn that slot back
        // on through setVisibility.
        setVisibility(View.GONE)
        hideRightView()
        setIconSize()
        // Shows the selected-icon slot, which holds the add-card image sized to 16 dp by the calls
        // around this one.
        resetLayout()
        setIconResource(R.raw.pay_addbank_card)
        // Tints the selected-icon image grey; no text color is set here.
        setTextColor(R.color.pay_color_AAAAAA)
        setLeftIconResource(R.raw.pay_left_addcard_svg)
        setIconColor(R.color.pay_fast_pay_6CB1FF)
        setTitle(getString(R.string.pay_fast_pay_bind_card))
    }

    private fun createWidget(): SelectInfoItemView {
        return SelectInfoItemView(context)
    }

    private fun setLeftIconResource(iconResourceId: Int) {
        widget?.setCardIconSvg(iconResourceId)
    }

    private fun setIconColor(iconColorId: Int) {
        widget?.setCardIconColor(iconColorId)
    }

    private fun setIconSize() {
        val size = DeviceUtil.getPixelFromDip(16f)
        this.widget?.setSelectedIconSize(size, size)
    }

    private fun setIconResource(iconResourceId: Int) {
        this.widget?.setSelectedIconSrc(iconResourceId)
    }

    private fun setTextColor(textColor: Int) {
        widget?.setSelectedIconColor(textColor)
    }

    private fun setTitle(title: CharSequence?) {
        if (title != null) widget?.setCardTypeName(title)
    }

    private fun hideRightView() {
        widget?.setDiscountWrapperVisibility(View.GONE)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        widget?.setItemClickListener(clickListener)
    }

    fun getView(): View? {
        return widget?.rootView
    }

    fun setVisibility(visibility: Int) {
        widget?.setLoadingVisibility(visibility)
    }

    fun resetLayout() {
        widget?.showSelectedIcon()
    }
}

/*
 * Wraps one selectable payment-info row inflated from a fixed layout. It keeps references to the
 * row's icon, name, discount title, loading view, selection mark and discount wrapper. The
 * constructor inflates and binds these once; callers then add rootView to a parent and drive the
 * row only through the setters. Each setter goes through a nullable reference, so it does nothing
 * when the layout lacks that view id.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.view.PayInfoLoadingView

class SelectInfoItemView(private val context: Context) {
    var rootView: View? = null
        private set
    var cardIcon: SVGImageView? = null
        private set
    private var cardTypeView: TextView? = null
    private var discountTitleView: TextView? = null
    private var loadingView: PayInfoLoadingView? = null
    private var selectedIconView: SVGImageView? = null
    private var discountWrapper: View? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // until a parent gives it its own params.
        rootView = inflater.inflate(getLayoutId(), null)
        bindViews(rootView)
    }

    private fun bindViews(rootView: View?) {
        cardIcon = rootView?.findViewById(R.id.pay_cardicon)
        cardTypeView = rootView?.findViewById(R.id.pay_cardtype_name)
        discountTitleView = rootView?.findViewById(R.id.pay_card_discount_title)
        loadingView = rootView?.findViewById(R.id.pay_info_view)
        selectedIconView = rootView?.findViewById(R.id.pay_type_selected_view)
        discountWrapper = rootView?.findViewById(R.id.pay_rl_discount_wrapper)
    }

    private fun getLayoutId(): Int {
        return R.layout.pay_layout_selectinfo_item
    }

    /**
     * color is a color resource id, resolved through getColor in the same way as the R.color
     * values in setLoadingStyle.
     */
    fun setCardIconColor(color: Int) {
        cardIcon?.setSvgPaintColor(getColor(color))
    }

    fun setCardIconResource(drawable: Int) {
        cardIcon?.setImageResource(drawable)
        // Every icon change resets the size to a 20dp square, so a custom setCardIconSize call
        // must come after setCardIconResource or setCardIconSvg.
        setCardIconSize(getDimensionPixelOffset(R.dimen.dimen_20dp), getDimensionPixelOffset(R.dimen.dimen_20dp))
    }

    fun setCardIconSvg(resId: Int) {
        cardIcon?.setSvgSrc(resId, context)
        setCardIconSize(getDimensionPixelOffset(R.dimen.dimen_20dp), getDimensionPixelOffset(R.dimen.dimen_20dp))
    }

    fun setCardIconSize(width: Int, height: Int) {
        // Builds fresh params instead of editing the existing ones, so any rules or margins from
        // the layout XML are replaced by left alignment, vertical centring and a 10dp right
        // margin.
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.rightMargin = getDimensionPixelOffset(R.dimen.dimen_10dp)
        cardIcon?.layoutParams = layoutParams
    }

    fun setCardTypeName(typeName: CharSequence) {
        cardTypeView?.text = typeName
    }

    fun setCardTypeAlpha(alpha: Float) {
        cardTypeView?.alpha = alpha
    }

    fun setCardIconAlpha(alpha: Float) {
        cardIcon?.alpha = alpha
    }

    fun setDiscountTitle(title: CharSequence) {
        discountTitleView?.text = title
    }

    fun setDiscountTitleAlpha(alpha: Float) {
        discountTitleView?.alpha = alpha
    }

    fun setLoadingVisibility(visibility: Int) {
        loadingView?.visibility = visibility
    }

    fun setLoadingStyle() {
        loadingView?.setResource(getColor(R.color.pay_color_ff6231), R.drawable.pay_fast_discount_icon_info, getColor(R.color.pay_color_ee8011), R.drawable.pay_business_icon_loading)
    }

    fun showSelectedIcon() {
        selectedIconView?.visibility = View.VISIBLE
    }

    fun hideSelectedIcon() {
        // INVISIBLE rather than GONE keeps the space the mark occupies in the layout.
        selectedIconView?.visibility = View.INVISIBLE
    }

    fun setSelectedIconSrc(resId: Int) {
        selectedIconView?.setSvgSrc(resId, this.context)
    }

    fun setSelectedIconColor(color: Int) {
        selectedIconView?.setSvgPaintColor(getColor(color))
    }

    fun setSelectedIconSize(width: Int, height: Int) {
        // Replaces the params in the same way as setCardIconSize, but aligns right and adds no
        // margin.
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        selectedIconView?.layoutParams = layoutParams
    }

    fun setLoadingClickListener(listener: View.OnClickListener) {
        loadingView?.setOnClickListener(listener)
    }

    fun setDiscountWrapperVisibility(visibility: Int) {
        discountWrapper?.visibility = visibility
    }

    /**
     * A null listener clears the handler set on the whole row.
     */
    fun setItemClickListener(listener: View.OnClickListener?) {
        rootView?.setOnClickListener(listener)
    }

    fun setItemEnabled(enabled: Boolean) {
        // Sets only the root view's enabled flag; child views keep their own state.
        rootView?.isEnabled = enabled
    }

    fun showLoading() {
        loadingView?.startLoading()
    }

    fun hideLoading() {
        loadingView?.stopLoading()
    }
}

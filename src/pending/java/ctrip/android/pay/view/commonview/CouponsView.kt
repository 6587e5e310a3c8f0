/*
 * Builds a vertical coupon card on a white rounded background and rebuilds it from scratch on each
 * refresh call. Each refresh overload removes all children, inflates a top row and sometimes a
 * bottom row as HollowCircleView, fills their texts from the CouponsViewModel, then places the
 * row's circle. The listener and view model are read only while rows are inflated, so they must be
 * set before a refresh for the new rows to use them. The state constant is stored as the tag on
 * the top row and the gift icon.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.R
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.view.viewmodel.CouponsViewModel

class CouponsView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var topItemView: HollowCircleView? = null
    private var bottomItemView: HollowCircleView? = null
    private var giftIcon: SVGImageView? = null
    private var titleView: TextView? = null
    private var titleDescView: TextView? = null
    private var clickView: TextView? = null
    private var moreView: TextView? = null
    private var moreClickIcon: ImageView? = null
    private var onClickListener: View.OnClickListener? = null
    private var couponsViewModel: CouponsViewModel? = null

    init {
        this.setBackgroundResource(R.drawable.pay_round_rectangle_white)
        this.orientation = VERTICAL
    }

    companion object {
        const val COPONSVIEW_STATE_LOOKMORE = 1
        const val COPONSVIEW_STATE_CAN_USE = 2
    }

    /**
     * Two-row layout: a can-use top row plus a bottom "more coupons" row, so the top row gets the
     * top-item circle location instead of the single-item one.
     */
    fun refreshCouponsInfo(paySlectedCoupon: PDiscountInformationModel?, couponNumText: Int) {
        this.removeAllViews()
        addTopItem(paySlectedCoupon?.discountTitle, COPONSVIEW_STATE_CAN_USE)
        addBottomItem(couponNumText)
        updateCircleLocation(true)
    }

    /**
     * When couponWithTitle is false, the top row uses state 0, which hides the action text, and is
     * then greyed out and made unclickable; either way it is a single row.
     */
    fun refreshCouponsInfo(paySlectedCoupon: PDiscountInformationModel?, couponWithTitle: Boolean) {
        this.removeAllViews()
        if (!couponWithTitle) {
            addTopItem(paySlectedCoupon?.discountTitle)
            showDisabledState()
        } else {
            addTopItem(paySlectedCoupon?.discountTitle, COPONSVIEW_STATE_CAN_USE)
        }
        updateCircleLocation(false)
    }

    /**
     * Single row in look-more state, showing the promotion text as the title.
     */
    fun refreshCouponsInfo(mainPromotions: String?) {
        this.removeAllViews()
        addTopItem(mainPromotions, COPONSVIEW_STATE_LOOKMORE)
        updateCircleLocation(false)
    }

    /**
     * Only stores the listener; rows already on screen keep the previous one until the next
     * refresh.
     */
    fun setOnclickListener(click: View.OnClickListener) {
        this.onClickListener = click
    }

    fun setCouponsViewModel(couponsViewModel: CouponsViewModel?) {
        this.couponsViewModel = couponsViewModel
    }

    /**
     * The default state 0 matches neither constant, so the action text is hidden and the icon is
     * drawn grey.
     */
    private fun addTopItem(title: String?, couponViewState: Int = 0) {
        topItemView =
            LayoutInflater.from(context).inflate(R.layout.pay_layout_copons_item_top, null) as HollowCircleView?
        topItemView?.setBackgroundColor(Color.TRANSPARENT)
        giftIcon = topItemView?.findViewById(R.id.pay_copons_gift) as SVGImageView?
        titleView = topItemView?.findViewById(R.id.pay_copons_title) as TextView?
        titleDescView = topItemView?.findViewById(R.id.pay_copons_title_desc) as TextView?
        clickView = topItemView?.findViewById(R.id.pay_copons_click) as TextView?
        when (couponViewState) {
            COPONSVIEW_STATE_LOOKMORE ->
                clickView?.text = couponsViewModel?.lookMoreText()
            COPONSVIEW_STATE_CAN_USE ->
                clickView?.text = couponsViewModel?.canUseText()
            else ->
                clickView?.visibility = View.GONE
        }
        topItemView?.tag = couponViewState
        // A null onClickListener leaves the row without a listener.
        topItemView?.setOnClickListener(onClickListener)
        titleView?.text = title
        titleDescView?.text = couponsViewModel?.titleDescText()
        updateGiftIcon(couponViewState)
        this.addView(topItemView)
    }

    private fun addBottomItem(couponNumText: Int) {
        bottomItemView =
            LayoutInflater.from(context).inflate(R.layout.pay_layout_copons_item_bottom, null) as HollowCircleView?
        bottomItemView?.setBackgroundColor(Color.TRANSPARENT)
        moreView = bottomItemView?.findViewById(R.id.pay_copons_more) as TextView?
        moreView?.apply {
            // let runs even when the view model is null, and the text then becomes null. Otherwise
            // "{0}" is replaced with couponNumText - 1, so an example template "{0} more" with
            // couponNumText 3 gives "2 more".
            couponsViewModel?.moreCouponsText().let {
                text = it?.replace("{0}", (couponNumText - 1).toString())
            }
        }
        moreClickIcon = bottomItemView?.findViewById(R.id.pay_copons_more_click) as ImageView?
        bottomItemView?.setCircleLocation(HollowCircleView.bottomItemLocation())?.setCircleColor(ContextCompat.getColor(context, R.color.main_bg_pay))?.creator()
        bottomItemView?.setOnClickListener(onClickListener)
        this.addView(bottomItemView)
    }

    /**
     * couponWithTitle here only says whether a bottom row follows: true uses the top-item
     * location, false the single-item location.
     */
    private fun updateCircleLocation(couponWithTitle: Boolean) {
        if (!couponWithTitle) {
            topItemView?.setCircleLocation(HollowCircleView.singleItemLocation())?.setCircleColor(ContextCompat.getColor(context, R.color.main_bg_pay))?.creator()
        } else {
            topItemView?.setCircleLocation(HollowCircleView.topItemLocation())?.setCircleColor(ContextCompat.getColor(context, R.color.main_bg_pay))?.creator()
        }
    }

    /**
     * Look-more uses the orange gift graphic, can-use the blue tip graphic, and any other state
     * the same tip graphic in grey.
     */
    private fun updateGiftIcon(couponViewState: Int) {
        when (couponViewState) {
            COPONSVIEW_STATE_LOOKMORE -> setGiftSvg(R.color.pay_color_ff9913, R.raw.pay_copons_gift)
            COPONSVIEW_STATE_CAN_USE -> setGiftSvg(R.color.pay_color_19a0f0, R.raw.pay_info_tip_oblique)
            else -> setGiftSvg(R.color.pay_color_bbbbbb, R.raw.pay_info_tip_oblique)
        }
        giftIcon?.tag = couponViewState
        giftIcon?.setOnClickListener(onClickListener)
    }

    private fun setGiftSvg(@ColorRes color: Int, @RawRes resId: Int) {
        giftIcon?.setSvgPaintColor(ContextCompat.getColor(context,color))
        giftIcon?.setSvgSrc(resId, context)
    }

    /**
     * Acts on the fields of the most recently added top row, so it must run after addTopItem. It
     * removes the listener that addTopItem set on the row, but not the one on the gift icon.
     */
    private fun showDisabledState() {
        titleView?.setTextColor(ContextCompat.getColor(context, R.color.pay_color_bbbbbb))
        titleDescView?.visibility = View.VISIBLE
        clickView?.visibility = View.GONE
        topItemView?.setOnClickListener(null)
    }
}

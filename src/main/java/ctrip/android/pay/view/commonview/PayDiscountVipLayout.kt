/*
 * Renders one membership-discount row in one of four styles and holds the discount list behind it.
 * The constructor inflates the row's layout into this vertical, centered container. setViewStyle
 * then resizes the row, shows or hides the logo, title, use button and expand area, and records
 * the chosen style. setUseClickListener reads that stored style to pick which view gets clicks, so
 * setViewStyle must run first. The discount list is kept apart from the views and is handed out
 * through DiscountListProvider.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.setRightMargin
import ctrip.android.pay.foundation.util.setSize
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.view.card.DiscountListProvider
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import kotterknife.bindView

class PayDiscountVipLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), DiscountListProvider {
    /**
     * Starts as the logo, text and button style, but only this field is set; the views keep their
     * inflated look until setViewStyle is called.
     */
    private var viewStyle = STYLE_LOGO_TEXT_BUTTON
    private var discountList: List<PayDiscountItemModelAdapter>? = null

    init {
        // Inflation must come before any bound view below is read, because each one is looked up
        // in the inflated hierarchy on first access.
        LayoutInflater.from(context).inflate(R.layout.pay_discount_vip_layout, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
    }

    private val rlVipParent: RelativeLayout by bindView(R.id.rl_pay_discount_vip)
    private val svgLogo: SVGImageView by bindView(R.id.svg_pay_discount_vip_logo)
    private val tvTitle: TextView by bindView(R.id.tv_pay_discount_vip_statement)
    private val flUseBtn: FrameLayout by bindView(R.id.fl_pay_discount_vip_use)
    private val tvUseBtn: TextView by bindView(R.id.tv_pay_discount_vip_use)
    private val llExpand: LinearLayout by bindView(R.id.ll_pay_discount_vip_expand)

    /**
     * Each branch sets height, padding, visibility and sizes again, so switching styles leaves no
     * stale layout. A value that matches no constant is still stored but changes nothing; for
     * example, style 1 makes setUseClickListener take its whole-layout branch.
     */
    fun setViewStyle(style: Int) {
        viewStyle = style
        when (style) {
            STYLE_LOGO_TEXT_BUTTON -> {
                minimumHeight = dip2Pixel(74)
                llExpand.visibility = View.GONE

                val padding = dip2Pixel(10)
                // Right padding is zero here because the button has its own padding on every side.
                setPadding(padding, padding, 0, padding)

                svgLogo.setSize(dip2Pixel(30) to dip2Pixel(30))
                svgLogo.setRightMargin(padding)
                svgLogo.visibility = View.VISIBLE

                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tvTitle.setTextColor(getColor(R.color.pay_color_222222))
                tvTitle.setSize(WRAP_CONTENT to WRAP_CONTENT)

                flUseBtn.setPadding(padding, padding, padding, padding)
                flUseBtn.visibility = View.VISIBLE
                tvUseBtn.setTextColor(getColor(R.color.pay_color_34b0f2))
                tvUseBtn.setBackgroundResource(R.drawable.pay_discount_vip_use_btn_blue_shape)

                rlVipParent.gravity = Gravity.CENTER_VERTICAL
                rlVipParent.setTopMargin(0)
            }
            // This branch hides the button without touching its text color or background, so those
            // keep whatever an earlier style set.
            STYLE_LOGO_TEXT -> {
                minimumHeight = dip2Pixel(44)
                flUseBtn.visibility = View.GONE
                llExpand.visibility = View.GONE

                val padding = dip2Pixel(10)
                setPadding(padding, padding, padding, padding)

                svgLogo.setSize(dip2Pixel(18) to dip2Pixel(18))
                svgLogo.setRightMargin(dip2Pixel(4))
                svgLogo.visibility = View.VISIBLE

                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tvTitle.setTextColor(getColor(R.color.pay_color_262626))
                tvTitle.setSize(WRAP_CONTENT to WRAP_CONTENT)

                rlVipParent.gravity = Gravity.CENTER
                rlVipParent.setTopMargin(0)
            }
            // Matches the arrow style in button colors, padding and hidden logo, but uses a 44
            // minimum height, 15 text, a hidden expand area and no top margin.
            STYLE_TEXT_BUTTON -> applyTextButtonStyle()
            STYLE_TEXT_BUTTON_ARROW -> {
                minimumHeight = dip2Pixel(70)
                setPadding(dip2Pixel(15), 0, 0, 0)

                svgLogo.visibility = View.GONE
                llExpand.visibility = View.VISIBLE

                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tvTitle.setTextColor(getColor(R.color.pay_color_666666))
                tvTitle.setSize(MATCH_PARENT to WRAP_CONTENT)

                flUseBtn.setPadding(dip2Pixel(10), dip2Pixel(10), dip2Pixel(15), dip2Pixel(10))
                flUseBtn.visibility = View.VISIBLE
                tvUseBtn.setTextColor(getColor(android.R.color.white))
                tvUseBtn.setBackgroundResource(R.drawable.pay_discount_vip_use_btn_orange_shape)

                rlVipParent.gravity = Gravity.CENTER_VERTICAL
                // Shifts the row down by ten so it sits below the top edge while the expand area
                // is visible.
                rlVipParent.setTopMargin(dip2Pixel(10))
            }
        }
    }

    fun setLogo(logo: PayLogo?) {
        PayLogoHelper.bindLogo(context, logo, svgLogo)
    }

    fun setTitle(title: CharSequence?) {
        tvTitle.text = title
    }

    // In the arrow style only the button reacts; otherwise the whole layout is the click target.
    fun setUseClickListener(listener: OnClickListener?) {
        // The check uses the style stored by the last setViewStyle call. If the style changes
        // after this call, the listener stays on the old target.
        if (viewStyle == STYLE_TEXT_BUTTON_ARROW) {
            flUseBtn.setOnClickListener(listener)
            Views.setStateForDiffView(flUseBtn, this)
        } else {
            setOnClickListener(listener)
            // The button is made non-clickable so taps on it reach this layout's own listener.
            flUseBtn.isClickable = false
        }
    }

    /**
     * The listener is attached in every style, but the expand area is visible only in the arrow
     * style.
     */
    fun setExpandClickListener(listener: OnClickListener?) {
        llExpand.setOnClickListener(listener)
        Views.setStateForDiffView(llExpand, this)
    }

    fun setShowDiscountList(list: List<PayDiscountItemModelAdapter>?) {
        discountList = list
    }

    /**
     * Never returns null: before setShowDiscountList is called, or after it is given null, callers
     * get a new empty list.
     */
    override fun getShowDiscountList(): List<PayDiscountItemModelAdapter> = discountList ?: arrayListOf()

    private fun applyTextButtonStyle() {
        minimumHeight = dip2Pixel(44)
        setPadding(dip2Pixel(15), 0, 0, 0)

        svgLogo.visibility = View.GONE
        llExpand.visibility = View.GONE

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        tvTitle.setTextColor(getColor(R.color.pay_color_666666))
        tvTitle.setSize(MATCH_PARENT to WRAP_CONTENT)

        flUseBtn.setPadding(dip2Pixel(10), dip2Pixel(10), dip2Pixel(15), dip2Pixel(10))
        flUseBtn.visibility = View.VISIBLE
        tvUseBtn.setTextColor(getColor(android.R.color.white))
        tvUseBtn.setBackgroundResource(R.drawable.pay_discount_vip_use_btn_orange_shape)

        rlVipParent.gravity = Gravity.CENTER_VERTICAL
        rlVipParent.setTopMargin(0)
    }

    companion object {
        /**
         * Values start at 2; setViewStyle takes any Int but changes the layout only for these
         * four.
         */
        const val STYLE_LOGO_TEXT_BUTTON = 2
        const val STYLE_LOGO_TEXT = 3
        const val STYLE_TEXT_BUTTON = 4
        const val STYLE_TEXT_BUTTON_ARROW = 5
    }
}

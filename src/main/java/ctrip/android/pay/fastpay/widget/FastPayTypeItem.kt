/*
 * A RelativeLayout row that shows one payment way, filled from a PayMethodItem. The constructor
 * inflates a fixed layout into the row, looks up its child views and sets up the discount info
 * icon once. provideData then sets the texts, the left icon, the right marker, dimmed or full
 * styling and each view's visibility, and finally sets the row height from the number of visible
 * text lines. The pageTag it stores first is read later by applyDisabledStyle and updateRightIcon.
 * getLoadingProgressListener lets callers animate the discount icon while data loads.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.payitem.NewCardPayItem
import ctrip.android.pay.fastpay.payitem.TakeSpendPayItem
import ctrip.android.pay.fastpay.utils.createPayLogo
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.setLeftMargin
import ctrip.android.pay.foundation.util.setRightMargin
import ctrip.android.pay.foundation.view.PayInfoLoadingView
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil

class FastPayTypeItem @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val titleView: TextView
    private val iconView: SVGImageView
    private val descriptionView: TextView
    private val subDescriptionView: TextView
    private val rightIconView: SVGImageView
    private val redPointView: View
    private val discountInfoIconView: PayInfoLoadingView
    private val discountTagView: TextView
    private val descriptionRootLayout: LinearLayout

    /**
     * Recomputed on every provideData call: true only when the provider shows neither primary nor
     * secondary text. A false value selects the dimmed style.
     */
    var mIsSelectedable = true
    /**
     * Compared with "pay_quickpay" and "pay_main_quickpay"; the empty default matches neither, so
     * it gets the default styling.
     */
    private var pageTag: String = ""

    init {
        val root: View = LayoutInflater.from(getContext()).inflate(R.layout.pay_fast_payment_type_layout, this)
        // inflate with a parent and attach enabled returns the parent, so this sets the row's own
        // layout params to MATCH_PARENT by 66dp. That is why provideData can later read and change
        // layoutParams.height without a null check.
        applyLayoutParams(root)
        titleView = root.findViewById(R.id.fast_pay_way_name)
        iconView = root.findViewById(R.id.fast_pay_way_icon)
        descriptionView = root.findViewById(R.id.fast_pay_way_description)
        subDescriptionView = root.findViewById(R.id.fast_pay_way_sub_description)
        rightIconView = root.findViewById(R.id.fast_pay_right_icon_image)
        redPointView = root.findViewById(R.id.fast_pay_red_point)
        discountInfoIconView = root.findViewById(R.id.fast_pay_discount_info_icon)
        discountTagView = root.findViewById(R.id.fast_pay_discount_tag)
        descriptionRootLayout = root.findViewById(R.id.fast_pay_way_description_root)

        // Configured once here; the ProgressDisplay from getLoadingProgressListener switches this
        // view between startLoading and stopLoading.
        this.discountInfoIconView.setResource(
            getColor(R.color.pay_color_ff6231),
            R.raw.pay_fast_discount_icon_info,
            getColor(R.color.pay_color_ff6231),
            R.raw.pay_business_icon_loading
        )
    }

    private fun applyLayoutParams(root: View) {
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getDimension(R.dimen.pay_dp_66).toInt()
        )
        root.layoutParams = params
    }

    /**
     * Adds a 1px line with 16dp side margins. It has no RelativeLayout rules, so it sits at the
     * top of the row, and each call adds another one.
     */
    fun addDivider() {
        val divider = View(getContext()).apply {
            setBackgroundColor(getColor(R.color.pay_color_E0E0E0))
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 1)
        }
        setLeftMargin(divider, getDimension(R.dimen.dimen_16dp).toInt())
        setRightMargin(divider, getDimension(R.dimen.dimen_16dp).toInt())
        this.addView(divider)
    }

    /**
     * Takes View visibility constants. provideData later hides the red point again unless pageTag
     * is "pay_quickpay", so this call only lasts if it comes after provideData.
     */
    fun setRedDotAndChangeVisibility(redDotVisibility: Int, changeVisibility: Int) {
        redPointView.visibility = redDotVisibility
        rightIconView.visibility = changeVisibility
    }

    /**
     * Each call builds a new listener, but all of them drive the same discount icon.
     */
    fun getLoadingProgressListener(): ProgressDisplay = object : ProgressDisplay {
        override fun showProgress() {
            discountInfoIconView.startLoading()
        }

        override fun dismissProgress() {
            discountInfoIconView.stopLoading()
        }
    }

    fun provideData(
        provider: PayMethodItem,
        pageTag: String = "",
        showDiscountInfoIcon: Boolean = false,
        clickDiscountListener: OnClickListener
    ) {
        this.pageTag = pageTag
        titleView.text = provider.getTitle()
        descriptionView.text = provider.getDescription()
        // The sub-description is filled only for a TakeSpendPayItem on "pay_quickpay". Otherwise
        // it is cleared, so a reused row keeps no old text.
        if (provider is TakeSpendPayItem && pageTag == "pay_quickpay") {
            subDescriptionView.text = provider.getDisplayNote()
        } else {
            subDescriptionView.text = ""
        }
        // The click listener is attached only when discount info exists; without it, the icon is
        // hidden further down.
        if (provider.discountInfo != null) {
            discountInfoIconView.setOnClickListener(clickDiscountListener)
        }
        bindIcon(provider.getIconInfo(), provider.iconUrl)
        updateRightIcon(showDiscountInfoIcon)
        // For example, a provider with isPrimaryTextShown true gives false here, and the row is
        // dimmed.
        mIsSelectedable = !provider.isSecondaryTextShown && !provider.isPrimaryTextShown

        if (provider.discountInfo != null) {
            discountInfoIconView.visibility = View.VISIBLE
        } else {
            discountInfoIconView.visibility = View.GONE
        }

        // number of visible text lines, decides the item height below
        var count = 0
        if (provider is NewCardPayItem && provider.isDiscountAvailable()) {
            discountTagView.visibility = View.VISIBLE
        } else {
            discountTagView.visibility = View.GONE
        }

        // This runs after the visibility step above, so in the disabled case applyDisabledStyle
        // hides the discount icon even when discountInfo exists.
        if (!mIsSelectedable) {
            applyDisabledStyle()
        } else {
            applySelectedStyle()
        }
        // Visibility is worked out from the text already set, and each visible line adds one to
        // count.
        if (StringUtil.emptyOrNull(titleView.text.toString())) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            count++
        }

        if (StringUtil.emptyOrNull(descriptionView.text.toString())) {
            descriptionView.visibility = View.GONE
            descriptionRootLayout.visibility = View.GONE
        } else {
            descriptionView.visibility = View.VISIBLE
            descriptionRootLayout.visibility = View.VISIBLE
            count++
        }

        // With a sub-description, the description is kept to one line so three lines fit. Without
        // one, it may wrap to two.
        if (StringUtil.emptyOrNull(subDescriptionView.text.toString())) {
            subDescriptionView.visibility = View.GONE
            descriptionView.maxLines = 2
        } else {
            subDescriptionView.visibility = View.VISIBLE
            descriptionView.maxLines = 1
            count++
        }

        // With title, description and sub-description all present, count is 3 and the row becomes
        // 76dp. With title and description only, count is 2 and the row stays 66dp.
        if (count > 2) {
            layoutParams = layoutParams.apply {
                height = getDimension(R.dimen.pay_dimen_76dp).toInt()
            }
        } else {
            layoutParams = layoutParams.apply {
                height = getDimension(R.dimen.pay_dp_66).toInt()
            }
        }
    }

    /**
     * The right icon is dimmed only on "pay_main_quickpay"; on any other page it keeps its current
     * alpha.
     */
    private fun applyDisabledStyle() {
        titleView.alpha = 0.5f
        subDescriptionView.alpha = 0.5f
        iconView.alpha = 0.5f
        discountInfoIconView.visibility = View.GONE

        descriptionView.alpha = 0.5f
        if (pageTag == "pay_main_quickpay") {
            rightIconView.alpha = 0.5f
        }
    }

    /**
     * Restores full opacity on every view the disabled style may have dimmed on an earlier bind.
     * The discount icon's visibility is not restored here but set again in provideData.
     */
    private fun applySelectedStyle() {
        titleView.alpha = 1f
        subDescriptionView.alpha = 1f
        descriptionView.alpha = 1f
        rightIconView.alpha = 1f
        iconView.alpha = 1f
    }

    /**
     * Sources are tried in order: a non-zero resourceId, then a bank-code logo bound through
     * PayLogoHelper, then an SVG tinted with colorId. A failure in the SVG branch is only logged
     * and leaves the icon as it was.
     */
    private fun bindIcon(iconInfo: PayMethodItem.IconInfo, iconUrl: String) {
        if (iconInfo.resourceId != 0) {
            iconView.setImageResource(iconInfo.resourceId)
        } else if (!StringUtil.emptyOrNull(iconInfo.getBankCode())) {
            val payLogo = createPayLogo(iconInfo.getBankCode() ?: "", iconUrl)
            PayLogoHelper.bindLogo(FoundationContextHolder.context, payLogo, iconView)
        } else {
            try {
                iconView.setSvgPaintColor(resources.getColor(iconInfo.colorId))
                iconView.setSvgSrc(iconInfo.svgId, getContext())
            } catch (e: Exception) {
                LogUtil.e(e.toString())
            }
        }
    }

    /**
     * There are three cases. "pay_quickpay" gets a 10x17dp grey arrow and leaves the red point
     * alone. showDiscountInfoIcon gets an 18dp blue select SVG. Otherwise an 18dp circle drawable
     * is shown. Both of the last two cases hide the red point.
     */
    private fun updateRightIcon(showDiscountInfoIcon: Boolean) {
        if (pageTag == "pay_quickpay") {
            rightIconView.layoutParams.width = getDimension(R.dimen.dimen_10dp).toInt()
            rightIconView.layoutParams.height = getDimension(R.dimen.dimen_17dp).toInt()
            rightIconView.setSvgPaintColor(resources.getColor(R.color.pay_color_999999))
            rightIconView.setSvgSrc(R.raw.pay_common_icon_arrow, getContext())
        } else if (showDiscountInfoIcon) {
            rightIconView.layoutParams.height = getDimension(R.dimen.dimen_18dp).toInt()
            rightIconView.layoutParams.width = getDimension(R.dimen.dimen_18dp).toInt()

            rightIconView.setSvgPaintColor(resources.getColor(R.color.color_6cb1ff))
            rightIconView.setSvgSrc(R.raw.pay_svg_select, getContext())
            redPointView.visibility = View.GONE
        } else {
            rightIconView.layoutParams.height = getDimension(R.dimen.dimen_18dp).toInt()
            rightIconView.layoutParams.width = getDimension(R.dimen.dimen_18dp).toInt()
            rightIconView.setImageResource(R.drawable.pay_fast_pay_circle_blue)
            redPointView.visibility = View.GONE
        }
    }
}

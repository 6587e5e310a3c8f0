/*
 * Builds, in code, one row for a payment method in a list. The row has an icon at the left, a name
 * with an optional description stacked in the middle, and an info/loading button at the right that
 * stays hidden until asked for, all at least 64dp high. Callers fill the row through one of the
 * two messageFromProvider overloads. Each sets the name and icon, picks the description and wires
 * the info button to a DiscountClickListener. bindIcon chooses between a resource id, a remote
 * logo and a tinted SVG, and setInfoViewVisibility changes the text column's right margin to leave
 * room for the info button.
 */
package ctrip.android.pay.fastpay.pages.change

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.logo.PayLogoLoader
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.listener.DiscountClickListener
import ctrip.android.pay.fastpay.provider.PayWayInfo
import ctrip.android.pay.fastpay.provider.PayWayProvider
import ctrip.android.pay.fastpay.utils.BankLogoUtils
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.view.PayInfoLoadingView
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil

class FastPayPayWayItem : RelativeLayout {
    var mCardIconView: SVGImageView
    var mInfoView: PayInfoLoadingView
    private var payWayNameView: TextView
    private var subDescView: TextView
    /**
     * 64dp in pixels, used both as the row's minimum height and as the info view's height, so the
     * info view's padding can center its icon.
     */
    private val itemHeight = DeviceInfoUtil.getPixelFromDip(64f)

    val infoView: PayInfoLoadingView
        get() = mInfoView


    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        mCardIconView = SVGImageView(context)
        // A square icon of 20dp, placed 12dp from the left edge and centered vertically.
        val iconWidth = DeviceInfoUtil.getPixelFromDip(20f)
        val iconLayoutParams = RelativeLayout.LayoutParams(iconWidth, iconWidth)
        iconLayoutParams.addRule(ALIGN_PARENT_LEFT)
        iconLayoutParams.addRule(CENTER_VERTICAL)
        iconLayoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(12f)
        this.addView(mCardIconView, iconLayoutParams)
        mInfoView = PayInfoLoadingView(context)
        // The info view is 38dp wide and as tall as the row.
        var infoLayoutParams = RelativeLayout.LayoutParams(DeviceInfoUtil.getPixelFromDip(38f), itemHeight)
        infoLayoutParams.addRule(ALIGN_PARENT_RIGHT)
        infoLayoutParams.addRule(CENTER_VERTICAL)
        mInfoView.visibility = View.GONE
        // A vertical padding of (itemHeight − 14dp)/2 on each side leaves a 14dp-high area
        // centered in the row. A horizontal padding of 12dp on each side leaves 38 − 24 = 14dp, so
        // the drawable gets a 14×14dp box.
        mInfoView.setPadding(DeviceUtil.getPixelFromDip(12f)
                ,(itemHeight - DeviceUtil.getPixelFromDip(14f)) / 2
                , DeviceUtil.getPixelFromDip(12f),
                (itemHeight - DeviceUtil.getPixelFromDip(14f)) / 2)
        mInfoView.setResource(getColor(R.color.pay_color_ee8011),
                R.raw.pay_fast_discount_icon_info,
                getColor(R.color.pay_color_ee8011),
                R.raw.pay_business_icon_loading)

        this.addView(mInfoView, infoLayoutParams)
        // 说明文字
        var subLlayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The text column starts at 12 + 20 + 10 = 42dp, just to the right of the icon.
        subLlayoutParams.leftMargin = iconLayoutParams.leftMargin + iconLayoutParams.width +
                DeviceUtil.getPixelFromDip(10f)
        // 10dp is the starting gap; setInfoViewVisibility later replaces this margin through the
        // same params object.
        subLlayoutParams.rightMargin = DeviceUtil.getPixelFromDip(10f)
        subLlayoutParams.addRule(CENTER_VERTICAL)
        var subLayout = LinearLayout(context)
        subLayout.gravity = Gravity.CENTER_VERTICAL
        subLayout.orientation = LinearLayout.VERTICAL
        subLayout.setPadding(0, DeviceUtil.getPixelFromDip(10f), 0, DeviceUtil.getPixelFromDip(10f))
        this.addView(subLayout, subLlayoutParams)
        // payWayNameView
        var subWayNameLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        payWayNameView = TextView(context)
        payWayNameView.setTextAppearance(context, R.style.pay_text_18_384A5E)
        payWayNameView.maxLines = 2
        payWayNameView.ellipsize = TextUtils.TruncateAt.END
        subLayout.addView(payWayNameView, subWayNameLayoutParams)
        subDescView = TextView(context)
        subDescView.setTextAppearance(context, R.style.pay_text_13_808a8f)
        // Hidden until setSubDesc receives non-empty text.
        subDescView.visibility = View.GONE
        subDescView.maxLines = 2
        subDescView.ellipsize = TextUtils.TruncateAt.END
        // The same wrap-content params object is reused for both text views.
        subLayout.addView(subDescView, subWayNameLayoutParams)
        this.minimumHeight = itemHeight

    }

    constructor(context: Context) : this(context, null)

    fun setLoadingListener(loadListener: PayInfoLoadingView.OnLoadingChangeListener) {
        this.infoView.setOnLoadingChangeListener(loadListener)
    }

    /**
     * Variant for a highlighted row: it always shows the info button and uses a fixed light-blue
     * background. The description is shown only when cardTypeID > 0; a value of 0 leaves it
     * hidden. It sets no click listener on the row itself.
     */
    fun messageFromProvider(payWayProvider: PayWayProvider, discountClickListener: DiscountClickListener) {
        setPayWayName(payWayProvider.getPayWayName())
        bindIcon(payWayProvider.getIcon(), payWayProvider.getOrderToken())
        setBackgroundColor(getColor(R.color.pay_color_ecf6ff))
        if (payWayProvider.getCardInfo().cardTypeID > 0) {
            setSubDesc(payWayProvider.getSubDesc())
        }
        setInfoViewVisibility(true)
        infoView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                discountClickListener.onDiscountClick(payWayProvider.getCardInfo())
            }
        })
    }

    /**
     * Exactly one branch sets the description, in this order of priority: unusable, disabled,
     * discount, plain. An unusable row stays enabled, but the row click at the end swallows the
     * tap.
     */
    fun messageFromProvider(payWayProvider: PayWayInfo, clickListener: View.OnClickListener, discountClickListener: DiscountClickListener?) {
        setPayWayName(payWayProvider.getPayWayName())
        bindIcon(payWayProvider.getIcon(), payWayProvider.getOrderToken())
        if (payWayProvider.isUnusable()) {
            setSubDesc(payWayProvider.getUnusableDesc())
            setItemUnUseStyle()
        } else if (payWayProvider.isDisabled()) {
            setSubDesc(CharsHelper.MultiSpanBuilder().appendAppearance(payWayProvider.getDisabledDesc(),
                    R.style.pay_text_12_384A5E).build())
            setItemUnUseStyle()
            // A disabled view does not perform clicks, so the row listener set below never fires
            // for a disabled row.
            isEnabled = false
        } else if (payWayProvider.getDiscount() != null) {
            var discountInfo = payWayProvider.getDiscount()
            if (discountInfo != null) {
                setSubDesc(CharsHelper.MultiSpanBuilder().appendAppearance(discountInfo.discountTitle,
                        R.style.pay_text_12_ee8011).build())
            }
            // The info button is shown only when a discount exists, and tapping it passes that
            // discount to the optional listener; a null listener makes the tap do nothing.
            setInfoViewVisibility(discountInfo != null)
            infoView.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    discountClickListener?.onDiscountClick(discountInfo)
                }
            })
        } else {
            setSubDesc(payWayProvider.getSubDesc())
        }
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!payWayProvider.isUnusable()) clickListener.onClick(v)
            }
        })
    }

    private fun bindIcon(icon: PayWayInfo.PayWayIcon, orderToken: String) {
        // A non-zero resource id wins; otherwise a non-empty logo URL is loaded; otherwise the SVG
        // is tinted and set.
        if (icon.getIconResId() != 0) {
            mCardIconView.setImageResource(icon.getIconResId())
        } else if (!StringUtil.emptyOrNull(icon.getLogoUrl())) {
            loadLogo(icon.getLogoUrl() ?: "", orderToken)
        } else {
            // A failure while resolving the color or the SVG is only logged, and the icon is left
            // as it was.
            try {
                mCardIconView.setSvgPaintColor(resources.getColor(icon.getSvgColorResId()))
                mCardIconView.setSvgSrc(icon.getSvgResId(), context)
            } catch (e: Exception) {
                LogUtil.e(e.toString())
            }

        }
    }

    private fun loadLogo(logoUrl: String, orderToken: String) {
        // The logo is built from the URL together with the order token, then loaded with the
        // application context.
        val logo = BankLogoUtils.buildPayLogo(logoUrl, orderToken)
        PayLogoLoader.load(FoundationContextHolder.context, logo, mCardIconView)
    }

    fun setSubDesc(text: CharSequence) {
        // Empty text leaves the earlier text and visibility untouched, so this method never hides
        // a description that is already shown.
        if (!TextUtils.isEmpty(text)) {
            this.subDescView.setText(text)
            this.subDescView.visibility = View.VISIBLE
        }
    }

    fun setItemUnUseStyle() {
        // Dims the icon, name and description to half opacity and hides the info button.
        mCardIconView.alpha = 0.5f
        payWayNameView.alpha = 0.5f
        mInfoView.visibility = View.GONE
        subDescView.alpha = 0.5f
    }

    fun setPayWayName(payWayName: CharSequence?) {
        payWayNameView.text = payWayName
    }

    fun setInfoViewVisibility(visibility: Boolean) {
        // When the info view is shown, the text column's right margin becomes its 38dp width, so
        // the text does not run under the button. When it is hidden, the margin falls back to
        // 10dp.
        mInfoView.visibility = if (visibility) View.VISIBLE else View.GONE
        val infoWdith: Int
        if (visibility) {
            infoWdith = mInfoView.layoutParams.width
        } else {
            infoWdith = DeviceUtil.getPixelFromDip(10f)
        }
        // The cast holds because the constructor adds payWayNameView to the vertical LinearLayout.
        val textView = payWayNameView.parent as LinearLayout
        val params = textView.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = infoWdith
        textView.layoutParams = params
    }
}

/*
 * Builds a vertical title bar by inflating pay_custom_title_layout into itself, then offers
 * setters that restyle the views in it: a title and subtitle, a back icon with optional text, a
 * close icon, a divider line, a right-hand icon and shortcut views. Every view field is bound with
 * kotterknife's bindView, which looks the view up lazily on first use. That works because the
 * constructor inflates the layout before any setter can run. Most setters return this so calls can
 * be chained, for example setTitle(...).setLineVisibility(View.GONE).
 */
package ctrip.android.pay.business.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.AnimRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.setExtendOnClickListener
import ctrip.android.pay.foundation.view.BubbleLayout
import ctrip.foundation.util.DeviceUtil

import kotterknife.bindView

class PayCustomTitleView : LinearLayout {

    private val mTitle: TextView by bindView(R.id.pay_custom_title_tv)
    private val mBackSvg: SVGImageView by bindView(R.id.pay_custom_title_back_svg)
    private val mCloseSvg: SVGImageView by bindView(R.id.pay_custom_title_close_svg)
    private val mLine: View by bindView(R.id.pay_custom_title_line)
    private val mBackText: TextView by bindView(R.id.pay_custom_title_back_txt)
    /**
     * These two views are public, and nothing in this class reads or changes them, so callers
     * drive the shortcut dot and bubble directly.
     */
    val mShortcutdotView: View by bindView(R.id.pay_shortcut_reddot)
    val mShortcutTipView: BubbleLayout by bindView(R.id.pay_bubble_left)
    private val mShortcutClose: SVGImageView by bindView(R.id.pay_shortcut_close)
    private val mSubTitle: TextView by bindView(R.id.pay_sub_title)
    /**
     * Both setRightSvgSrc and setCustomViewSvgSrc configure this same icon.
     */
    private val mCustomView: SVGImageView by bindView(R.id.pay_custom_title_discount_icon)

    /**
     * This is the only constructor that inflates; the other two delegate here, so every
     * construction path inflates the layout exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.pay_custom_title_layout, this)
        orientation = LinearLayout.VERTICAL
    }


    /**
     * A color of 0 leaves the title's current color unchanged, so the value 0 itself can never be
     * applied through this parameter.
     */
    fun setTitle(title: CharSequence, color: Int = 0): PayCustomTitleView {
        this.mTitle.text = title
        if (color != 0) {
            this.mTitle.setTextColor(color.getColor())
        }
        return this
    }

    fun setTitleBold() {
        this.mTitle.paint.isFakeBoldText = true
    }

    fun setSubTitle(title: CharSequence) {
        this.mSubTitle.text = title
    }

    fun setSubTitleVisibility(visibility: Int) {
        this.mSubTitle.visibility = visibility
    }

    fun setBackSvgShow(visibility: Int): PayCustomTitleView {
        mBackSvg.visibility = visibility
        return this
    }

    /**
     * Null or blank text returns without touching any view, so earlier text and visibility stay as
     * they were. Otherwise the label is shown, and the back icon gets no right padding and a 27dp
     * width so it sits next to the label. requestLayout is needed because changing
     * layoutParams.width in place does not trigger a new layout on its own.
     */
    fun setBackText(text: String?): PayCustomTitleView {
        if (text.isNullOrBlank()) {
            return this
        }
        mBackText.text = text
        mBackText.visibility = View.VISIBLE
        mBackSvg.setPadding(DeviceUtil.getPixelFromDip(15f), DeviceUtil.getPixelFromDip(15f), 0, DeviceUtil.getPixelFromDip(15f))
        mBackSvg.layoutParams.width = DeviceUtil.getPixelFromDip(27f)
        requestLayout()
        return this
    }

    /**
     * The color is always applied; srcId 0 keeps the current graphic and only recolors it.
     */
    fun setBackSvgSrc(colorID: Int, srcId: Int = 0): PayCustomTitleView {
        this.mBackSvg.setSvgPaintColor(colorID.getColor())
        if (srcId != 0) {
            this.mBackSvg.setSvgSrc(srcId, context)
        }
        return this
    }

    fun setBackImgSrc(@DrawableRes srcId: Int): PayCustomTitleView {
        this.mBackSvg.setImageDrawable(ContextCompat.getDrawable(context, srcId))
        return this
    }

    /**
     * Passing false clears any running view animation on the back icon and ignores animId.
     */
    fun setBackAnim(needAnim: Boolean, @AnimRes animId: Int): PayCustomTitleView {
        if (!needAnim) {
            mBackSvg.clearAnimation()
        } else {
            val animation = AnimationUtils.loadAnimation(context, animId)
            mBackSvg.startAnimation(animation)
        }
        return this
    }

    fun setRightSvgSrc(color: Int, srcId: Int = 0): PayCustomTitleView {
        this.mCustomView.setSvgPaintColor(color.getColor())
        if (srcId != 0) {
            this.mCustomView.setSvgSrc(srcId, context)
        }
        return this
    }

    fun setCloseSvgVisibility(visibility: Int): PayCustomTitleView {
        mCloseSvg.visibility = visibility
        return this
    }

    /**
     * The same listener goes on both the back icon and the back text, so tapping either one acts
     * as back.
     */
    fun setBackSvgClickListener(listener: OnClickListener): PayCustomTitleView {
        setExtendOnClickListener(mBackSvg, listener)
        setExtendOnClickListener(mBackText, listener)
        return this
    }

    fun setCloseSvgClickListener(listener: OnClickListener): PayCustomTitleView {
        setExtendOnClickListener(mCloseSvg, listener)
        return this
    }

    fun setLineVisibility(visibility: Int): PayCustomTitleView {
        mLine.visibility = visibility
        return this
    }

    /**
     * which picks the target by the companion values: 0 pads the back icon, 1 the close icon, and
     * the value from getIconBoth() pads both. Any other value changes nothing, and the same
     * padding is used on all four sides.
     */
    fun setIconPadding(which: Int, padding: Int) {
        if (which == ICON_LEFT) {
            mBackSvg.setPadding(padding, padding, padding, padding)
        } else if (which == ICON_RIGHT) {
            mCloseSvg.setPadding(padding, padding, padding, padding)
        } else if (which == iconBoth) {
            mBackSvg.setPadding(padding, padding, padding, padding)
            mCloseSvg.setPadding(padding, padding, padding, padding)
        }
    }

    fun setShortcutClickListener(listener: OnClickListener): PayCustomTitleView {
        setExtendOnClickListener(mShortcutClose, listener)
        return this
    }

    fun setCustomViewSvgSrc(colorID: Int, srcId: Int = 0): PayCustomTitleView {
        this.mCustomView.setSvgPaintColor(colorID.getColor())
        if (srcId != 0) {
            this.mCustomView.setSvgSrc(srcId, context)
        }
        return this
    }

    fun setCustomViewSvgShow(visibility: Int): PayCustomTitleView {
        mCustomView.visibility = visibility
        return this
    }

    /**
     * Unlike the other click setters, this one uses the plain setOnClickListener rather than
     * setExtendOnClickListener.
     */
    fun setCustomViewClickListener(listener: OnClickListener) {
        mCustomView.setOnClickListener(listener)
    }

    fun setCustomViewPadding(padding: Int) {
        mCustomView.setPadding(padding, padding, padding, padding)
    }

    companion object {
        private val ICON_LEFT = 0
        private var ICON_RIGHT = 1
        // Applies the padding to both the back and the close icon
        private var iconBoth = -1

        /**
         * ICON_LEFT and ICON_RIGHT are private, so outside callers reach the left and right cases
         * of setIconPadding by passing 0 or 1. This getter supplies the both-icons value.
         */
        fun getIconBoth(): Int {
            return iconBoth
        }
    }
}

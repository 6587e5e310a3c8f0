/*
 * Renders one coupon row from an inflated layout: a tag on a sawtooth background, a title, an
 * optional subtitle, and an optional operation label with an arrow. Callers fill the row through
 * setters after construction, and blank subtitle or operation text hides that view instead of
 * leaving empty space. Row clicks go to the sawtooth click area rather than this layout. Operation
 * clicks go to the operation parent, and a pressed drawable and a normal drawable for the two
 * areas are handed to Views.setStateForDiffView.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.R
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDrawable
import ctrip.android.pay.foundation.view.component.SawtoothLayout
import kotterknife.bindView

class CouponItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * Tag style codes for setTagStyle; any value other than TAG_STYLE_BLUE gets the red
     * background, so TAG_STYLE_RED is never compared against.
     */
    companion object {
        const val TAG_STYLE_BLUE = 1
        const val TAG_STYLE_RED = 2
    }

    /**
     * These delegates look up views by id among the children, so they can only be read once init
     * has inflated the layout.
     */
    private val slTagBinding = bindView<SawtoothLayout>(R.id.sl_pay_discount_item_type_tag)
    private val tvTagBinding = bindView<TextView>(R.id.tv_pay_discount_item_type_tag)
    private val tvTitleBinding = bindView<TextView>(R.id.tv_pay_discount_item_title)
    private val tvSubtitleBinding = bindView<TextView>(R.id.tv_pay_discount_item_subtitle)
    private val tvOperationBinding = bindView<TextView>(R.id.tv_pay_discount_item_operation)
    private val sivOperationArrowBinding = bindView<SVGImageView>(R.id.siv_pay_discount_item_operation_arrow)

    private val slClickAreaBinding = bindView<SawtoothLayout>(R.id.sl_pay_discount_item_click_area)
    private val llOperationParentBinding = bindView<LinearLayout>(R.id.ll_pay_discount_item_operation_parent)

    private val slTag by slTagBinding
    private val tvTag by tvTagBinding
    private val tvTitle by tvTitleBinding
    private val tvSubtitle by tvSubtitleBinding
    private val tvOperation by tvOperationBinding
    private val sivOperationArrow by sivOperationArrowBinding
    private val slClickArea by slClickAreaBinding
    private val llOperationParent by llOperationParentBinding

    /**
     * Inflation has to come first because the last line of init reads tvOperation, which is looked
     * up among the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.pay_discount_coupon_layout_item, this)
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.pay_shape_rect_5dp_white)
        tvOperation.setTextColor(getColor(CodeBasedThemeHelper.getResId(5)))
    }

    /**
     * Only the tag and the title follow the enabled state; the subtitle, operation text and arrow
     * keep their own state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        slTag.isEnabled = enabled
        tvTitle.isEnabled = enabled
    }

    fun setDiscountTag(tag: CharSequence?) {
        tvTag.text = tag
    }

    fun setTagStyle(style: Int) {
        if (style == TAG_STYLE_BLUE) {
            slTag.setBackgroundResource(R.drawable.pay_discount_coupon_rect_gradient_blue)
        } else {
            slTag.setBackgroundResource(R.drawable.pay_discount_coupon_rect_gradient_red)
        }
    }

    fun setTitle(title: CharSequence?) {
        tvTitle.text = title
    }

    fun setSubtitle(subtitle: CharSequence?) {
        // Null, empty or whitespace-only text sets the subtitle to GONE so it takes no space; any
        // other text makes it visible again, which matters when a row is rebound.
        if (subtitle.isNullOrBlank()) {
            tvSubtitle.visibility = View.GONE
            return
        }
        tvSubtitle.text = subtitle
        tvSubtitle.visibility = View.VISIBLE
    }

    fun setOperationText(text: CharSequence?) {
        if (text.isNullOrBlank()) {
            tvOperation.visibility = View.GONE
            return
        }
        tvOperation.text = text
        tvOperation.visibility = View.VISIBLE
    }

    fun showOperationArrow(show: Boolean) {
        sivOperationArrow.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The listener is put on the click area instead of this layout, so taps on the row outside
     * that area do not trigger it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        slClickArea.setOnClickListener(l)
    }
    /**
     * Along with the listener, the pressed drawable and the selector drawable are passed with the
     * operation parent and the click area to Views.setStateForDiffView.
     */
    fun setOperationClickListener(l: OnClickListener?) {
        llOperationParent.setOnClickListener(l)
        val pressed = getDrawable(R.drawable.pay_shape_rect_coupon_content_pressed)
        val normal = getDrawable(R.drawable.pay_selector_rect_coupon_content)
        Views.setStateForDiffView(llOperationParent, slClickArea, pressed, normal)
    }
}

/*
 * Shows a pale strip with the title in bold followed by the discount notice, and opens a
 * half-screen description when the strip is tapped. createView builds a FrameLayout holding a
 * PayFoldTextView and leaves it GONE. updateDiscount fills in the text and shows the strip, so it
 * must come after createView, because before that both views are null and the call does nothing.
 * needsFold measures the same combined text against the usable width and records a fold mode, and
 * commitFoldMode reports whether that mode changed since the last commit. bindClick wires the tap
 * to a DescriptionFragment built from the current title and discount.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.R
import ctrip.android.pay.business.callback.ActionCallback
import ctrip.android.pay.business.fragment.DescriptionFragment
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.business.view.PayFoldTextView
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.foundation.util.DeviceUtil

/**
 * 优惠说明
 *
 * 负责渲染标题+折扣notice 组合文案、判断是否需要折叠、绑定点击弹出说明。
 */
class PayDiscountNoticeView(
    private val context: Context,
    val title: String?,
    var discount: PDiscountInformationModel?
) : ViewSupplier {

    private var containerView: View? = null
    private var foldTextView: PayFoldTextView? = null

    /**
     * Fold mode from the latest needsFold call: -1 until needsFold has run, 1 when the text fits
     * on one line, 2 when it is wider than one line.
     */
    private var foldMode: Int = -1
    /**
     * Mode last committed: the first needsFold call sets it, and after that only commitFoldMode
     * changes it.
     */
    private var initialFoldMode: Int = -1

    override fun createView(): View? {
        containerView = FrameLayout(context).apply {
            setBackgroundColor(getColor(R.color.pay_color_FFF8F2))
            setPadding(getDimensionPixelOffset(R.dimen.DP_15), 0, getDimensionPixelOffset(R.dimen.DP_15), 0)
        }
        foldTextView = PayFoldTextView(context).apply {
            setNeedRecalculate(true)
            setSupportFold(true)
            maxLines = 2
            setTextColor(getColor(R.color.pay_color_666666))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            gravity = Gravity.CENTER_VERTICAL
        }
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_VERTICAL }
        (containerView as? FrameLayout)?.addView(foldTextView, lp)
        // The strip stays hidden until updateDiscount supplies text, so an empty bar is never
        // shown.
        containerView?.visibility = View.GONE
        return containerView
    }

    /**
     * 渲染组合文案并将容器改为可见
     */
    fun updateDiscount(discount: PDiscountInformationModel?) {
        this.discount = discount
        foldTextView?.apply {
            // buildNoticeText puts the title at the very start of the text, so its length tells
            // the fold view how many leading characters belong to the title; null or empty titles
            // count as zero.
            if (title != null && title.isNotEmpty()) {
                setTitleLength(title.length)
                setIsIncludeTitle(true)
            } else {
                setTitleLength(0)
                setIsIncludeTitle(false)
            }
            text = buildNoticeText()
        }
        containerView?.visibility = View.VISIBLE
    }

    fun measureText(text: CharSequence): Float {
        // The fold view's paint carries its 12dp text size, so widths match what is drawn; before
        // createView this returns 0, so needsFold then reports no fold.
        return foldTextView?.paint?.measureText(text, 0, text.length) ?: 0f
    }

    /**
     * 计算折叠方案并记录
     *
     * @return 文案宽度超出一行时 true
     */
    fun needsFold(): Boolean {
        // Usable width is the screen width minus the 15dp padding on both sides; if DP_15 is 45 px
        // on a 1080 px screen, text wider than 990 px needs folding.
        val textWidth = DeviceUtil.getScreenWidth() - getDimensionPixelOffset(R.dimen.DP_15) * 2
        val isRequired = measureText(buildNoticeText()) > textWidth
        // 2：超出一行；1：一行可展示
        if (isRequired) {
            recordInitialMode(2)
            foldMode = 2
        } else {
            recordInitialMode(1)
            foldMode = 1
        }
        return isRequired
    }

    private fun recordInitialMode(mode: Int) {
        // Only the very first needsFold call records, because foldMode is no longer -1 after it.
        if (foldMode == -1 && initialFoldMode == -1) {
            initialFoldMode = mode
        }
    }

    /**
     * @return 相对上次记录的方案是否发生变化
     */
    fun commitFoldMode(): Boolean {
        // Example: the first needsFold gives 1, so commit returns false. Longer text later gives
        // 2, so commit returns true and stores 2, and a repeat commit returns false.
        val current = foldMode != initialFoldMode
        if (current) {
            initialFoldMode = foldMode
        }
        return current
    }

    /**
     * 绑定点击展开 [DescriptionFragment]
     */
    fun bindClick(
        fragmentInAttach: PayHalfScreenView?,
        fragmentManager: FragmentManager
    ) {
        foldTextView?.setClickCallback(object : ActionCallback {
            override fun onAction() {
                // The discount field is read at tap time, so an updateDiscount made after
                // bindClick is still used.
                showDescription(fragmentInAttach, discount, title, fragmentManager)
            }
        })
    }

    private fun showDescription(
        fragmentInAttach: PayHalfScreenView?,
        discount: PDiscountInformationModel?,
        title: String?,
        fragmentManager: FragmentManager
    ) {
        // Each line break is doubled, so notice lines are separated by a blank line in the
        // description.
        val content = discount?.notice?.replace("\n", "\n\n") ?: ""
        val displayRaw = when {
            title == null -> ""
            // The last character of the title is dropped, so "Offer:" becomes "Offer"; a
            // one-character title is kept whole.
            title.length > 1 -> title.substring(0, title.length - 1)
            else -> title
        }
        val descriptionFragment = DescriptionFragment.create(
            content,
            null,
            false,
            false,
            displayRaw,
            DescriptionFragment.defaultMargin,
            R.style.pay_text_14_666666,
            false
        )
        val height: Int? = fragmentInAttach?.height
        // "fromHeight" is passed only for a positive host height. It is merged into any existing
        // arguments so the ones set by create are kept.
        if (height != null && height > 0) {
            val bundle = Bundle().apply { putInt("fromHeight", height) }
            val fragArgs = descriptionFragment.arguments
            if (fragArgs == null) {
                descriptionFragment.arguments = bundle
            } else {
                fragArgs.putAll(bundle)
            }
        }
        gotoHalfFragmentWithBackground(fragmentManager, descriptionFragment)
    }

    fun hide() {
        containerView?.visibility = View.GONE
    }

    /**
     * 拼接组合文案：title 段加粗，notice 普通
     */
    private fun buildNoticeText(): CharSequence {
        val combinedText = SpannableStringBuilder(title ?: "")
        // A title made only of spaces is still added to the text but gets no bold span.
        if (!title.isNullOrBlank()) {
            combinedText.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                title.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // A missing notice appends nothing, so the text is just the title.
        combinedText.append(discount?.notice ?: "")
        return combinedText
    }
}

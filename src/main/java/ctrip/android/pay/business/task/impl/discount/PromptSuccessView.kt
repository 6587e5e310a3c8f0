/*
 * Shows a success prompt with a struck-through order amount, a discount line, a styled paid amount
 * and an OK button. The constructor inflates the layout into this view before any bound view is
 * used. It themes the button, the discount text and the leading icon, and shows either the check
 * icon or the UnionPay icon depending on isUnionPay. Callers then fill in the text through the
 * setters and attach the OK listener.
 */
package ctrip.android.pay.business.task.impl.discount

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDrawable
import ctrip.android.pay.foundation.util.getString

import kotterknife.bindView

class PromptSuccessView @JvmOverloads constructor(
    context: Context,
    private val isUnionPay: Boolean,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    /**
     * These views are resolved lazily by id, so they can only be used after init has inflated the
     * layout.
     */
    private val tvOrderAmount: TextView by bindView(R.id.pay_tv_discount_order_amount)
    private val orderAmountLeadingIcon: SVGImageView by bindView(R.id.discount_amount_leading_icon)
    private val tvDiscountAmount: TextView by bindView(R.id.pay_tv_discount_minus_amount)
    private val tvPaidAmount: TextView by bindView(R.id.pay_tv_discount_real_amount)
    private val tvOk: CardView by bindView(R.id.pay_tv_discount_finish)
    private val unionPayIcon: ImageView by bindView(R.id.pay_union_pay_icon)

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_dialog_pay_success_prompt_layout, this, true)

        tvOk.setBackgroundDrawable(CodeBasedThemeHelper.getResId(7).getDrawable())
        tvDiscountAmount.setTextColor(CodeBasedThemeHelper.getResId(1).getColor())
        orderAmountLeadingIcon.setSvgPaintColor(CodeBasedThemeHelper.getResId(2).getColor())
        orderAmountLeadingIcon.setSvgSrc(R.raw.pay_success_correct, context)
        if (isUnionPay) {
            orderAmountLeadingIcon.visibility = View.GONE
            unionPayIcon.visibility = View.VISIBLE
        } else {
            orderAmountLeadingIcon.visibility = View.VISIBLE
            unionPayIcon.visibility = View.GONE
        }
    }

    fun setOrderAmount(amount: CharSequence) {
        // Four spaces on each side are struck through together with the amount. Assigning flags
        // replaces every existing paint flag with strike-through alone.
        tvOrderAmount.text = "    $amount    "
        tvOrderAmount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun setDiscountAmount(amount: CharSequence) {
        val leadRes: String = R.string.pay_discount_amount_lead.getString()
        // UnionPay swaps in its own lead text, although the default lead is still fetched first.
        val lead: String = if (isUnionPay) {
            R.string.pay_discount_amount_lead_union_pay.getString()
        } else {
            leadRes
        }
        tvDiscountAmount.text = lead + amount
    }

    /**
     * This always uses the default lead, whatever the isUnionPay setting is.
     */
    fun setDiscountContent(content: String) {
        val leadRes: String = R.string.pay_discount_amount_lead.getString()
        tvDiscountAmount.text = leadRes + content
    }


    fun setPaidAmount(amount: CharSequence) {
        val rmb = R.string.pay_rmb.getString()
        val str = rmb + amount
        val spannable = SpannableString(str)
        // The first span styles only index 0 and the second starts at index 1. They match the
        // prefix and the amount when the currency string is one character long, e.g. amount 80.00
        // gives ranges 0..1 and 1..6.
        spannable.setSpan(
            TextAppearanceSpan(
                context,
                R.style.text_15_333333
            ), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            TextAppearanceSpan(
                context,
                R.style.pay_text_dp_32_333333
            ), 1, amount.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        tvPaidAmount.text = spannable
    }

    /**
     * The listener goes on the card itself, so the whole card is the tap target.
     */
    fun setOkBtnClickListener(listener: View.OnClickListener) {
        tvOk.setOnClickListener(listener)
    }

}

/*
 * Shows a payment-success prompt with the original order amount struck through, the discount and
 * the amount actually paid, plus an OK button. Construction inflates the layout, applies themed
 * colors and picks the leading icon from the isUnionPay flag. Callers then fill in the amounts
 * through the setters and attach a click listener. The flag is fixed at construction and also
 * changes the discount prefix.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.graphics.Paint
import androidx.cardview.widget.CardView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.pay.R

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString

import kotterknife.bindView

class PromptSuccessView @JvmOverloads constructor(context: Context, private val isUnionPay: Boolean, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {
    private val tvOrderAmount: TextView by bindView(R.id.pay_tv_discount_order_amount)
    private val orderAmountLeadingIcon: SVGImageView by bindView(R.id.discount_amount_leading_icon)
    private val tvDiscountAmount: TextView by bindView(R.id.pay_tv_discount_minus_amount)
    private val tvPaidAmount: TextView by bindView(R.id.pay_tv_discount_real_amount)
    private val tvOk: CardView by bindView(R.id.pay_tv_discount_finish)
    private val unionPayIcon: ImageView by bindView(R.id.pay_union_pay_icon)

    init {
        // Inflation must come first because the bindView properties look up their child views on
        // first access.
        LayoutInflater.from(context).inflate(R.layout.pay_dialog_pay_success_prompt_layout, this, true)
        tvOk.setCardBackgroundColor(getColor(CodeBasedThemeHelper.getResId(1)))
        tvDiscountAmount.setTextColor(getColor(CodeBasedThemeHelper.getResId(1)))
        orderAmountLeadingIcon.setSvgPaintColor(getColor(CodeBasedThemeHelper.getResId(2)))
        orderAmountLeadingIcon.setSvgSrc(R.raw.pay_success_correct, context)
        // Exactly one of the two leading icons is visible, depending on the union-pay flag.
        if (isUnionPay) {
            orderAmountLeadingIcon.visibility = View.GONE
            unionPayIcon.visibility = View.VISIBLE
        } else {
            orderAmountLeadingIcon.visibility = View.VISIBLE
            unionPayIcon.visibility = View.GONE
        }
    }

    fun setOrderAmount(amount: CharSequence) {
        // The amount is padded with four spaces on each side, so the strike-through line extends
        // past the digits.
        tvOrderAmount.text = "    $amount    "
        tvOrderAmount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun setDiscountAmount(amount: CharSequence) {
        var amountLead = getString(R.string.pay_discount_amount_lead)
        // For union pay, the default discount prefix is replaced by a union-pay-specific string.
        if (isUnionPay) {
            amountLead = getString(R.string.pay_discount_amount_lead_union_pay)
        }
        tvDiscountAmount.text = "$amountLead$amount"
    }

    fun setPaidAmount(amount: CharSequence) {
        // For amount "128" the text becomes "￥128". The span 0–1 styles the currency sign at 15,
        // and the span 1–4 styles the digits at 32 dp.
        val paidAmount = SpannableString("\uFFE5$amount")
        paidAmount.setSpan(
            TextAppearanceSpan(context, R.style.text_15_333333),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        paidAmount.setSpan(
            TextAppearanceSpan(context, R.style.pay_text_dp_32_333333),
            1,
            amount.length + 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        tvPaidAmount.setText(paidAmount)
    }

    fun setOkBtnClickListener(listener: OnClickListener) {
        // The listener is attached to the card, so the whole button area is clickable.
        tvOk.setOnClickListener(listener)
    }
}

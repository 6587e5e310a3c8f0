/*
 * Shows one card installment plan as a single centered line: the per-period amount in orange, then
 * " x " with the number of periods and a fee in grey. Type "P" shows the fee for each period
 * followed by a per-issue suffix. Any other type shows the total fee. The text is built once in
 * createView from the constructor's detail, and nothing updates it later.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel
import ctrip.android.pay.foundation.util.getSpannable
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.toDecimalString

/**
 * 分期文案：展示每期金额及手续费信息
 */
class PayInstallmentView(
    private val context: Context,
    private val installmentDetail: CardInstallmentDetailModel
) : ViewSupplier {

    companion object

    /**
     * This is null until createView runs, so hide does nothing before then.
     */
    private var priceText: TextView? = null

    override fun createView(): View? {
        priceText = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setSingleLine()
            gravity = Gravity.CENTER
            text = buildInstallmentText(installmentDetail)
        }
        return priceText
    }

    fun hide() {
        priceText?.visibility = View.GONE
    }

    private fun buildInstallmentText(discount: CardInstallmentDetailModel): CharSequence {
        val installmentText = SpannableStringBuilder()
        val priceSymbolText: String
        val discountText: String
        // Only the exact type "P" takes this branch. For example, with insNum 6 the grey part
        // starts " x 6", then the due-fee label, the currency sign, the per-period fee and the
        // per-issue suffix.
        if (discount.type == "P") {
            priceSymbolText = getString(R.string.pay_rmb) + toDecimalString(discount.dueAmt.priceValue)
            val spannableText =
                getSpannable(context, priceSymbolText, R.style.pay_text_14_ff6600)
            installmentText.append(spannableText)

            discountText =
                " x " + discount.insNum + getString(R.string.pay_halfscreen_installment_dueFee) +
                    getString(R.string.pay_rmb) +
                    toDecimalString(discount.dueFee.priceValue) +
                    getString(R.string.pay_installment_per_issue)
        } else {
            // The orange amount prefix is the same as in the "P" branch; only the grey fee part
            // differs.
            priceSymbolText = getString(R.string.pay_rmb) + toDecimalString(discount.dueAmt.priceValue)
            val spannableText =
                getSpannable(context, priceSymbolText, R.style.pay_text_14_ff6600)
            installmentText.append(spannableText)

            // Here the fee shown is totalFee with no per-issue suffix.
            discountText =
                " x " + discount.insNum + getString(R.string.pay_halfscreen_installment_totalFee) +
                    getString(R.string.pay_rmb) +
                    toDecimalString(discount.totalFee.priceValue)
        }

        // Both branches share this grey style, appended after the orange amount.
        val textSpan =
            getSpannable(context, discountText, R.style.pay_text_14_666666)
        installmentText.append(textSpan)
        return installmentText
    }
}

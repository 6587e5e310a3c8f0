/*
 * Builds a single-line, centered 14dp TextView that describes an installment plan from the given
 * CardInstallmentDetailModel. initView must run first: it creates the view, stores it for the view
 * property and hideView, and sets its text once from createInstallmentDesc. The text is not
 * rebuilt afterwards, because refreshView is empty. The text is two spans: the amount in an orange
 * style, then the period count and fee in a grey style.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel
import ctrip.android.pay.foundation.util.PayAmountUtils
import ctrip.android.pay.foundation.util.PayCommonUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil

class PayInstallmentDescViewHolder(
    val context: Context,
    val cardInstallmentDetailModel: CardInstallmentDetailModel
) : IPayBaseViewHolder {
    /**
     * Null until initView runs, so the view property returns null before then and hideView does
     * nothing.
     */
    private var mPayInstallmentDescView: TextView? = null

    override fun initView(): View? {
        mPayInstallmentDescView = TextView(context)
        mPayInstallmentDescView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        mPayInstallmentDescView?.setSingleLine()
        mPayInstallmentDescView?.gravity = Gravity.CENTER
        mPayInstallmentDescView?.text = createInstallmentDesc(cardInstallmentDetailModel)
        return mPayInstallmentDescView
    }

    override val view: View? get() {
        return mPayInstallmentDescView
    }

    override fun refreshView() {

    }

    /**
     * Both branches start with the same amount span, the pay_rmb string followed by
     * dueAmt.priceValue formatted by PayAmountUtils.toDecimalString. They differ only in the
     * second span. Type "P" shows " x " plus insNum, the due-fee label and dueFee, followed by the
     * per-issue suffix. Any other type shows the total-fee label and totalFee with no suffix. For
     * example, insNum 6 gives a second span that starts with " x 6".
     */
    private fun createInstallmentDesc(cardInstallmentDetailModel: CardInstallmentDetailModel): CharSequence {
        // "￥450.00 x 6期 其中手续费每期￥75.00"
        val payButtonDesc = SpannableStringBuilder()
        // The comparison is exact, so any value other than "P", including an empty string, takes
        // the total-fee form.
        if(cardInstallmentDetailModel.type == "P"){
            // start-支付金额
            payButtonDesc.append(PayCommonUtil.getSpannable(
                context,
                PayResourcesUtil.getString(R.string.pay_rmb).plus(PayAmountUtils.toDecimalString(cardInstallmentDetailModel.dueAmt.priceValue)),
                R.style.pay_text_14_ff6600
            ))
            // end-支付金额
            // start-期数
            payButtonDesc.append(PayCommonUtil.getSpannable(
                context,
                " x " + cardInstallmentDetailModel.insNum + PayResourcesUtil.getString(R.string.pay_halfscreen_installment_dueFee) + PayResourcesUtil.getString(R.string.pay_rmb) + PayAmountUtils.toDecimalString(cardInstallmentDetailModel.dueFee.priceValue) + PayResourcesUtil.getString(R.string.pay_installment_per_issue),
                R.style.pay_text_14_666666
            ))
            // end-期数
        }else{
            // start-支付金额
            payButtonDesc.append(PayCommonUtil.getSpannable(
                context,
                PayResourcesUtil.getString(R.string.pay_rmb).plus(PayAmountUtils.toDecimalString(cardInstallmentDetailModel.dueAmt.priceValue)),
                R.style.pay_text_14_ff6600
            ))
            // end-支付金额
            // start-期数
            payButtonDesc.append(PayCommonUtil.getSpannable(
                context,
                " x " + cardInstallmentDetailModel.insNum + PayResourcesUtil.getString(R.string.pay_halfscreen_installment_totalFee) + PayResourcesUtil.getString(R.string.pay_rmb) + PayAmountUtils.toDecimalString(cardInstallmentDetailModel.totalFee.priceValue),
                R.style.pay_text_14_666666
            ))
            // end-期数
        }
        // The builder itself is returned, so the styled spans stay on the text given to the
        // TextView.
        return payButtonDesc
    }

    /**
     * GONE also removes the view from layout. This call is a no-op before initView.
     */
    fun hideView() {
        mPayInstallmentDescView?.visibility = View.GONE
    }

    companion object {}
}

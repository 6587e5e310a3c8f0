/*
 * Shows a tick switch beside tappable agreement text and keeps the tick state in the shared
 * AgreementData, so the data, not the view, is what callers read. The view comes from a stub:
 * onViewInflated binds the switch and text and wires every toggle path back to
 * holderData.isSelected. refreshView then pushes the data into the views and rebuilds the text. In
 * that text, plain lead-in parts toggle the switch and the bracketed titles open web pages.
 * checkAgreed is the gate before paying: it returns the stored flag and shows a reminder toast
 * next to the switch when it is false.
 */
package ctrip.android.pay.fastpay.widget

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import ctrip.android.pay.business.notice.StubViewHolder
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.view.component.SvgSwitcher
import ctrip.android.view.h5.CtripH5Manager
import ctrip.foundation.FoundationContextHolder

class AgreementWidget(
    private val holderData: AgreementData,
    viewStub: ViewStub,
    private val mPageTag: String
) : StubViewHolder(viewStub) {
    private var agreementSwitcher: SvgSwitcher? = null
    private var agreementText: TextView? = null

    data class AgreementData(
        val logTraceModel: LogTraceViewModel,
        var isSelected: Boolean,
        val agreementTitle: String,
        val agreementJumpURL: String,
        var isShowSecondAgreement: Boolean,
        var agreementSecondTitleJumpURL: String,
        val isHasTitle: Boolean
    )

    fun refreshView() {
        /**
         * Inflation happens here only for the "pay_quickpay" tag. If the stub is never inflated,
         * both view fields stay null and the calls below do nothing.
         */
        if (mPageTag == "pay_quickpay" && !isInflated()) {
            inflate()
        }
        agreementSwitcher?.setChecked(holderData.isSelected)
        agreementText?.setText(buildAgreementText())
        /**
         * ClickableSpans in a TextView only receive taps when a LinkMovementMethod is set.
         */
        agreementText?.setMovementMethod(LinkMovementMethod.getInstance())
    }

    private fun buildAgreementText(): SpannableStringBuilder {
        val immutableFirstStr = getString(R.string.pay_update_bankcard_tips_one)
        // Example: a 6-character lead-in and the title "ABC" give 11 characters. Taps on 0–6
        // toggle the switch, and taps on 6–11, brackets included, open the agreement page.
        val mutableFirstStr = immutableFirstStr + ("《" + holderData.agreementTitle + "》")
        val spanBuilder = CharsHelper.SpanBuilder(mutableFirstStr)
            .clickableSpanFrom(0, immutableFirstStr.length, View.OnClickListener {
                agreementSwitcher?.toggle()
            }, getColor(R.color.color_333333))
            .clickableSpanFrom(immutableFirstStr.length, mutableFirstStr.length, View.OnClickListener {
                // The logged event name depends on isHasTitle; the page opened is the same either
                // way.
                if (holderData.isHasTitle) {
                    PayLogUtil.payLogAction("c_pay_bank_daikou_protocol_2", holderData.logTraceModel)
                } else {
                    PayLogUtil.payLogAction("c_pay_bank_daikou_protocol", holderData.logTraceModel)
                }
                CtripH5Manager.openUrl(FoundationContextHolder.getCurrentActivity(), holderData.agreementJumpURL, "")
            }, getColor(R.color.color_6cb1ff))
        val spanText = CharsHelper.MultiSpanBuilder().append(spanBuilder)
        if (holderData.isShowSecondAgreement) {
            // Only the first character is the plain connector that toggles the switch; the rest is
            // the second, linked title.
            val secondAgreementTitle = "和" + getString(R.string.pay_take_spend_agreement_title)
            spanText.append(CharsHelper.SpanBuilder(secondAgreementTitle)
                .clickableSpanFrom(0, 1, View.OnClickListener {
                    agreementSwitcher?.toggle()
                }, getColor(R.color.color_333333))
                .clickableSpanFrom(1, secondAgreementTitle.length, View.OnClickListener {
                    CtripH5Manager.openUrl(FoundationContextHolder.getCurrentActivity(), holderData.agreementSecondTitleJumpURL, "")
                }, getColor(R.color.color_6cb1ff)))
        }
        return spanText.build()
    }

    override fun onViewInflated(itemView: View?) {
        agreementSwitcher = itemView?.findViewById<SvgSwitcher>(R.id.pay_fast_pay_agreement_icon)
        agreementText = itemView?.findViewById<TextView>(R.id.pay_fast_pay_agreement_text)
        agreementSwitcher?.setResource(7123455, R.raw.pay_svg_select, 10400202, R.raw.pay_svg_unselect)
        // Every toggle path (the item row, the lead-in spans and the switch itself) ends here,
        // which keeps holderData.isSelected in step with the view.
        agreementSwitcher?.setOnCheckedChangeListener(SvgSwitcher.OnCheckedChangeListener { _, isChecked ->
            holderData.isSelected = isChecked
        })
        itemView?.setOnClickListener {
            agreementSwitcher?.toggle()
        }
    }

    fun checkAgreed(): Boolean {
        val isSelected = holderData.isSelected
        if (!isSelected) {
            val string = getString(R.string.pay_fast_pay_agreement_remind)
            val paddingLeft = agreementSwitcher?.paddingLeft ?: 0
            Views.showToast(agreementSwitcher, string, paddingLeft, agreementSwitcher?.paddingTop ?: 0)
        }
        return isSelected
    }

    /**
     * Only the data changes, so the switch shows the new value after the next refreshView.
     */
    fun setAgreed(agreed: Boolean) {
        holderData.isSelected = agreed
    }
}

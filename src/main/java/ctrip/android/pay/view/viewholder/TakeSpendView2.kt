/*
 * Wraps an already inflated take-spend view. The init block looks up the protocol text, tips
 * bubble, account text and tips icon inside the parent view, then fills the protocol text with a
 * clickable phone-agreement spannable. The bubble starts hidden and shows for two seconds each
 * time the tips icon is tapped. The public methods only change text or visibility of these views
 * or of the parent.
 */
package ctrip.android.pay.view.viewholder

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.view.BubbleLayout
import ctrip.android.pay.view.PayUtil

class TakeSpendView2(private val mParentView: View, private val context: Context?, private val mPhone: String) {
    private val protocolText: TextView?
    private val bubbleLayout: BubbleLayout?
    private val accountText: TextView?
    private val tipsIcon: SVGImageView?
    private fun setupProtocolText() {
        // Skipped when either the view is missing or no context was given, leaving the text as
        // laid out.
        if (protocolText != null && context != null) {
            // LinkMovementMethod is what makes clickable spans in the agreement text react to
            // taps.
            protocolText.movementMethod = LinkMovementMethod.getInstance()
            protocolText.text =
                PayUtil.buildPhoneAgreementSpannable(context as Activity, mPhone)
        }
    }

    /**
     * Hiding the icon as well removes the only way to bring the bubble back.
     */
    fun hideTips() {
        if (bubbleLayout != null) {
            bubbleLayout.visibility = View.GONE
        }
        if (tipsIcon != null) {
            tipsIcon.visibility = View.GONE
        }
    }

    fun setAccountText(string: String?) {
        // A null or blank value hides the whole row (the account text's parent), not just the
        // text.
        if (string.isNullOrBlank()) {
            val parent = accountText?.parent as? ViewGroup
            parent?.visibility = View.GONE
        } else {
            if (accountText != null) {
                accountText.text = string
            }
        }
    }

    fun hideView() {
        mParentView.visibility = View.GONE
    }

    fun showView() {
        mParentView.visibility = View.VISIBLE
    }

    init {
        // protocolText must be assigned before setupProtocolText runs, because that method reads
        // it.
        protocolText = Views.findViewById(mParentView, R.id.pay_tv_takespend_protocol) as TextView?
        setupProtocolText()
        bubbleLayout = Views.findViewById(mParentView, R.id.pay_takesepnd_bubble) as BubbleLayout?
        accountText = Views.findViewById(mParentView, R.id.pay_takespend_account) as TextView?
        tipsIcon = Views.findViewById(mParentView, R.id.pay_takespend_account_tips_svg) as SVGImageView?
        bubbleLayout?.visibility = View.GONE
        // Each tap shows the bubble and posts a hide 2000 ms later on the bubble's own view.
        tipsIcon?.setOnClickListener {
            if (bubbleLayout != null) {
                bubbleLayout.visibility = View.VISIBLE
                bubbleLayout.postDelayed(Runnable {
                    bubbleLayout.visibility = View.GONE
                }, 2000)
            }
        }
    }
}

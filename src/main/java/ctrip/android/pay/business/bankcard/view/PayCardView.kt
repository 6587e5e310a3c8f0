/*
 * A RelativeLayout that puts the card info views inside a ScrollView and can pin a save-card view
 * below it. Only the two-argument constructor adds the scroll view; the attribute constructor adds
 * no children, so the BELOW rule in addSaveCardView has its anchor only after the wrapping
 * constructor.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

class PayCardView : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(context: Context, payCardInfoView: View) : super(context) {
        wrapInScrollView(payCardInfoView)
    }

    private fun wrapInScrollView(payCardViews: View) {
        // This layout takes full width and content height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Wrap the card items in a ScrollView
        val cardScrollView = ScrollView(context)
        addView(cardScrollView, params)
        cardScrollView.addView(payCardViews, params)
        // addSaveCardView's BELOW rule refers to this id.
        cardScrollView.id = R.id.pay_card_items_sv
    }

    fun addSaveCardView(view: View) {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = getDimensionPixelOffset(R.dimen.dimen_15dp)
        params.topMargin = getDimensionPixelOffset(R.dimen.dimen_10dp)
        params.addRule(RelativeLayout.BELOW, R.id.pay_card_items_sv)
        addView(view, params)
    }

}

/*
 * A relative layout that places a card info view inside a ScrollView and can stack a save-card
 * view beneath it. The scroll view gets the id pay_card_items_sv, and addSaveCardView's BELOW rule
 * anchors to that id. Only the two-argument constructor builds the scroll view. With the
 * three-argument constructor, the BELOW rule has no anchor.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

class PayCardView : RelativeLayout {

    constructor(context: Context, payCardInfoView: View):super(context){
        wrapInScrollView(payCardInfoView)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int):super(context,attrs,defStyleAttr)

    private fun wrapInScrollView(payCardInfoView: View){
        // These are this layout's own params, full width and content height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val scrollView = ScrollView(context)
        addView(scrollView,params)
        scrollView.addView(payCardInfoView,params)
        // RelativeLayout resolves BELOW rules when it measures, so setting the id after addView
        // still lets later rules find it.
        scrollView.id = R.id.pay_card_items_sv
    }

    fun addSaveCardView(view : View){
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // Indents the save-card view 15dp from the left and places it 10dp below the scroll view.
        params.leftMargin = getDimensionPixelOffset(R.dimen.dimen_15dp)
        params.topMargin = getDimensionPixelOffset(R.dimen.dimen_10dp)
        params.addRule(RelativeLayout.BELOW,R.id.pay_card_items_sv)
        addView(view,params)
    }
}

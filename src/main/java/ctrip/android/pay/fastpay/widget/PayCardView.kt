/*
 * Builds a fast-pay card container that places the card's content in a full-width ScrollView and
 * can lay out one more view under it. The ScrollView's id links the two steps, because the added
 * view is anchored BELOW that id. So the card must be made with the content constructor before
 * addSaveCardView is called.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

/**
 * 快捷支付界面卡片容器。子卡片可以不用包一个RelativeLayout进来而直接使用 LinearLayout 等ViewGroup
 */
class PayCardView : RelativeLayout {
    constructor(context: Context, payCardInfoView: View) : super(context) {
        wrapInScrollView(payCardInfoView)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * One width-matching, height-wrapping params object is shared by both addView calls. Setting
     * the id after adding still works, since RelativeLayout resolves BELOW rules at layout time.
     */
    private fun wrapInScrollView(view: View) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val scrollView = ScrollView(context)

        addView(scrollView, layoutParams)
        scrollView.addView(view, layoutParams)
        scrollView.id = R.id.pay_card_items_sv
    }

    fun addSaveCardView(view: View) {
        // The 15dp left and 10dp top margins come from dimension resources, converted to pixels.
        val relayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        relayoutParams.leftMargin = getDimensionPixelOffset(R.dimen.dimen_15dp)
        relayoutParams.topMargin = getDimensionPixelOffset(R.dimen.dimen_10dp)
        relayoutParams.addRule(RelativeLayout.BELOW, R.id.pay_card_items_sv)
        addView(view, relayoutParams)
    }
}

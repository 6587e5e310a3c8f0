/*
 * Shows a row from an inflated layout with a label, a button text view and an arrow image. The
 * label starts with the constructor text, and setLookText can replace it later.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import kotterknife.bindView

class DiscountFurlAllView(context: Context, val text: CharSequence) : LinearLayout(context) {
    val lookBtn: TextView by bindView(R.id.tv_pay_discount_look_right)
    val lookTextView: TextView by bindView(R.id.tv_pay_discount_look_text)
    var textView: TextView? = null
    val svgRightArrow: SVGImageView by bindView(R.id.svg_pay_discount_look)
    init {
        LayoutInflater.from(context).inflate(R.layout.pay_discount_look_item, this)
        lookTextView.setText(text)
    }

    /**
     * Changes only the shown label. The text property keeps the value passed to the constructor.
     */
    fun setLookText(lookText: CharSequence) {
        lookTextView.setText(lookText)
    }
}

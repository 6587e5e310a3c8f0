/*
 * Builds, in code, a horizontal row showing a bank icon, a bank name and, when isHaveChange is
 * true, a fixed change label. initViews and createTextView add the children in that order. Callers
 * set the name through setBankName and the icon through the public mBankIcon.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString

class QRCodePayTypeItemView(context: Context, isHaveChange: Boolean = true) : LinearLayout(context) {

    var mBankIcon: SVGImageView? = null
    private var bankNameView: TextView? = null
    private var changeView: TextView? = null
    /**
     * This property must stay declared above the init block, because Kotlin runs initializers in
     * order and initViews reads it.
     */
    private val haveChange = isHaveChange

    init {
        initViews()
    }

    private fun initViews() {
        orientation = HORIZONTAL
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        mBankIcon = SVGImageView(context)
        val bankIconLP = LinearLayout.LayoutParams(getDimensionPixelOffset(R.dimen.DP_20), getDimensionPixelOffset(R.dimen.DP_20))
        bankIconLP.rightMargin = getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10)
        addView(mBankIcon, bankIconLP)

        // The name gets a 10dp right margin only when the change label follows it; otherwise it
        // ends the row with no margin.
        bankNameView = createTextView(R.style.pay_text_14_333333, if (haveChange) ctrip.android.pay.foundation.R.dimen.DP_10 else 0)

        if (haveChange) {
            changeView = createTextView(R.style.pay_text_14_4C9FF0, 0)
            changeView?.text = getString(ctrip.android.pay.light.R.string.pay_qrcode_change)
        }
    }

    /**
     * Appends the new view to this row, so the order of calls fixes the order of children. A
     * rightMarginId of 0 means no margin, since 0 is never a valid resource id.
     */
    private fun createTextView(textAppearanceId: Int, rightMarginId: Int): TextView {
        val textView = TextView(context)
        TextViewCompat.setTextAppearance(textView, textAppearanceId)
        val textViewLP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (rightMarginId != 0) {
            textViewLP.rightMargin = getDimensionPixelOffset(rightMarginId)
        }
        addView(textView, textViewLP)

        return textView
    }

    /**
     * Replaces only the bank name text and leaves the icon and change label as they are.
     */
    fun setBankName( name : CharSequence){
        bankNameView?.text = name
    }

}

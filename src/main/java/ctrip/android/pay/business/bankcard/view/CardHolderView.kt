/*
 * An editable info bar for the card holder that can show a clickable modify label at its right
 * edge. The constructor calls setModifyText(false, ...), which only hides a label that does not
 * exist yet, so the bar starts with no label. A later setModifyText(true, resId) creates the
 * TextView once, adds it vertically centered on the right, and shows it. Later calls reuse that
 * same TextView, so a different textResId passed afterwards does not change its text.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.business.util.DeviceInfoUtil

/**
 * 持卡人view
 */
class CardHolderView : PayEditableInfoBar {
    protected var mModifyTv: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setModifyText(false, R.string.pay_cardholder_update)
    }

    private fun createModifyTextView(textResId: Int): TextView {
        val modifyTv = TextView(context)
        setTextAndAppearance(modifyTv, textResId, R.style.pay_text_13_0086F6)
        modifyTv.id = R.id.pay_cardholder_view_id
        return modifyTv
    }

    fun setTextAndAppearance(textView: TextView, textResId: Int, style: Int) {
        textView.text = resources.getString(textResId)
        textView.setTextAppearance(context, style)
    }

    /**
     * set modification field
     *
     * @param isHasText  whether show modify filed
     * @param textResId  modify res string
     */
    fun setModifyText(isHasText: Boolean, textResId: Int = 0) {
        // A zero resource id counts as no text, so setModifyText(true) with the default id hides
        // the label.
        if (!isHasText || textResId == 0) {
            hideModifyText()
            return
        }
        if (mModifyTv == null) {
            mModifyTv = createModifyTextView(textResId)
            val rp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rp.addRule(RelativeLayout.CENTER_VERTICAL)
            // The 5dp right margin is converted to pixels for the current screen density.
            rp.rightMargin = DeviceInfoUtil.getPixelFromDip(5f)
            mModifyTv!!.gravity = Gravity.CENTER_VERTICAL
            addView(mModifyTv, rp)
        }
        showModifyText()
    }

    fun hideModifyText() {
        mModifyTv?.visibility = View.GONE
    }

    fun showModifyText() {
        mModifyTv?.visibility = View.VISIBLE
    }

    /**
     * Has no effect until the label exists, so it must follow setModifyText(true, ...).
     */
    fun setModifyTextClickListener(onClickListener: View.OnClickListener) {
        mModifyTv?.setOnClickListener(onClickListener)
    }
}

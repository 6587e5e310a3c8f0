/*
 * A text-only SMS code button built on SmsButton, using the inherited mText and mLoading views. By
 * default its label sits at the right, vertically centred, on a transparent background.
 * setTextViewStyled switches to a centred, full-size label with a selector background. The enabled
 * and selected states are copied to mText so its styling follows the button.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import ctrip.android.pay.business.risk.verify.sms.SmsButton
import ctrip.android.pay.fastpay.R

class SmsFetchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SmsButton(context, attrs, defStyle) {
    init {
        // The init() call runs after SmsButton's constructor, so mText already exists when init()
        // changes it.
        init()
    }

    fun init(){
        alignTextRight()
        setTextAppearance(ctrip.android.pay.fastpay.R.style.pay_text_13_19a0f0_999999)
        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun alignTextRight() {
        // The cast expects mText to sit in a FrameLayout; the existing gravity is changed and the
        // same params are set back so the change takes effect.
        val layoutParam = mText.getLayoutParams() as FrameLayout.LayoutParams//垂直居中靠右
        layoutParam?.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        mText.setLayoutParams(layoutParam)
    }

    override fun setEnabled(enabled: Boolean) {
        // Without this, mText would keep its old enabled look when the button is turned on or off.
        super.setEnabled(enabled)
        //保证textview的enabled和它一致
        mText.setEnabled(enabled)
    }

    /**
     * The selected state is mirrored to mText so the selector
     * drawable set in setTextViewStyled follows it.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        mText.setSelected(selected)
    }

    fun setTextViewStyled() {
        // This replaces the right-aligned label set in init(): the new params fill the button and
        // centre the text.
        setTextAppearance(ctrip.android.pay.fastpay.R.style.pay_text_14_34B0F2)

        val lay = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lay.gravity = Gravity.CENTER
        mText.setBackgroundResource(ctrip.android.pay.fastpay.R.drawable.pay_verify_bg_selector)
        mText.setLayoutParams(lay)
        mText.setGravity(Gravity.CENTER)
        // The loading view is centred too, so it lines up with the centred label.
        setCenterInParent(mLoading)
    }
}

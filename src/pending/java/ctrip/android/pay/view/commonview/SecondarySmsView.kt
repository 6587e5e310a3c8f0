/*
 * Restyles the inherited SmsButton for a secondary role. Its text gets a selector colour and a
 * 13dp size on a transparent background. Enabling or disabling the button also toggles the text,
 * so the selector shows the matching state.
 */
package ctrip.android.pay.view.commonview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import android.util.AttributeSet
import android.util.TypedValue
import ctrip.android.pay.fastpay.R

class SecondarySmsView @SuppressLint("ResourceType") @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :SmsButton(context, attrs, defStyle)
{
    init {
        mText.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.pay_secondary_sms_text_selector, null))
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mText.setEnabled(enabled)
    }

}

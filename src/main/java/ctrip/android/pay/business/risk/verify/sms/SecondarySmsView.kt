/*
 * Restyles the SMS button for secondary verification, with selector-colored 13dp text on a
 * transparent background. Enabling or disabling the button also updates its text, so the selector
 * colors follow the button state.
 */
package ctrip.android.pay.business.risk.verify.sms

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import ctrip.android.pay.business.R

class SecondarySmsView @SuppressLint("ResourceType") @JvmOverloads constructor(context: Context,
                                                                                attrs: AttributeSet? = null,
                                                                                defStyle: Int = 0) : SmsButton(context, attrs, defStyle) {

    init {
        mText.setTextColor(ResourcesCompat.getColorStateList(resources, R.drawable.pay_secondary_sms_text_selector, null))
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Passing enabled on to mText lets its color state list switch between enabled and
        // disabled colors.
        mText.isEnabled = enabled
    }
}

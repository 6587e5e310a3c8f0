/*
 * Gives QR code content a base container that subclasses start from. It is a vertical, centred
 * LinearLayout with full width, a fixed height from a dimension resource, a background drawable
 * and 10dp padding on every side. All of this is set in the constructor.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

open class QRCodeParentView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER

        // The params are set here so that adding this view without params keeps this width and
        // height.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getDimensionPixelOffset(R.dimen.pay_dimens_428dp))
        setBackgroundResource(R.drawable.pay_qrcode_content_bg)
        setPadding(getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.dimen_10dp),
                getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.dimen_10dp),
                getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.dimen_10dp),
                getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.dimen_10dp))
    }

}

/*
 * Turns a view click on the QR code image into the listener's onQRCodeClick callback.
 */
package ctrip.android.pay.qrcode.view

import android.view.View

internal class QRCodeClickListener(private val clickListener: QRCodeImageView.ClickListener) : View.OnClickListener{
    override fun onClick(v: View) {
        clickListener.onQRCodeClick()
    }
}

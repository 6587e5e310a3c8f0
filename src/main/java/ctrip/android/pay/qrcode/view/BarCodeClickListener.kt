/*
 * Turns a view click on the barcode image into the listener's onBarCodeClick callback.
 */
package ctrip.android.pay.qrcode.view

import android.view.View

internal class BarCodeClickListener(private val clickListener: QRCodeImageView.ClickListener) : View.OnClickListener{
    override fun onClick(v: View) {
        clickListener.onBarCodeClick()
    }
}

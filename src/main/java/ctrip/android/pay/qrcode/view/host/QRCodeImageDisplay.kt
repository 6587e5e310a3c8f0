/*
 * Contract for the host view that shows the two code images, hands them out and takes their click
 * listener.
 */
package ctrip.android.pay.qrcode.view.host

import android.graphics.Bitmap
import android.widget.ImageView
import ctrip.android.pay.qrcode.view.QRCodeImageView

/**
 * 展示条形码（下标0）和二维码（下标1）图片的 View
 */
interface QRCodeImageDisplay {

    fun setQRCodeImage(bitmaps: Array<Bitmap?>)

    fun setQRCodeImageClickListener(listener: QRCodeImageView.ClickListener)

    fun getBarCodeImg(): ImageView

    fun getQRCodeImg(): ImageView

    fun onDestroy()
}

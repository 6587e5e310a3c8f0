/*
 * Shows a barcode and a QR code in an inflated layout and owns the bitmaps behind them. Callers
 * push images through setQRCodeImage, where slot 0 is the barcode and slot 1 the QR code. Bitmaps
 * that get replaced are recycled at once, and those still held are recycled in onDestroy. Taps on
 * either image reach one ClickListener through the two small adapter classes, one per image.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.qrcode.view.host.QRCodeImageDisplay

class QRCodeImageView(context: Context) : LinearLayout(context), QRCodeImageDisplay {

    private var rootView: View
    /**
     * Holds the last bitmaps shown, in the same slot order as setQRCodeImage; it is null until the
     * first call and again after onDestroy.
     */
    private var bitmaps: Array<Bitmap?>? = null

    private var barCodeImageView: ImageView
    private var qrCodeImageView: ImageView

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_image_layout, this)
        barCodeImageView = rootView.findViewById<View>(R.id.pay_qrcode_barcode_iv) as ImageView
        qrCodeImageView = rootView.findViewById<View>(R.id.pay_qrcode_twocode_iv) as ImageView
    }

    /**
     * The array needs at least two entries. A null entry leaves that image as it is, so a caller
     * can update one code without the other.
     */
    override fun setQRCodeImage(bitmaps: Array<Bitmap?>) {
        // Old bitmaps are recycled before the new array is stored, so a caller must not pass the
        // same bitmaps again or keep drawing them elsewhere. An old bitmap whose slot is null in
        // the new array is kept, since its view still shows it.
        val old = this.bitmaps
        if (bitmaps[0] != null) recycleBitmap(old?.get(0))
        if (bitmaps[1] != null) recycleBitmap(old?.get(1))
        this.bitmaps = arrayOf(bitmaps[0] ?: old?.get(0), bitmaps[1] ?: old?.get(1))
        bitmaps[0]?.let { barCodeImageView.setImageBitmap(it) } // 代表条形码
        bitmaps[1]?.let { qrCodeImageView.setImageBitmap(it) } // 代表二维码
        rootView.invalidate()
    }

    override fun setQRCodeImageClickListener(listener: ClickListener) {
        barCodeImageView.setOnClickListener(BarCodeClickListener(listener))
        qrCodeImageView.setOnClickListener(QRCodeClickListener(listener))
    }

    override fun getBarCodeImg(): ImageView {
        return barCodeImageView
    }

    override fun getQRCodeImg(): ImageView {
        return qrCodeImageView
    }

    interface ClickListener {
        fun onBarCodeClick()

        fun onQRCodeClick()
    }

    /**
     * Clears the field after recycling, so a later call finds nothing to recycle again.
     */
    private fun recycleBitmaps() {
        bitmaps?.let {
            recycleBitmap(it[0])
            recycleBitmap(it[1])
            bitmaps = null
        }
    }

    /**
     * Skips null and already recycled bitmaps, so reaching the same bitmap twice does nothing the
     * second time.
     */
    private fun recycleBitmap(bitmap: Bitmap?){
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * The images are cleared after recycling so that neither view keeps drawing a recycled bitmap.
     */
    override fun onDestroy() {
        recycleBitmaps()
        barCodeImageView.setImageBitmap(null)
        qrCodeImageView.setImageBitmap(null)
    }
}

/*
 * Wraps a QR code image display in a container view and stacks payment-type rows beneath it. The
 * wrapped display is added as the first child during construction, and each later addPayTypeItem
 * call appends one row below the earlier ones. All image and listener calls are forwarded
 * unchanged to the wrapped display, so callers can treat this container as the display itself.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.qrcode.view.host.QRCodeImageDisplay

class QRCodeView(context: Context, private val qrCodeImageView: QRCodeImageDisplay) : QRCodeParentView(context),
    QRCodeImageDisplay {

    init {
        layoutParams = LinearLayout.LayoutParams(-1, -2)
        var layoutParams = LinearLayout.LayoutParams(-2, -2)
        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.DP_15)
        layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.DP_15)
        // The display must also be a View; it is added at its own size with 15dp top and bottom
        // margins.
        addView(qrCodeImageView as View, layoutParams)
    }

    fun addPayTypeItem(view: View) {
        val context = context
        val linearLayout = LinearLayout(context)
        // 17 is Gravity.CENTER; each row is full width and 52dp tall, with the item centered in
        // it.
        linearLayout.gravity = 17
        linearLayout.setBackgroundResource(R.drawable.pay_qrcode_pay_type_item_bg)
        var itemHeight = context.resources.getDimensionPixelOffset(R.dimen.DP_52)
        val layoutParams = LinearLayout.LayoutParams(-1, itemHeight)
        addView(linearLayout, layoutParams)
        linearLayout.addView(view)
    }

    override fun getBarCodeImg(): ImageView {
        return qrCodeImageView.getBarCodeImg()
    }

    override fun getQRCodeImg(): ImageView {
        return qrCodeImageView.getQRCodeImg()
    }

    override fun onDestroy() {
        qrCodeImageView.onDestroy()
    }

    override fun setQRCodeImage(bitmaps: Array<Bitmap?>) {
        qrCodeImageView.setQRCodeImage(bitmaps)
    }

    override fun setQRCodeImageClickListener(listener: QRCodeImageView.ClickListener) {
        qrCodeImageView.setQRCodeImageClickListener(listener)
    }

}

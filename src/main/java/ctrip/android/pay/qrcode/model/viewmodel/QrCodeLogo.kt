/*
 * Pairs a logo bitmap with its sizes; data-class equality and hashing compare only the bitmap.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import android.graphics.Bitmap

/**
 * 扫码中心logo
 */
data class QrCodeLogo(
    var logo: Bitmap
) {
    var width: Int = 0
    var height: Int = 0
}

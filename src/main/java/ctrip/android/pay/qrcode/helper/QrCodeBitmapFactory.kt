/*
 * Renders strings as QR code and CODE_128 barcode bitmaps with ZXing. createQrCodeWithLogoResId
 * decodes a drawable resource into a logo sized to one fifth of the image and passes it to
 * createQrCodeBitmap. That method encodes with UTF-8 and no margin, raising error correction to
 * level H when a logo is given. It then paints each pixel opaque black or white from the bit
 * matrix and overlays the logo in the centre. createBarcodeBitmap paints a one-dimensional code
 * the same black-and-white way. Encoding failures are logged and returned as null.
 */
package ctrip.android.pay.qrcode.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeLogo
import ctrip.foundation.FoundationContextHolder

/**
 * 生成二维码和条形码图片
 */
object QrCodeBitmapFactory {

    fun createQrCodeWithLogoResId(
        content: String,
        width: Int,
        height: Int,
        logoResId: Int
    ): Bitmap? {
        val context = FoundationContextHolder.context
        logoResId.let {
            val logo = QrCodeLogo(BitmapFactory.decodeResource(context.resources, logoResId))
            // For a 300x300 request the logo becomes 60x60.
            logo.height = height / 5
            logo.width = width / 5
            return createQrCodeBitmap(content, width, height, logo)
        }
    }

    @JvmOverloads
    fun createQrCodeBitmap(
        content: String,
        width: Int,
        height: Int,
        logo: QrCodeLogo? = null
    ): Bitmap? {
        try {
            // Blank content yields null before any encoding is attempted.
            if (content.isNullOrBlank()) {
                return null
            }
            val hs = HashMap<EncodeHintType, Any>()
            hs[EncodeHintType.CHARACTER_SET] = "utf-8"
            hs[EncodeHintType.MARGIN] = 0
            if (logo != null) {
                //保证logo可以准确扫描
                hs[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            }
            val bitMatrix = QRCodeWriter().encode(
                content,
                BarcodeFormat.QR_CODE, width, height, hs
            )
            val pixels = IntArray(width * height)

            var logoBitmap: Bitmap? = null
            // The logo is scaled once to its target size, so getPixel below can read it directly
            // in logo coordinates.
            if (logo?.logo != null) {
                logoBitmap = Bitmap.createScaledBitmap(logo.logo!!, logo.width, logo.height,
                    true)
            }
            val logoW = logo?.width ?: 0
            val logoH = logo?.height ?: 0
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // The bounds are strict: with width 300 and logoW 60 the logo covers x
                    // 121..179 and maps to logo column x-120, that is 1..59, so the logo's first
                    // row and column are never drawn.
                    if (logoBitmap != null && x > width / 2 - logoW / 2 && x < logoW / 2 + width / 2
                        && y > height / 2 - logoH / 2 && y < logoH / 2 + height / 2){//该位置用于存放图片信息
                        //记录图片每个像素信息
                        val pixel = logoBitmap.getPixel(x - width / 2 + logoW / 2, logoH / 2 + y - height / 2)
                        // A fully transparent logo pixel (value 0) lets the QR module show
                        // through; any other value, even a partly transparent one, replaces it.
                        if (pixel == 0) {
                            if (bitMatrix[x, y]) {
                                pixels[y * width + x] = -0x1000000
                            } else {
                                pixels[y * width + x] = -0x1
                            }
                        } else {
                            pixels[y * width + x] = pixel
                        }

                    } else {
                        if (bitMatrix[x, y]) {
                            pixels[y * width + x] = -0x1000000
                        } else {
                            pixels[y * width + x] = -0x1
                        }
                    }
                }
            }
            // ARGB_8888 keeps the logo's own colours; rows are packed with a stride of width.
            val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bm.setPixels(pixels, 0, width, 0, 0, width, height)
            return bm
        } catch (e: WriterException) {
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_create_qrcode_img_error", "content:$content" + "error:" + e.message)
            return null
        }
    }

    fun createBarcodeBitmap(
        content: String,
        width: Int,
        height: Int
    ): Bitmap? {
        val hs = HashMap<EncodeHintType, Any>()
        hs[EncodeHintType.CHARACTER_SET] = "utf-8"
        hs[EncodeHintType.MARGIN] = 0
        val writer = MultiFormatWriter()
        val matrix: BitMatrix
        try {
            matrix = writer.encode(content, BarcodeFormat.CODE_128, width, height, hs)
        } catch (e: WriterException) {
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_create_barqrcode_img_error", "content:$content" + "error:" + e.message)
            return null
        }

        // The bitmap is sized from the matrix rather than from the requested width and height, so
        // it matches exactly what the encoder produced.
        val w = matrix.width
        val h = matrix.height
        val data = IntArray(w * h)

        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                val color = if (matrix.get(x, y)) -0x1000000 else -0x1
                data[offset + x] = color
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(data, 0, w, 0, 0, w, h)
        return bitmap

    }
}

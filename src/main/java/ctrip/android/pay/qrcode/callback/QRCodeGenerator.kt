/*
 * Single entry point for producing a QR code; with the defaults, a bare call is a non-refresh
 * generation with progress shown.
 */
package ctrip.android.pay.qrcode.callback

import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel

interface QRCodeGenerator {

    fun generateQRCode(
            model: GenerateQRRequestModel? = null,
            isRefresh: Boolean = false,
            showProgress: Boolean = true)

}

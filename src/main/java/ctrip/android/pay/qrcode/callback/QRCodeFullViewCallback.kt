/*
 * Host contract for the full-screen QR view: it supplies the activity and card lookup by code, and
 * handles refresh, dismissal, styling and generation.
 */
package ctrip.android.pay.qrcode.callback

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.server.model.QRCardInfoModel

interface QRCodeFullViewCallback : QRCodeStyleView {

    fun getActivity(): CtripBaseActivity?

    fun refreshQRCode()

    fun dismissView()

    fun getCardInfo(cardCode: String): QRCardInfoModel?
}

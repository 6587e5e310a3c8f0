/*
 * Declares what a screen hosting the QR payment pages must offer beyond QRPageBase: page logging,
 * access to the current page view, new-intent listener registration, closing the screen and
 * restyling its content.
 */
package ctrip.android.pay.qrcode.view.host

import android.view.View
import ctrip.android.pay.foundation.callback2.NewIntentListener
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeStyleModel
import ctrip.android.pay.qrcode.view.QRPageView

interface QRPageHost: QRPageBase {

    fun logPageToFirst(pageName: String)
    fun getQRPageView(): QRPageView?
    fun getCurrentViewTag(): Int?
    fun setNewIntentListener(listener: NewIntentListener)
    fun removeNewIntentListener(listener: NewIntentListener)
    fun finishAndRecycle()
    fun setTitleRightButtonShow(show: Boolean)

    fun updateView(contentView: View, styleModel: QRCodeStyleModel)

}

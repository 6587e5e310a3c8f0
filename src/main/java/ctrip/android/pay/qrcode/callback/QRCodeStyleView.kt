/*
 * Adds to QR generation a way to show or hide a status view, styled by a default QRCodeStyleModel
 * when none is passed.
 */
package ctrip.android.pay.qrcode.callback

import android.view.View
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeStyleModel

interface QRCodeStyleView : QRCodeGenerator {

    /**
     * 展示不同状态码
     */
    fun updateView(view: View, visible: Boolean, model: QRCodeStyleModel = QRCodeStyleModel())
}

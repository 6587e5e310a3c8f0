/*
 * Holds the verification view's state: fingerprint support, description text, fingerprint token
 * and order info.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.android.pay.qrcode.scan.sender.service.model.QROrderInfoModel
import ctrip.business.ViewModel

data class VerifyViewData(var isSupportFinger : Boolean) : ViewModel() {
    var descriptionText = ""
    var fingerToken: String? = ""
    var orderInfo: QROrderInfoModel = QROrderInfoModel()
}

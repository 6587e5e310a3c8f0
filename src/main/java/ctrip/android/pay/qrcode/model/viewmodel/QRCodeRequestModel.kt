/*
 * Open base for QR-code requests; subclasses inherit these fields, which start as zero, empty
 * strings or a new passport model.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.business.ViewModel

/**
 * 请求基类
 */
open class QRCodeRequestModel : ViewModel() {
    var optType = 0
    var requestId = ""
    var passportInformationModel: PassportInformationModel = PassportInformationModel()
    var vCode = ""
    var cardInfoId = ""
}

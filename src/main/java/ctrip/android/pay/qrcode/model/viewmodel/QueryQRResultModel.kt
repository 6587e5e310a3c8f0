/*
 * Holds the QR query response, with numeric fields defaulting to zero, strings to empty and a
 * fresh touch-pay info model.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.server.model.TouchPayInformationModel
import ctrip.business.ViewModel

/**
 * 二维码查询接口返回实体
 */
class QueryQRResultModel : ViewModel() {
    var pollingInterval = 0
    var resultCode = 0
    var resultMsg = ""
    var payDetail = ""
    var touchPayInfoModel = TouchPayInformationModel()
    var cardInfoId = ""
    var riskType: Int = 0

}

/*
 * Server result that adds a sub code, empty by default, to PayServerResult.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.viewmodel.PayServerResult

class QRCodeOperateResultModel : PayServerResult() {
    var subCode = ""
}

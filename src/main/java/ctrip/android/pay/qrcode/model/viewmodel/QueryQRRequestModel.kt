/*
 * Query request whose vcode is a separate property from the inherited vCode.
 */
package ctrip.android.pay.qrcode.model.viewmodel

/**
 * 二维码查询接口请求实体
 */
class QueryQRRequestModel : QRCodeRequestModel() {
    var vcode = ""
}

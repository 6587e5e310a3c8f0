/*
 * Contract for the QR pay-result query, where both parameters have defaults.
 */
package ctrip.android.pay.qrcode.presenter.contract

import ctrip.android.pay.qrcode.model.viewmodel.QueryQRRequestModel

/**
 * 轮询付款码支付结果
 */
interface QrCodeQueryContract {

    fun queryQRPayResult2(requestModel: QueryQRRequestModel? = null, canCancel: Boolean = false)
}

/*
 * Applies the result of a UnionPay QR code operate request. On success, the response's result
 * code, message and sub code are copied into the shared result model, and a success or fail trace
 * is logged depending on whether the code is 0. On a transport failure only a fail trace is
 * logged, so the model keeps the values it already held.
 */
package ctrip.android.pay.qrcode.api

import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

/**
 * 银联二维码操作请求回调
 */
class UnionPayOperateCallback(
    private val operateResultModel: QRCodeOperateResultModel,
    private val requestModel: QRCodeRequestModel
    ) : PaySOTPCallback<UnionPayQRCodeOperateResponse> {

    override fun onSucceed(bean: UnionPayQRCodeOperateResponse) {
        handleOperateResponse(bean as UnionPayQRCodeOperateResponse)
    }

    /**
     * Can be called directly with a response as well as through onSucceed, and every trace it
     * writes carries the request id.
     */
    public fun handleOperateResponse(response:UnionPayQRCodeOperateResponse) {
        //handle resultCode and resultMessage
        operateResultModel.result = response.resultCode
        operateResultModel.reulstMessage = response.resultMessage
        operateResultModel.subCode = response.subCode
        if (response.resultCode == 0) {
            PayLogUtil.logDevTrace("o_pay_311_success", 0L, requestModel.requestId, "", "rc=" + response.resultCode)
        } else {
            PayLogUtil.logDevTrace("o_pay_311_fail", 0L, requestModel.requestId, "", "rc=" + response.resultCode)
        }
    }

    /**
     * error may be null, and then the trace reads errorCode=null.
     */
    override fun onFailed(error: SOTPClient.SOTPError?) {
        PayLogUtil.logDevTrace("o_pay_311_fail", 0L, requestModel.requestId, "", "errorCode=" + error?.errorCode)
    }
}

/*
 * Turns a string error code from order parsing into a PayMonitorError and, when the code is
 * recognised, reports it through PayBusinessSOTPClient.sendMonitorErrorLogService.
 * buildPayMonitorErrorModel packs the caller's fields into a PayMonitorErrorModel, using empty
 * strings and platform 2 as defaults for any that are omitted.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.service.clientinfo.ClientID

/**
 * @Description 支付流程中监控错误异常
 */
object PayErrorMonitorUtil {
    /**
     * 构建日志信息模型
     */
    fun buildPayMonitorErrorModel(busType: Int = 0, merchantId: String = "", requestId: String = "", orderId: String = "", errorModel: PayMonitorError,
                                  pageid: String = "", userAgent: String = "", clientId: String = "",extendInfo : String = "", platform:Int=2): PayMonitorErrorModel {
        // Arguments are passed by position, so their order must match the PayMonitorErrorModel
        // constructor.
        return PayMonitorErrorModel(busType, merchantId, requestId, orderId, errorModel, pageid, userAgent, clientId,extendInfo, platform)
    }

    /**
     * 检查并上报解析出现异常
     * @param errorType :1--模型为空,2--requestId空,4--merchantId空,5--payToken空,6--orderTitle空,
     * 8--fromUrl空,9--sback空,10--eback空,11--orderCurrency空
     */
    fun checkAndSendErrorAfter102OrFastPay(model: PayOrderCommModel?, errorType: String?) {
        // The string code is not the enum's errorType: for example "2" selects
        // PAY_REQUESTID_EMPTY_ERROR, whose errorType is 4.
        val errModel = if (errorType == "6") {
            PayMonitorError.PAY_ORDERTITLE_EMPTY_ERROR
        } else if (errorType == "6") {
            PayMonitorError.PAY_DISPLAYTITLE_EMPTY_ERROR
        } else if (errorType == "8") {
            PayMonitorError.PAY_FROM_EMPTY_ERROR
        } else if (errorType == "9") {
            PayMonitorError.PAY_SBACK_EMPTY_ERROR
        } else if (errorType == "10") {
            PayMonitorError.PAY_EBACK_EMPTY_ERROR
        } else if (errorType == "11") {
            PayMonitorError.PAY_ORDERCURRENCY_EMPTY_ERROR
        } else if (errorType == "2") {
            PayMonitorError.PAY_REQUESTID_EMPTY_ERROR
        } else if (errorType == "4") {
            PayMonitorError.PAY_MERCHANTID_EMPTY_ERROR
        } else if (errorType == "5") {
            PayMonitorError.PAY_PAYTOKEN_EMPTY_ERROR
        } else if (errorType == "1") {
            PayMonitorError.PAY_JSON_EMPTY
        } else null
        // A null model is still reported, with empty merchantId, requestId and orderId; busType is
        // 0 and the client ID comes from ClientID.
        if (errModel != null) PayBusinessSOTPClient.sendMonitorErrorLogService(buildPayMonitorErrorModel(busType = 0,
                merchantId = model?.merchantId ?: "",
                requestId = model?.requestId ?: "",
                orderId = model?.orderId?.toString() ?: "",
                errorModel = errModel,
                clientId = ClientID.getClientID()))
    }
}

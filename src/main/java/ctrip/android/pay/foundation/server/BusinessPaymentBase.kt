/*
 * Gives payment service objects a shared entry point for requests. execCommand marks the request
 * as protocol-buffer with extension support, parses its service code and passes both to the
 * subclass's execCommandImpl. When that returns null, it builds a failure response with error code
 * 91002, so callers always get a non-null result. wirteToSdCard is separate: outside the
 * production environment it writes the request and response beans as JSON to the payment log.
 */
package ctrip.android.pay.foundation.server

import com.alibaba.fastjson.JSON
import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.business.BusinessRequestEntity
import ctrip.business.BusinessResponseEntity
import ctrip.business.ServerExceptionDefine

abstract class BusinessPaymentBase {

    private val SERVICE_LOG_TAG:String = "SERVICE_LOG_TAG | "

    /**
     * 发起请求，返回结果，如果为空，采取指定默认返回
     */
    fun execCommand(requestEntity: BusinessRequestEntity?): BusinessResponseEntity {
        requestEntity?.isProtocolBuffer = true
        requestEntity?.isSupportExtention = true
        //协议号
        val realServiceCode = requestEntity?.requestBean?.realServiceCode ?: "0"
        // A missing request or service code becomes "0", giving serviceCode 0; a non-numeric code
        // makes toInt throw NumberFormatException.
        val serviceCode = realServiceCode.toInt()
        var responseEntity = execCommandImpl(serviceCode, requestEntity)
        // Traces the service code, then builds the fallback with state "1", code 91002 and the
        // message ServerExceptionDefine returns for that code.
        if (responseEntity == null) {
            payLogTrace("o_pay_exec_default", "" + serviceCode, "", "", "", "")
            responseEntity = BusinessResponseEntity.getInstance()
            responseEntity.setResponseState("1")
            responseEntity.setErrorCode(91002)
            responseEntity.setErrorInfo(ServerExceptionDefine.getExceptionMsg(91002))
        }
        return responseEntity
    }

    /**
     * 实际执行方法
     */
    abstract fun execCommandImpl(realServiceCode: Int, requestEntity: BusinessRequestEntity?): BusinessResponseEntity?

    fun wirteToSdCard(requestEntity: BusinessRequestEntity?, responsety: BusinessResponseEntity?) {
        if (!Env.isProductEnv()) {
            var serviceCode : String = ""
            if (requestEntity != null) {
                serviceCode = requestEntity.getRequestBean().getRealServiceCode()
                if (requestEntity.getRequestBean() != null) {
                    payFileWritePaymentLog(SERVICE_LOG_TAG + "=" + serviceCode + "-Request:" + JSON.toJSONString(requestEntity.getRequestBean()))
                }
            }
            if (responsety != null) {
                // The response is logged even without a request, and then the service code part of
                // the line stays empty.
                payFileWritePaymentLog(SERVICE_LOG_TAG + "=" + serviceCode + "-Response:" + JSON.toJSONString(responsety.getResponseBean()))
            }
        }
    }
}

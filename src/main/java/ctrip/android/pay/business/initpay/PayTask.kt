/*
 * Parses the payOrderInfo JSON string handed to the payment entry, keeps its requestId, orderId,
 * merchantId and payToken, and copies them into a PayPageCache. checkArgs must return true before
 * initCacheBean is called, because initCacheBean dereferences payOrderJson with !!. Each failed
 * check logs a trace and shows a toast carrying a ParamError code, then returns false.
 */
package ctrip.android.pay.business.initpay

import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.image.PayDiagnostics
import ctrip.android.pay.business.openapi.ParamError
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.util.getStringFromJson
import org.json.JSONException
import org.json.JSONObject

/**
 * 入口参数封装类
 */
class PayTask {
    var requestId : String = ""
    var orderId : Long = 0L
    var merchantId : String = ""
    var payToken : String = ""
    var payOrderJson : JSONObject? = null //传过来的payOrderInfo

    /**
     * Checks run in order and stop at the first failure: blank input, JSON parse error, empty
     * requestId, empty merchantId, then a payToken parse error or an empty payToken. For example,
     * {"requestId":"r1","merchantId":""} fails at merchantId and toasts code "4". Fields assigned
     * before a failure keep their values.
     */
    fun checkArgs(payOrderInfo: String?): Boolean {
        if (payOrderInfo == null || payOrderInfo.isBlank())
            return false
        try {
            payOrderJson = JSONObject(payOrderInfo)
            requestId = payOrderJson!!.getStringFromJson("requestId")
            // A missing or non-numeric orderId falls back to 0 instead of failing, and orderId is
            // not validated anywhere below.
            orderId = payOrderJson!!.optLong("orderId", 0L)
            merchantId = payOrderJson!!.getStringFromJson("merchantId")
        }catch (ex: JSONException){
            paramError("jsonParserError", ParamError.JSON_PARSER_ERROR)
            return false
        }
        when{
            requestId.isEmpty() -> { paramError("requestIdNull", ParamError.REQUEST_ID_EMPTY); return false }
            merchantId.isEmpty() -> { paramError("merchantIdNull", ParamError.MERCHANT_ID_EMPTY); return false }
        }
        try {
            payToken =  payOrderJson!!.getStringFromJson("payToken")
        } catch (jException : JSONException){
            paramError("jsonParserError1", ParamError.JSON_PARSER_ERROR); return false
        }
        when {
            payToken.isEmpty() -> { paramError("payTokenNull", ParamError.PAY_TOKEN_EMPTY); return false }
        }
        return true
    }
    /**
     * Logs the fields as parsed so far, so an early failure logs whatever requestId, orderId and
     * merchantId were already set.
     */
    fun paramError(postfixName: String,  errorToast: String){
        PayDiagnostics.logOrdinaryTrace(postfixName, requestId, "$orderId", merchantId)
        PayDiagnostics.showBusyToast(errorToast)
    }

    private fun getPayOrderCommModel(): PayOrderCommModel {
        return PayOrderCommModel().apply {
            this.requestId = this@PayTask.requestId
            this.orderId = this@PayTask.orderId
            this.merchantId = this@PayTask.merchantId
            this.payToken = this@PayTask.payToken
        }
    }

    /**
     * cacheBean.orderId receives the requestId string, while the numeric orderId goes to
     * orderInfo.orderID. Both orderInfo updates are skipped when orderInfo is null.
     */
    fun initCacheBean(cacheBean: PayPageCache) {
        cacheBean.orderId = requestId
        cacheBean.orderInfo?.payOrderCommModel = getPayOrderCommModel()
        // The result model starts from orderId with zeros and empty strings, and carries the
        // request's extData.
        cacheBean.payResult = PayResultModel(orderId,
                0, "",0,"",
                payOrderJson!!.getStringFromJson("extData"))
        cacheBean.orderInfo?.orderID = orderId
    }
}

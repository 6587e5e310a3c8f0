/*
 * Carries a payment result and serializes it to JSON. getJsonObject always writes resultStatus and
 * orderId. It adds payType only when nonzero, and billNo, errorMessage and extData only when
 * non-empty. errorCode is added only when the status is neither 0 nor 1, e.g. status 2 writes
 * errorCode even when it is 0. A failure while building is logged and the partly filled object is
 * returned.
 */
package ctrip.android.pay.business.initpay

import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.ViewModel
import org.json.JSONObject

data class PayResultModel(
    val orderId: Long,
    var payType: Int = 0,
    var billNo: String?,
    var errorCode: Int = 0,
    var errorMessage: String?,
    var extData: String?
) : ViewModel() {

    fun getJsonObject(resultStatus: Int): JSONObject {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("resultStatus", resultStatus)
            jsonObject.put("orderId", orderId)

            if (payType != 0) {
                jsonObject.put("payType", payType)
            }

            if (!billNo.isNullOrEmpty()) {
                jsonObject.put("billNo", billNo)
            }

            if (resultStatus != 0
                && resultStatus != 1
            ) {
                jsonObject.put("errorCode", errorCode)
            }

            if (!errorMessage.isNullOrEmpty()) {
                jsonObject.put("errorMessage", errorMessage)
            }

            if (!extData.isNullOrEmpty()) {
                jsonObject.put("extData", extData)
            }
        } catch (e: Throwable) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_result_error")
        }

        return jsonObject
    }

}

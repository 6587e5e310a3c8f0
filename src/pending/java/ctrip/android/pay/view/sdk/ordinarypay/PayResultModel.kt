/*
 * Holds one payment result and turns it into a JSON object for a status code chosen by the caller.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import ctrip.business.ViewModel

import org.json.JSONException
import org.json.JSONObject

/**
 * 支付返回结果model
 */
data class PayResultModel(val orderId: Long,
                          var payType: Int,
                          var errorCode: Int,
                          var errorMessage: String?,
                          var billNo: String,
                          var extData: String?): ViewModel(){
    /**
     * 通过结果状态，返回所需Json格式
     */
    fun getJsonObject(statusCode: Int): JSONObject {
        val returnObject = JSONObject()
        try {
            returnObject.put("resultStatus", statusCode)
            returnObject.put("orderId", orderId)
            returnObject.put("payType", payType)
            // Status 0 or 1 leaves errorCode out; for example, statusCode 2 with errorCode 5
            // writes "errorCode": 5.
            if (statusCode == 0 || statusCode == 1) {
                // not to put error code
            } else {
                returnObject.put("errorCode", errorCode)
            }
            // A null or empty errorMessage or extData is left out rather than written as an empty
            // key.
            if (!errorMessage.isNullOrEmpty()) {
                returnObject.put("errorMessage", errorMessage)
            }
            returnObject.put("billNo", billNo)
            if (!extData.isNullOrEmpty()) {
                returnObject.put("extData", extData)
            }
        } catch (e: JSONException) {
        }
        // After a JSONException the keys put so far are kept, and the object is still returned.
        return returnObject
    }
}

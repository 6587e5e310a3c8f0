/*
 * Turns a hybrid payment parameter string into a JSON request object and a log-trace map. inParser
 * drops everything up to the index marker and reads requestId, orderId, merchantId, payToken and
 * extData from the &-separated remainder through getParam_SplitUrl. It returns both results as an
 * Android Pair. The trace map comes from getLogTraceMap, which substitutes empty strings for null
 * IDs. Empty input or a JSON failure returns null.
 */
package ctrip.android.pay.business.initpay

import android.text.TextUtils
import android.util.Pair
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getErrorInfoFromThrowable
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.foundation.util.StringUtil
import org.json.JSONException
import org.json.JSONObject

object H5PayEntryParser {

    private var H5_INDEX = "#index?"

    fun inParser(param: String?): Pair<JSONObject, HashMap<String, String>>? {
        if (TextUtils.isEmpty(param)) {
            return null
        }
        PayLogUtil.payLogDevTrace("o_pay_hybrid_param_original", param ?: "")
        var temp: String = param!!

        // Only the text after the first marker is kept, e.g.
        // "page#index?orderId=5&requestId=r&merchantId=m" becomes
        // "orderId=5&requestId=r&merchantId=m".
        if (temp.contains(H5_INDEX)) {
            temp = temp.substring(temp.indexOf(H5_INDEX) + H5_INDEX.length)
        }

        PayLogUtil.payLogDevTrace("o_pay_hybrid_param_current", temp)

        val requestId = getParam_SplitUrl(temp, "requestId")
        val orderId = getParam_SplitUrl(temp, "orderId")
        val merchantId = getParam_SplitUrl(temp, "merchantId")
        val payToken = getParam_SplitUrl(temp, "payToken")
        val extData = getParam_SplitUrl(temp, "extData")

        val jsonObject = JSONObject()
        try {
            jsonObject.put("requestId", requestId)
            jsonObject.put("orderId", orderId)
            jsonObject.put("merchantId", merchantId)
            jsonObject.put("payToken", payToken)
            // extData is omitted when empty, while the other four keys are always written, even as
            // "".
            if (!TextUtils.isEmpty(extData)) {
                jsonObject.put("extData", extData)
            }
        } catch (e: JSONException) {
            payFileWritePaymentLog("HYBRID_LOG_TAG | excuteOrdinaryPay Exception--" + getErrorInfoFromThrowable(e))
            PayLogUtil.payLogDevTrace("o_pay_hybrid_excuteOrdinaryPay_exception", e.message)
            return null
        }

        val baseMap = HashMap<String, String>()
        baseMap["orderId"] = orderId
        baseMap["requestId"] = requestId
        baseMap["merchantId"] = merchantId

        return Pair.create(jsonObject, getLogTraceMap(orderId, requestId, merchantId))
    }

    fun getLogTraceMap(orderId: String?, requestId: String?, merchantId: String?): HashMap<String, String> {
        val tempMap = HashMap<String, String>()
        tempMap["orderId"] = orderId ?: ""
        tempMap["requestId"] = requestId ?: ""
        tempMap["merchantId"] = merchantId ?: ""
        return tempMap
    }

    /**
     * Returns the value for key from an &-separated string, or "" when the key is absent or its
     * value is blank. It also returns "" when there are fewer than three segments. Trailing empty
     * segments are dropped before counting, so "a=1&b=2&" counts as two segments and yields "" for
     * every key.
     */
    fun getParam_SplitUrl(paramString: String, key: String): String {
        val splitUrl = paramString.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var result: String? = ""
        if (splitUrl.size > 2) {
            for (temp in splitUrl) {
                // Matching is by prefix, and the first segment beginning with the key decides the
                // result.
                if (temp.startsWith(key)) {
                    result = StringUtil.subStringAfter(temp, "$key=")
                    // The text after "key=" is only tested for blankness; a non-blank value is
                    // taken as position 1 of the segment split on "=".
                    return if (result.isNullOrBlank()) {
                        ""
                    } else {
                        StringUtil.getSplitTextWithinPosition(temp, "=", 1)
                    }
                }
            }
            return ""
        } else
            return ""
    }
}

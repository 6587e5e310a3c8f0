/*
 * Routes trace, page and action log calls to PayLogUtil and to its top-level payLogTrace and
 * payLogPage helpers. Overloads that take a LogTraceViewModel fall back to a default model when
 * given null, so an order ID, request ID and business type are always sent, as 0, an empty string
 * and the NULL type value, each converted to a string. Vararg Pair overloads copy every pair into
 * a fresh map before passing it on, and a repeated key keeps its last value.
 */
package ctrip.android.pay.foundation.ubt

import android.util.Pair
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.android.pay.foundation.util.payLogTrace
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object PayLogTraceUtil {

    @JvmStatic
    fun logTrace(traceName: String) {
        PayLogUtil.payLogDevTrace(traceName)
    }

    fun logTrace(traceName: String, jsonObject: JSONObject?) {
        // A null JSON object is logged as an empty string, not as the text null.
        PayLogUtil.payLogDevTrace(traceName, jsonObject?.toString() ?: "")
    }

    fun logTrace(viewModel: LogTraceViewModel?, traceName: String) {
        val model = viewModel ?: LogTraceViewModel()
        payLogTrace(traceName, model.mOrderID.toString(), model.mRequestID, model.mBuzTypeEnum.toString())
    }

    fun logTrace(viewModel: LogTraceViewModel?, traceName: String, error: String, extend: String? = "") {
        val model = viewModel ?: LogTraceViewModel()
        payLogTrace(traceName, model.mOrderID.toString(), model.mRequestID, model.mBuzTypeEnum.toString(), error, extend = extend)
    }

    @JvmStatic
    fun logPage(viewModel: LogTraceViewModel?, traceName: String) {
        val model = viewModel ?: LogTraceViewModel()
        payLogPage(traceName, model.mOrderID.toString(), model.mRequestID, model.mBuzTypeEnum.toString())
    }

    @JvmStatic
    fun logPage(code: String, vararg params: Pair<String, String>) {
        val tagMap = hashMapOf<String, Any>()
        if (params.isNotEmpty()) {
            params.forEach {
                tagMap[it.first] = it.second
            }
        }
        PayLogUtil.logPage(code, tagMap)
    }

    @JvmStatic
    fun logPage(code: String, params: HashMap<String, Any>) {
        PayLogUtil.logPage(code, params)
    }

    @JvmStatic
    fun logTrace(code: String, vararg params: Pair<String, String>) {
        val tagMap = hashMapOf<String, Any>()
        if (params.isNotEmpty()) {
            params.forEach {
                tagMap[it.first] = it.second
            }
        }
        // Unlike the matching logPage overload, this sends the map through the dev-trace channel.
        PayLogUtil.logDevTrace(code, tagMap)
    }

    @JvmStatic
    fun logAction(code: String, params: HashMap<String, Any>) {
        PayLogUtil.logAction(code, params)
    }
}

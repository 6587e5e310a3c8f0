/*
 * Converts React Native maps and JSON, shows error toasts that carry a code, and answers
 * callbacks. invokeCallback converts the result JSON through getResultInfo and sends it as a
 * second callback argument.
 */
package ctrip.android.pay.foundation.util

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.crn.utils.ReactNativeJson
import org.json.JSONObject

fun parseMapToJson(map: ReadableMap?): JSONObject? {
    return map?.run {
        ReactNativeJson.convertMapToJson(this)
    }
}

fun showErrorInfo(errorCode: String?) {
    if (!errorCode.isNullOrBlank()) {
        // A null or blank code shows nothing; otherwise the code follows a P inside the
        // parentheses, so 123 gives (P123).
        CommonUtil.showToast("\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5(P" + errorCode + ")")
    }
}

fun showErrorInfo(errorCode: Int?) {
    errorCode?.run {
        showErrorInfo(this.toString())
    }
}

fun invokeCallback(callback: Callback?, map: WritableNativeMap?, resultObj : JSONObject?) {
    callback?.apply {
        resultObj?.run {
           invoke(map, getResultInfo(this))
        } ?: invoke(map)
    }
}

fun getResultInfo(resultObj: JSONObject) : WritableNativeMap? {
    var result: WritableNativeMap? = null
    try {
        result = ReactNativeJson.convertJsonToMap(resultObj)
    } catch (_: Exception) {
        // a failed conversion yields null
    }
    return result
}

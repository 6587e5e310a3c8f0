/*
 * Forwards a React Native request for third-party payment to PaymentBusProxy.buildThirdPay as a
 * JSON string. ThirdPayCallback then turns the returned error code and optional result JSON into a
 * CRN success or failure map for the JavaScript callback.
 */
package ctrip.android.pay.plugin

import android.app.Activity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import ctrip.android.pay.foundation.util.invokeCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.bus.PaymentBusProxy
import ctrip.android.reactnative.manager.CRNPluginManager
import ctrip.business.pay.IOnErrorCallback
import ctrip.crn.utils.ReactNativeJson
import org.json.JSONException
import org.json.JSONObject

class CRNThirdPayPlugin {
    fun payThirdParty(activity : Activity, function: String, map: ReadableMap?, callback: Callback) {
        // A null map is only logged; the JavaScript callback is never invoked, so the caller gets
        // no reply.
        if (map == null) {
            PayLogUtil.payLogDevTrace("o_pay_call_third_pay_via_crn_param_null")
            return
        }
        PayLogUtil.payLogDevTrace("o_pay_call_third_pay_via_crn")
        val json = ReactNativeJson.convertMapToJson(map)
        PaymentBusProxy.buildThirdPay(activity, json.toString(), ThirdPayCallback(callback, function))
    }

    class ThirdPayCallback(private val callback: Callback, private val functionName: String) : IOnErrorCallback {
        override fun onError(errorCode: Int, payResult: String?) {
            // Stays null when payResult is null or not valid JSON; the parse failure is logged and
            // the map is still delivered, without data.
            var jsonData: JSONObject? = null
            try {
                if (payResult != null) jsonData = JSONObject(payResult)
            } catch (e: JSONException) {
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_call_third_pay_via_crn_param_json_error")
                e.printStackTrace()
            }

            val map: WritableNativeMap
            // Code 0 is success, 1 is failed and 2 is canceled; any other code, for example 5,
            // keeps its own value in the failure map with a status error message.
            when (errorCode) {
                0 -> map = CRNPluginManager.buildSuccessMap(functionName)
                1 -> map = CRNPluginManager.buildFailedMap(errorCode,
                        functionName, "third pay failed")
                2 -> map = CRNPluginManager.buildFailedMap(errorCode,
                        functionName, "third pay canceled")
                else -> map = CRNPluginManager.buildFailedMap(errorCode,
                        functionName, "third pay status error")
            }
            invokeCallback(callback, map, jsonData)
        }
    }
}

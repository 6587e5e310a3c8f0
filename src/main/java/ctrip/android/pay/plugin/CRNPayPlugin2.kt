/*
 * Bridges React Native calls to the fast-pay, bind-card and check-bind flows. payFast, bindCard
 * and checkBind each record a mode. postFastPayTask then converts the parameter map to JSON on a
 * background thread and posts a FastPayRunnable carrying that mode to the UI thread. The runnable
 * verifies the parameters through the bus and starts CtripPayProxy with a mode-specific action
 * type. A callback from createPayCallback turns the numeric result code into a success or failure
 * map for the JavaScript callback. fastPayTask is a separate path that goes through
 * CtripPayTask.fastPay and reports through FastPayResultCallback.
 */
package ctrip.android.pay.plugin

import android.app.Activity
import android.text.TextUtils
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import ctrip.android.bus.Bus
import ctrip.android.pay.business.initpay.IOnPayCallBack
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.exception.CtripPayException
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.util.invokeCallback
import ctrip.android.pay.foundation.util.parseMapToJson
import ctrip.android.pay.foundation.util.showErrorInfo
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.openapi.CtripPayTask
import ctrip.android.reactnative.manager.CRNPluginManager
import ctrip.business.pay.bus.CtripPayProxy
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.threadUtils.UiHandler
import org.json.JSONException
import org.json.JSONObject

class CRNPayPlugin2 {

    companion object

    // 0: fast pay, 1: bind card, 2: check bind
    private var payMode = 0

    fun payFast(activity: Activity, function: String, param: ReadableMap, callback: Callback) {
        payMode = 0
        postFastPayTask(function, param, callback)
    }

    fun bindCard(activity: Activity, function: String, param: ReadableMap, callback: Callback) {
        payMode = 1
        postFastPayTask(function, param, callback)
    }

    fun checkBind(activity: Activity, function: String, param: ReadableMap, callback: Callback) {
        payMode = 2
        postFastPayTask(function, param, callback)
    }

    /**
     * Runs on the caller's thread; if the activity, map or callback is missing, the call is only
     * logged and the JavaScript callback is never invoked.
     */
    fun fastPayTask(activity: Activity?, function: String?, map: ReadableMap?, callback: Callback?) {
        if (activity == null || map == null || callback == null) {
            PayLogUtil.payLogDevTrace("133488","param is null")
            return
        }
        val json = parseMapToJson(map)
        // The boolean returned by fastPay is not used here.
        CtripPayTask(activity).fastPay(json.toString(), createResultCallback(function, callback))

    }

    private fun createResultCallback(functionName: String?, callback: Callback) : FastPayResultCallback {
        return FastPayResultCallback(functionName, callback)
    }

    /**
     * Maps the resultStatus field of the fast-pay result onto a CRN success or failure map, and
     * passes the whole parsed JSON along as data.
     */
    class FastPayResultCallback internal constructor(private val functionName: String?, private val callback: Callback) :
            IPayCallback {
        override fun onCallback(data: String) {
            PayLogUtil.payLogDevTrace("o_pay_crn_to_fastpay_result_Status", data)
            var json: JSONObject? = null
            // Stays -1 when data is not valid JSON or lacks resultStatus, so such a result is
            // reported as a failure, and json may still be null when it reaches invokeCallback.
            var resultStatus = -1
            try {
                json = JSONObject(data)
                resultStatus = json.getInt("resultStatus")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                when (resultStatus) {
                    -3 -> {
                        val failedMapCancel = CRNPluginManager.buildFailedMap(-3,
                                functionName, "pay fast cancel")
                        invokeCallback(callback, failedMapCancel, json)
                    }
                    -1 -> {
                        val failedMapFail = CRNPluginManager.buildFailedMap(-1,
                                functionName, "pay fast failed")
                        invokeCallback(callback, failedMapFail, json)
                    }
                    0 -> {
                        val successMap = CRNPluginManager.buildSuccessMap(functionName)
                        invokeCallback(callback, successMap, json)
                    }
                    else -> {
                        // Any status other than -3, -1 and 0, for example 1, is reported with
                        // failure code -1 and the same message as -1.
                        val failedResultStatusElse = CRNPluginManager.buildFailedMap(-1,
                                functionName, "pay fast failed")
                        invokeCallback(callback, failedResultStatusElse, json)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the UI thread. It uses the payMode captured when the task was posted.
     */
    private inner class FastPayRunnable(private val functionName: String, private val fastPayJson: JSONObject, private val callback: Callback) : Runnable {
        /**
         * Set through apply in postFastPayTask before the runnable is posted; it picks the action
         * type passed to startFastPay.
         */
        var mode = 0

        override fun run() {
            val payMode = mode
            val result: String? = verifyFastPayParam(fastPayJson)
            // verifyFastPayParam returns null or empty when the parameters pass, otherwise a
            // message that is shown to the user; in that case no pay flow starts and the
            // JavaScript callback is not invoked.
            if (TextUtils.isEmpty(result)) {
                val payCallback = createPayCallback(fastPayJson, functionName, callback, payMode)
                // Modes 0, 1 and 2 use action types 11003, 11002 and 11001, all with source 3; any
                // other mode starts nothing.
                if (payMode == 0) {
                    startFastPay(fastPayJson.toString(), 11003, 3, payCallback)
                } else if (payMode == 1) {
                    startFastPay(fastPayJson.toString(), 11002, 3, payCallback)
                } else if (payMode == 2) {
                    startFastPay(fastPayJson.toString(),
                            11001, 3, payCallback)
                }
            } else {
                showErrorInfo(result!!)
            }
        }

    }

    private fun postFastPayTask(functionName: String, param: ReadableMap, callback: Callback) {
        // Copied on the calling thread, so the worker sees the mode set by the entry point that
        // called this method.
        val capturedMode = payMode
        // The map is converted on a new background thread, and only the finished FastPayRunnable
        // is posted to the UI thread through UiHandler; if conversion yields null, nothing is
        // posted and the callback is never called.
        object : Thread() {
            override fun run() {
                super.run()
                var json: JSONObject? = null
                if (param != null) {
                    json = parseMapToJson(param)
                }
                if (json != null) {
                    UiHandler.post(FastPayRunnable(functionName, json, callback).apply { mode = capturedMode })
                }
            }
        }.start()
    }

    private fun verifyFastPayParam(verify: JSONObject?): String? {
        var result: String? = null
        if (verify != null) {
            // A null input skips the bus call and returns null, which run treats as passing
            // verification.
            result = Bus.callData(CtripPayInit.getApplication(), "payment/verifyFastPayParam", verify) as String
        }
        return result
    }

    private fun startFastPay(
            fastPayParam: String, actionType: Int, sourceID: Int,
            payCallback: IOnPayCallBack
    ) {
        var payProxy: CtripPayProxy? = null
        try {
            // commit uses whichever activity FoundationContextHolder reports as current, not the
            // one passed to the entry point; a CtripPayException from either step is only printed.
            payProxy = CtripPayProxy.initFastPay(fastPayParam, actionType, sourceID, payCallback)
            payProxy?.commit(FoundationContextHolder.getCurrentActivity())
        } catch (e: CtripPayException) {
            e.printStackTrace()
        }

    }

    private fun createPayCallback(
            fastPayJson: JSONObject,
            functionName: String,
            callback: Callback,
            payMode: Int
    ): IOnPayCallBack {

        return object : IOnPayCallBack {
            override fun onResult(activity: Activity?, resultJsonString: String): Boolean {
                var json: JSONObject? = null
                var code = 0
                try {
                    json = JSONObject(resultJsonString)
                    code = JSONObject(resultJsonString).getInt("resultcode")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The return value depends on the mode: fast pay returns false on every path, bind
                // card and check bind return true after reporting, and any other mode returns
                // false.
                if (payMode == 0) {
                    try {
                        // Example: code 0 sends a success map with order data, code 1 sends
                        // failure code 1 with an errorCode JSON, codes 2 and 3 send no data, and
                        // codes outside 0 to 3 send nothing.
                        when (code) {
                            0 -> {
                                // Combines the order id and bill number from the result with
                                // extno, paytype, bustype and oamount from the original request
                                // parameters.
                                val orderJson = buildOrderJson(fastPayJson, json)
                                val successMap = CRNPluginManager.buildSuccessMap(functionName)
                                invokeCallback(callback, successMap, orderJson)
                                return false
                            }
                            1 -> {
                                val errorJson = buildErrorJson(code)
                                val failedMap = CRNPluginManager.buildFailedMap(1, functionName, "pay fast failed")
                                invokeCallback(callback, failedMap, errorJson)
                                return false
                            }
                            2 -> {
                                val cancelMap = CRNPluginManager.buildFailedMap(2, functionName, "pay fast cancel")
                                invokeCallback(callback, cancelMap, null)
                                return false
                            }
                            3 -> {
                                val nonsupportMap = CRNPluginManager.buildFailedMap(3, functionName, "pay fast nonsupport")
                                invokeCallback(callback, nonsupportMap, null)
                                return false
                            }
                            else -> return false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else if (payMode == 1) {
                    // Both bind-card outcomes are built with buildFailedMap, and code 0 marks
                    // success; other codes send nothing to the callback.
                    when (code) {
                        0 -> {
                            invokeCallback(callback, CRNPluginManager.buildFailedMap(0,
                                    functionName, "bindcard success"), null)
                        }
                        1 -> invokeCallback(callback, CRNPluginManager.buildFailedMap(1,
                                functionName, "bindcard failed"), null)
                    }
                    return true
                } else if (payMode == 2) {
                    // Check-bind reports 0 as already bound and 1 as not bound, both through
                    // buildFailedMap; other codes send nothing.
                    when (code) {
                        0 -> invokeCallback(callback, CRNPluginManager.buildFailedMap(0,
                                functionName, "have bind"), null)
                        1 -> invokeCallback(callback, CRNPluginManager.buildFailedMap(1,
                                functionName, "have not bind"), null)
                    }
                    return true
                }
                return false
            }
        }
    }

    private fun buildOrderJson(
            fastPayJson: JSONObject,
            json: JSONObject?
    ): JSONObject {
        val orderJson = JSONObject()
        // org.json removes a key whose value is null, so when the result JSON is null, orderID and
        // billNo are left out of the object.
        orderJson.put("orderID", json?.optLong("orderid"))
        orderJson.put("externalNo", fastPayJson.optString("extno"))
        orderJson.put("billNo", json?.optString("billNo"))
        orderJson.put("payType", fastPayJson.optInt("paytype"))
        orderJson.put("busType", fastPayJson.optInt("bustype"))
        orderJson.put("price", fastPayJson.optString("oamount"))
        return orderJson
    }

    private fun buildErrorJson(code: Int): JSONObject {
        val errorJson = JSONObject()
        try {
            errorJson.put("errorCode", code)
        } catch (e: Exception) {

        }

        return errorJson
    }
}

/*
 * Starts a liveness check through the Bus call "liveness/start" and turns its JSON reply into
 * success or failure calls on the view. callLiveness packs the order ID, request ID, business type
 * and payToken from logModel into one JSON string, along with realSource and showLoading. Both of
 * these must be set before that call to take effect. The shared resultListener logs every reply as
 * a dev trace. It then reads the reply in one of two formats, chosen by PayFaceUtils.isOldSdk().
 */
package ctrip.android.pay.business.risk.verify.face

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayFaceUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayUbtLogUtil
import org.json.JSONObject

class PayFaceAuthPresenter(
    val payToken: String?,
    val logModel: LogTraceViewModel,
    val payFaceView: IPayFaceAuthView
) {
    var realSource: String? = null
    var showLoading = true


    /**
     * Ignores a null or empty params array. Otherwise it takes params[0] as the reply string and
     * parses it with JSONObject, which throws if the text is not valid JSON.
     */
    var resultListener: BusObject.AsyncCallResultListener =
        BusObject.AsyncCallResultListener { callName, params ->
            if (params != null && params.isNotEmpty()) {
                val resultStr = params[0] as String
                var returnCode: String
                var result: Boolean
                var token: String
                val js = JSONObject(resultStr)
                val dataGetBasic = PayUbtLogUtil.payGetBasicData(
                    java.lang.String.valueOf(logModel.mOrderID),
                    logModel.mRequestID,
                    java.lang.String.valueOf(logModel.mBuzTypeEnum)
                )
                dataGetBasic["result"] = resultStr
                PayLogUtil.logDevTrace("o_pay_face_result", dataGetBasic)

                // Old format: success needs returnCode "000000" and data.result true, where data
                // is itself a JSON string. For returnCode "-1" the listener only shows a network
                // toast and calls neither view method.
                if (PayFaceUtils.isOldSdk()) {
                    returnCode = js.optString("returnCode", "")
                    try {
                        token = js.optString("token", "")
                        // If data is missing or is not a JSON object, result becomes false and the
                        // reply counts as a failure.
                        try {
                            val data = js.optString("data", "")
                            val json = JSONObject(data)
                            result = json.optBoolean("result", false)
                        } catch (e: Exception) {
                            result = false
                        }
                    } catch (e: Exception) {
                        result = false
                        token = ""
                    }

                    if ("-1" == returnCode) {
                        CommonUtil.showToast("网络不给力请重试")
                    } else {
                        if (result && "000000" == returnCode) {
                            payFaceView.faceAuthSuccess(token)
                        } else {
                            payFaceView.faceAuthFailedOrCancel(false)
                        }
                    }
                } else {
                    // New format: only status "1" is success. Any other or missing status is
                    // reported as failure with isCancel false.
                    val status = js.optString("status")
                    val token = js.optString("token", "")
                    if ("1" == status) {
                        payFaceView.faceAuthSuccess(token)
                    } else {
                        payFaceView.faceAuthFailedOrCancel(false)
                    }
                }
            }
        }

    fun callLiveness() {
        val livenessParam = JSONObject()
        livenessParam.put("orderID", logModel.mOrderID)
        livenessParam.put("requestID", logModel.mRequestID)
        livenessParam.put("businessType", logModel.mBuzTypeEnum)
        livenessParam.put("payToken", payToken)
        // The realSource key is written only when realSource is non-null; otherwise it is left out
        // of the request.
        realSource?.let { livenessParam.put("realSource", it) }
        livenessParam.put("showLoading", showLoading)
        // The whole request travels to the Bus as a single string argument.
        val params = arrayOf<Any>(livenessParam.toString())
        Bus.asyncCallData(
            payFaceView.getActivity(),
            "liveness/start",
            resultListener,
            params
        )
    }

    fun setPayRealSource(source: String?) {
        realSource = source
    }

}

/*
 * Starts a face liveness check through the Bus and turns its asynchronous reply into a
 * FaceAuthView callback. startLiveness sends the log model's order, request and business type,
 * plus realSource when it is set. The listener logs the raw reply as o_pay_face_result, then shows
 * a network toast, reports success with the token, or reports a failure that is not a cancel.
 */
package ctrip.android.pay.business.risk.verify.face

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.payGetBasicData
import org.json.JSONObject

class FaceAuthPresenter(val logModel: LogTraceViewModel,
                        val faceView : FaceAuthView) {
    /**
     * Set by the caller before startLiveness; when it is null, the key is left out of the request.
     */
    var realSource : String? = null
    fun startLiveness() {
        val startObject = JSONObject()
        startObject.put("orderID", logModel.mOrderID)
        startObject.put("requestID", logModel.mRequestID)
        startObject.put("businessType", logModel.mBuzTypeEnum)
        realSource?.let{
            startObject.put("realSource", it)
        }
        Bus.asyncCallData(faceView.getActivity(), "liveness/start", callResultListener, startObject.toString())
    }

    private val callResultListener = object : BusObject.AsyncCallResultListener {
        override fun asyncCallResult(s: String?, objects: Array<Any?>?) {
            // A null or empty reply array produces no callback, so the view hears neither success
            // nor failure.
            if (objects != null && objects.isNotEmpty()) {
                val result = objects[0] as String
                val jsonObject = JSONObject(result)
                var returnCode = jsonObject.optString("returnCode", "")
                var token = ""
                var dataResult = false
                try {
                    token = jsonObject.optString("token", "")
                    try {
                        // data is itself a JSON string. If it is absent or unparsable, the inner
                        // catch leaves dataResult false, which counts as failure.
                        val data = jsonObject.optString("data", "")
                        val dataJson = JSONObject(data)
                        dataResult =  dataJson.optBoolean("result", false)
                    } catch (ignore: Exception) {
                    }
                } catch (ignore: Exception) { }
                val trace = payGetBasicData(logModel.mOrderID.toString(), logModel.mRequestID,
                        logModel.mBuzTypeEnum.toString())
                trace["result"] = result
                PayLogUtil.logDevTrace("o_pay_face_result", trace)

                // Success needs both returnCode "000000" and data.result true. A returnCode of
                // "-1" only shows a toast and gives the view no callback.
                if (returnCode == "-1") {
                    //网络问题
                    CommonUtil.showToast("网络不给力请重试")
                } else if (dataResult && returnCode == "000000"){
                    faceView.faceAuthSuccess(token)
                } else {
                    faceView.faceAuthFailedOrCancel(false)
                }
            }
        }
    }
}

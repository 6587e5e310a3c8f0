/*
 * Forwards the agreement-sign step to a React Native callback as a success map built from the
 * function name, plus a JSON object holding the step.
 */
package ctrip.android.pay.light.crn

import com.facebook.react.bridge.Callback

import ctrip.android.pay.business.common.callback.IPayAgreementSignedCallback
import ctrip.android.pay.foundation.util.invokeCallback
import ctrip.android.reactnative.manager.CRNPluginManager

import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: CRN协议签约回调
 */
class CrnAgreementSignCallback(private val function: String, private val callback: Callback) : IPayAgreementSignedCallback {
    /**
     * Example: step 2 sends {"resultCode":2}. A failed put still sends the object, only without
     * the key.
     */
    override fun onResult(step: Int) {
        val resultObj = JSONObject()
        try {
            resultObj.put("resultCode", step)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        invokeCallback(callback, CRNPluginManager.buildSuccessMap(function), resultObj)
    }
}

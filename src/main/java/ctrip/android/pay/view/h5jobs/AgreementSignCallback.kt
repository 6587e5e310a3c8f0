/*
 * Wraps a signing result code in a JSON object of the form {resultCode: n} and sends it back to
 * the H5 page through the business listener.
 */
package ctrip.android.pay.view.h5jobs

import ctrip.android.pay.business.common.callback.IPayAgreementSignedCallback
import ctrip.android.pay.foundation.util.H5Helper
import ctrip.android.view.h5.plugin.H5BusinessJob
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: 协议签约回调
 */
class AgreementSignCallback(private val listener: H5BusinessJob.BusinessResultListener?) : IPayAgreementSignedCallback {
    override fun onResult(resultCode: Int) {
        val resultObj = JSONObject()
        try {
            resultObj.put("resultCode", resultCode)
        } catch (e: JSONException) {
            // A put failure is only printed; the callback is still sent, possibly with an empty
            // object.
            e.printStackTrace()
        }
        H5Helper.callBackToH5(resultObj, listener)
    }
}

/*
 * Reports a success result with the given JSON and an empty message to the listener. With no
 * listener, apply is skipped and only a dev trace is logged.
 */
package ctrip.android.pay.foundation.util

import ctrip.android.view.h5.plugin.H5BusinessJob

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object H5Helper {
    @JvmStatic
    fun callBackToH5(outObj: JSONObject?, businessResultListener: H5BusinessJob.BusinessResultListener?) {
        businessResultListener?.apply {
            businessResult(H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess, outObj, "")
        } ?: PayLogUtil.payLogDevTrace("o_pay_callback_to_h5","listener is null")
    }

}

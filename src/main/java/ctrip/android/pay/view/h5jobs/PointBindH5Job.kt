/*
 * Handles the H5 point-card binding request. It copies the bind id, info id and password from the
 * JSON into an intent and opens the ordinary pay activity with them. Blank ids are logged after
 * launch but do not stop it.
 */
package ctrip.android.pay.view.h5jobs

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity
import ctrip.android.view.h5.plugin.H5BusinessJob
import org.json.JSONException
import org.json.JSONObject

/**
 * HY-Job
 *
 * 积分卡绑卡实现
 */
class PointBindH5Job(activity: Activity?) : BaseH5Job(activity) {
    companion object {}

    override fun execute(inJsonObj: JSONObject, listener: H5BusinessJob.BusinessResultListener) {
        // The empty defaults are what the intent carries if reading the JSON fails.
        var mBindId = ""
        var mInfoItemId = ""
        var mPassword = ""
        try {
            mBindId = inJsonObj.optString("bindid")
            mInfoItemId = inJsonObj.optString("infoid")
            mPassword = inJsonObj.optString("pwd", "")
        } catch (e: JSONException) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_point_bind_card_params_parse_failure")
        }
        // A missing activity is logged and ends the job before any intent is built.
        if (null == activity) {
            PayLogUtil.payLogDevTrace("o_pay_point_h5Container_is_null")
            return
        }
        val intent = Intent(activity, CtripOrdinaryPayActivity::class.java)
        // CLEAR_TOP together with SINGLE_TOP reuses an existing pay activity on the stack and
        // removes the activities above it, instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("point_params_bind_id", mBindId)
        intent.putExtra("point_params_info_id", mInfoItemId)
        intent.putExtra("point_params_pwd", mPassword)
        activity?.startActivity(intent)

        if (mBindId.isBlank()) {
            PayLogUtil.payLogDevTrace("o_pay_point_bind_id_is_null_or_blank")
        }
        if (mInfoItemId.isBlank()) {
            PayLogUtil.payLogDevTrace("o_pay_point_info_id_is_null_or_blank")
        }
    }
}

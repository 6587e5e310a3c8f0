/*
 * Starts QRCodeActivity for an H5 request that supplies a requestId. If the JSON is null or the id
 * is blank, a "(-1)" toast is shown, a trace is logged and nothing is launched. The launch goes
 * through the current foreground activity rather than the job's own, and the listener is never
 * called. QRCodeActivity then takes its REQUEST_ID extra branch, since no URI is set.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import android.content.Intent
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.activity.QRCodeActivity
import ctrip.android.pay.view.h5jobs.BaseH5Job
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import ctrip.foundation.FoundationContextHolder
import org.json.JSONException
import org.json.JSONObject

class RequestIdJob : BaseH5Job {

    constructor(h5Fragment: H5Fragment) : super(h5Fragment)

    constructor(activity: Activity) : super(activity)

    /**
     * This is overwritten on each execute. A null JSON makes it null through the safe call, which
     * takes the blank branch.
     */
    private var requestId: String? = ""

    override fun execute(jsonObject: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        try {
            requestId = jsonObject?.optString("requestId", "")
        } catch (e: JSONException) {
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_qrcode_requestid_error",e.message)
        }
        if (requestId.isNullOrBlank()) {
            CommonUtil.showToast("系统繁忙，请稍后重试(-1)")
            PayLogUtil.payLogDevTrace("o_pay_qrcode_requestid_null","requestid is null")
            return
        }
        startQRCodeWithRequestId()
    }

    private fun startQRCodeWithRequestId() {
        // The foreground activity is used rather than the one given to the constructor.
        val activity = FoundationContextHolder.getCurrentActivity()
        val intent = Intent(activity, QRCodeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("REQUEST_ID", requestId)
        activity.startActivity(intent)
    }
}

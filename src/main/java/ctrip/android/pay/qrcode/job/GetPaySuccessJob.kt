/*
 * Answers an H5 request by sending back QRCodeScanHistory.currentValue, parsed as a JSON object.
 * The same value is first written to the payment log file, logcat and the dev trace.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import ctrip.android.pay.foundation.util.H5Helper
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.helper.QRCodeScanHistory
import ctrip.android.pay.view.h5jobs.BaseH5Job
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import ctrip.foundation.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

class GetPaySuccessJob : BaseH5Job {
    constructor(activity: Activity) : super(activity)

    constructor(h5Fragment: H5Fragment) : super(h5Fragment)

    override fun execute(jsonObject: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        payFileWritePaymentLog("QRCODE_TAG GetPaySuccess " + QRCodeScanHistory.currentValue)
        LogUtil.d("GetPaySuccess", QRCodeScanHistory.currentValue)
        PayLogUtil.payLogDevTrace("o_pay_qrcode_get_successInfo", QRCodeScanHistory.currentValue)
        try {
            // If the stored value does not parse as a JSON object, the exception is caught here
            // and the listener receives no callback at all.
            H5Helper.callBackToH5(JSONObject(QRCodeScanHistory.currentValue),listener)
        }catch (e:JSONException){
            e.printStackTrace()
        }
    }
}

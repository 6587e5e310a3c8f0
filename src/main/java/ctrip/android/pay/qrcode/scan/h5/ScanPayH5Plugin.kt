/*
 * Bridges an H5 page call to the native scan screen: execute builds an intent for ScanPayActivity,
 * copies the page's "cardId" into it and starts it from the hosting activity.
 */
package ctrip.android.pay.qrcode.scan.h5

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.scan.view.ScanPayActivity
import ctrip.android.pay.view.h5jobs.BaseH5Job
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import org.json.JSONObject

/**
 * 打开扫一扫的H5插件
 */
class ScanPayH5Plugin : BaseH5Job {

    private var cardId: String? = ""

    constructor(h5Fragment: H5Fragment) : super(h5Fragment) {}

    constructor(activity: Activity) : super(activity) {}

    override fun execute(jsonObject: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        try {
            val intent = Intent()
            intent.setClass(activity, ScanPayActivity::class.java)
            // With SINGLE_TOP and CLEAR_TOP, an existing ScanPayActivity in the task has the
            // activities above it finished and receives this intent, instead of a second copy
            // opening.
            intent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // JSONObject.getString throws when "cardId" is missing, which skips the launch. A null
            // jsonObject instead puts a null extra.
            intent.putExtra("cardId", jsonObject?.getString("cardId"))
            activity.startActivity(intent)
        } catch (e: Throwable) {
            // Any failure is only logged; the listener is not called on either path.
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_exception_ScanPayActivity_error")
        }
    }
}

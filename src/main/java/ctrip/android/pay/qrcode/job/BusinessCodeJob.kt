/*
 * Runs as an H5 job that starts QRCodeActivity, passing the JSON "pwd" value as TRANSFER_PASSWORD
 * along with the business code given to the constructor. A null JSON starts nothing, and the
 * result listener is never called. Subclasses reuse sendToQRCodeActivity with their own prefilled
 * Intent and may override applyIntentFlags, which MidwayBackJob does.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.qrcode.activity.QRCodeActivity
import ctrip.android.pay.view.h5jobs.BaseH5Job
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import org.json.JSONException
import org.json.JSONObject

open class BusinessCodeJob : BaseH5Job {
    private var businessCode: String = ""

    constructor(activity: Activity, businessCode: String) : super(activity) {
        this.businessCode = businessCode
    }

    constructor(h5Fragment: H5Fragment, businessCode: String) : super(h5Fragment) {
        this.businessCode = businessCode
    }

    override fun execute(jsonObject: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        sendToQRCodeActivity(jsonObject)
    }

    /**
     * Extras already on the passed intent are kept. Because flags are applied before
     * TRANSFER_PASSWORD and BUSINESS_CODE are added, an override of applyIntentFlags sees the
     * caller's extras but not these two.
     */
    protected fun sendToQRCodeActivity(jsonObject: JSONObject?, intent: Intent = Intent()) {
        if (jsonObject != null) {
            var password = ""
            try {
                // A missing key yields "", so TRANSFER_PASSWORD is always put as a non-null
                // string.
                password = jsonObject.optString("pwd", "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            intent.setClass(activity, QRCodeActivity::class.java)
            applyIntentFlags(intent)
            intent.putExtra("TRANSFER_PASSWORD", password)
            intent.putExtra("BUSINESS_CODE", businessCode)
            activity.startActivity(intent)
        }
    }

    open fun applyIntentFlags(intent: Intent?) {
        // By standard Android flag behavior, an existing QRCodeActivity instance in the task is
        // reused rather than duplicated, and activities above it are closed.
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
}

/*
 * Opens a withholding-signing URL in an external app through ACTION_VIEW and then answers the H5
 * page. openWithholding tells the SignResultCallback the source once the intent is started, and
 * callback2Caller later replies to the listener held by SignActionBase with resultCode 0.
 */
package ctrip.android.pay.business.business.sign

import android.app.Activity
import android.content.Intent
import android.net.Uri

import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.H5Helper

import org.json.JSONException
import org.json.JSONObject

class BrowserWithholdingAction(aid: SignResultCallback) : SignActionBase(aid) {

    override fun openWithholding(activity: Activity?, url: String?, source: Int?): Boolean {

        val browserIntent: Intent?
        var uri: Uri?
        uri = Uri.parse(url)
        browserIntent = Intent(Intent.ACTION_VIEW, uri)
        try {
            // With a null activity nothing is started, but aid is still notified and true is
            // returned.
            activity?.startActivity(browserIntent)
            aid.onResult(source)
        } catch (e: Exception) {
            e.printStackTrace()
            // If startActivity throws, for example when no app handles the URI, aid is not
            // notified and no trace is logged.
            return false
        }
        PayLogTraceUtil.logTrace("127689")
        return true
    }

    override fun callback2Caller() {
        resultListener?.let {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("resultCode", 0)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            H5Helper.callBackToH5(jsonObject, it)
        }
    }
}

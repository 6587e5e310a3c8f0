/*
 * Opens a WeChat business webview for withholding signing, built from a URL's query string.
 * openWithholding takes the text after the first '?', splits it on '&', URL-decodes each key=value
 * pair into the request's query map, and picks the API instance for the decoded appid value.
 * callback2Caller replies to the H5 listener with payResultCode 1.
 */
package ctrip.android.pay.business.business.sign

import android.app.Activity

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview

import ctrip.android.pay.foundation.wechat.WxApiManager
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.H5Helper

import java.net.URLDecoder

import org.json.JSONException
import org.json.JSONObject

class WeChatWebviewAction(aid: SignResultCallback) : SignActionBase(aid) {

    override fun openWithholding(activity: Activity?, url: String?, source: Int?): Boolean {
        var result = false
        val req = WXOpenBusinessWebview.Req()
        req.businessType = 12
        val query = HashMap<String, String>()
        var paramStr: String? = null
        if (url != null) {
            // indexOf gives -1 when there is no '?', so +1 makes 0 and the whole URL is used;
            // "x?appid=a%20b&k=v" yields "appid=a%20b&k=v".
            paramStr = url.subSequence(url.indexOf("?") + 1, url.length).toString()
        }
        val params = paramStr?.split("&")
        // split never returns null, so any non-null url leads to true, whether or not a request is
        // actually sent.
        if (params != null) {
            result = true
            var appId: String? = ""
            for (i in params.indices) {
                val param = params[i]
                // Pairs with no '=' or with '=' first (an empty key) are skipped; only the first
                // '=' splits, so a value may itself contain '='.
                if (param.indexOf("=") > 0) {
                    if (param.subSequence(0, param.indexOf("=")).toString() == "appid") {
                        appId = param.subSequence(param.indexOf("=") + 1, param.length).toString()
                        appId = URLDecoder.decode(appId, "UTF-8")
                    }
                    // A repeated key keeps the last value, while appid is also kept separately for
                    // choosing the API.
                    query[param.subSequence(0, param.indexOf("=")).toString()] = URLDecoder.decode(param.subSequence(param.indexOf("=") + 1, param.length).toString(), "UTF-8")
                }
            }
            req.queryInfo = query
            val api = WxApiManager.getInstance().getApi(appId ?: "")
            api?.sendReq(req)
            // aid is notified even when no API instance was returned for the appId.
            aid.onResult(source)
            PayLogTraceUtil.logTrace("127687")
        }
        return result
    }

    override fun callback2Caller() {
        resultListener?.let {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("payResultCode", 1)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            H5Helper.callBackToH5(jsonObject, it)
        }
    }
}

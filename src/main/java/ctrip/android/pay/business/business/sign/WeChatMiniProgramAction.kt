/*
 * Launches a WeChat business view for withholding signing and reports progress through a
 * StageCallback. openWithholding compares the installed WeChat's supported API level with a
 * threshold. If it is supported, the method sends a WXOpenBusinessView request with the URL as its
 * query, notifies aid, and registers a login-module WeChat callback that reports stage 0.
 * Otherwise it reports stage 1. callback2Caller replies to the H5 listener with payResultCode 1.
 */
package ctrip.android.pay.business.business.sign

import android.app.Activity

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView

import ctrip.android.bus.Bus
import ctrip.android.pay.business.callback.StageCallback
import ctrip.android.pay.foundation.wechat.WxApiManager
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.H5Helper
import ctrip.business.login.CtripLoginManager

import org.json.JSONException
import org.json.JSONObject

class WeChatMiniProgramAction(aid: SignResultCallback, val callback: StageCallback) : SignActionBase(aid) {

    override fun openWithholding(activity: Activity?, url: String?, source: Int?): Boolean {
        var result = false
        val api = WxApiManager.getInstance().getApi()
        // open the business view only when the installed WeChat supports it
        if (api?.wxAppSupportAPI?.compareTo(620824064) ?: -1 >= 0) {
            val req = WXOpenBusinessView.Req()
            req.businessType = "wxpayScoreEnable"
            req.query = url
            req.extInfo = """{"miniProgramType": 0}"""
            api?.let {
                result = it.sendReq(req)
            }
            // aid is notified whether or not sendReq succeeded; the returned value alone reflects
            // the send.
            aid.onResult(source)
            Bus.callData(activity, "login/addWXCallback",
                    CtripLoginManager.ThirdCallback {
                        callback.onStage(0)
                    })
            PayLogTraceUtil.logTrace("127688")
        }
        else {
            // Returns true even though nothing was opened, so the caller learns of the unsupported
            // case only through stage 1.
            result = true
            callback.onStage(1)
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

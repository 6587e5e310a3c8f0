/*
 * Keeps one shared WeChat API client and the app id it was created with. getApi picks the id in
 * this order: an explicit id, then the last id used, then the share module's id. It rebuilds and
 * registers the client only on first use or when the id changes. isWxAppInstalled creates the
 * client lazily, and detach drops it so that the next getApi call builds a new one.
 */
package ctrip.android.pay.foundation.wechat

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.util.ShareUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.StringUtil

class WxApiManager {

    private var wxApi: IWXAPI? = null
    /**
     * Sentinel meaning that no app id has been chosen yet; it is also getApi's default argument.
     */
    private val defaultAppId = "NULL_APPID"
    private var appId = defaultAppId


    fun getApi(inputAppID: String = defaultAppId): IWXAPI? {
        var appIDForRequest = inputAppID
        var hasAppIdChanged = false

        if (StringUtil.emptyOrNull(inputAppID)) {
            PayLogUtil.payLogDevTrace("o_pay_wechat_app_id_request_appid_null")
        }

        // An empty input is only logged above and then falls through to the fallbacks below.
        // Example: a call with id X sets appId to X and forces a new client; a later call with no
        // argument reuses X through the last branch.
        if (!StringUtil.emptyOrNull(inputAppID) && defaultAppId != inputAppID) {
            //requested app id differs from the current one
            if (inputAppID != appId) {

                if (wxApi != null) {
                    PayLogUtil.payLogDevTrace("o_pay_wechat_app_id_changed")
                }
                appId = inputAppID
                hasAppIdChanged = true
            }
        } else if (defaultAppId == appId) {
            //from share
            appIDForRequest = ShareUtil.WEIXIN_APP_ID
            appId = ShareUtil.WEIXIN_APP_ID
            PayLogUtil.payLogDevTrace("o_pay_wechat_app_id_auto_assign_share")
        } else {
            //last
            appIDForRequest = appId
            PayLogUtil.payLogDevTrace("o_pay_wechat_app_id_auto_assign_last")
        }

        // If the id stays the same, the existing client is returned without registering it again.
        if (wxApi == null || hasAppIdChanged) {
            //create on first use or after the app id changed
            PayLogUtil.payLogDevTrace("o_pay_wechat_get_api_init")
            wxApi = WXAPIFactory.createWXAPI(FoundationContextHolder.context, appIDForRequest)
            wxApi?.registerApp(appIDForRequest)
        }

        if (wxApi == null) {
            PayLogUtil.payLogDevTrace("o_pay_wechat_get_api_null")
        }

        return wxApi
    }

    val isWxAppInstalled: Boolean get() {
        if (wxApi == null) {
            getApi(appId)
        }
        return wxApi?.isWXAppInstalled ?: false
    }


    /**
     * appId is kept, so after detach the next getApi call without an id rebuilds the client for
     * the same id.
     */
    fun detach() {
        wxApi?.detach()
        wxApi = null
    }

    companion object {
        private val instance = WxApiManager()

        fun getInstance(): WxApiManager {
            return instance
        }
    }
}

/*
 * Keeps one shared WeChat API handle for the app and decides which app id that handle is built
 * with. getWeChatAPI resolves the id. A blank or default argument reuses the stored id, or takes
 * PayWechatUtil's id on first use. A different explicit id replaces the stored one and forces a
 * new handle. isWeChatInstalled builds the handle lazily, and detach drops it so the next call
 * recreates it with the stored id.
 */
package ctrip.android.pay.foundation.thirdpay

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayWechatUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.StringUtil

/**
 * 微信SDK接口单例
 */
class ThirdPay {
    private var mApi: IWXAPI? = null
    /**
     * Sentinel meaning that no app id has been chosen yet.
     */
    private val NULL_APPID = "NULL_APPID"
    private var appID = NULL_APPID

    companion object {
        private val shared = ThirdPay()

        fun getInstance(): ThirdPay{
            return shared
        }
    }

    fun getWeChatAPI(inputAppID:String=NULL_APPID) :IWXAPI?{
        var inputAppIDTemp = inputAppID
        //定位是否重新初始化Api
        var refreshFlag = false
        if(StringUtil.emptyOrNull(inputAppIDTemp)){
            PayLogUtil.payLogDevTrace("o_pay_wechat_app_id_request_appid_null")
        }
        // An empty string is treated the same as the default argument.
        if(StringUtil.emptyOrNull(inputAppIDTemp)||inputAppIDTemp==NULL_APPID){
            if(appID==NULL_APPID){
                inputAppIDTemp= PayWechatUtil.wechatAppid
                appID = PayWechatUtil.wechatAppid
                PayLogUtil.payLogDevTrace("o_pay_wechat_app_id_auto_assign_share")
            }else{
                inputAppIDTemp = appID
                    PayLogUtil.payLogDevTrace("o_pay_wechat_app_id_auto_assign_last")
            }
        }else{
            //入参AppID正常，并且与存储不一致的情况
            if(inputAppIDTemp!=appID){
                this.appID = inputAppIDTemp
                //如果之前的存储为空值，则不会打印这条UBT
                if(mApi != null){
                    PayLogUtil.payLogDevTrace("o_pay_wechat_app_id_changed")
                }
                refreshFlag = true
            }
        }

        // The handle is created only on first use, after detach, or when the id changes, and it is
        // registered with the same resolved id.
        if(mApi == null||refreshFlag){
            PayLogUtil.payLogDevTrace("o_pay_wechat_get_api_init")
            mApi = WXAPIFactory.createWXAPI(FoundationContextHolder.context, inputAppIDTemp)
            mApi?.registerApp(inputAppIDTemp)
        }

        if(mApi==null){
            PayLogUtil.payLogDevTrace("o_pay_wechat_get_api_null")
        }
        return mApi
    }

    @JvmOverloads
    public fun isWeChatInstalled(): Boolean{
        if(this.mApi==null){
            // On the very first call this passes the sentinel, so the id is resolved from
            // PayWechatUtil.
            getWeChatAPI(appID)
        }
        return if(mApi!=null){
            mApi!!.isWXAppInstalled
        } else{
            false
        }
    }

    fun detach() {
        if (mApi != null)
            mApi!!.detach()
        // The stored appID is kept, so the next getWeChatAPI builds the handle with the same id.
        mApi = null
    }
}

/*
 * Bridges payment with the QQ wallet SDK through a single shared object. sendPayRequest parses the
 * signed order text into a map, fills a PayApi request, and hands it to the SDK only if the
 * request passes the SDK's parameter check. When the wallet returns to the app, handleOpenIntent
 * passes the activity's intent to the SDK, which calls onOpenResponse here, and that forwards the
 * reply to the listener set last. setResponseListener must therefore be called before the reply
 * arrives.
 */
package ctrip.android.pay.view.utils

import android.app.Activity
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.IOpenApiListener
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import com.tencent.mobileqq.openpay.data.base.BaseResponse
import com.tencent.mobileqq.openpay.data.pay.PayApi
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.PayXmlParser
import ctrip.android.pay.view.thirdparty.BasePayController

/**
 * 和QQwallet通信
 **/
object QQWalletPayHelper : IOpenApiListener {

    /**
     * Created once, on first use of the object, from the application context, so
     * CtripPayInit.application must be set by then.
     */
    private val openApi: IOpenApi = OpenApiFactory.getInstance(CtripPayInit.application.applicationContext, "QQ_WALLET_APP_ID")

    /**
     * Only one listener is held; each call to setResponseListener replaces the previous one.
     */
    private var responseListener: BasePayController? = null

    fun setResponseListener(listener: BasePayController) {
        responseListener = listener
    }

    fun isQQPaySupported(): Boolean = openApi.isMobileQQSupportApi("pay")

    /**
     * 打开QQ支付
     */
    fun sendPayRequest(signature: String) {
        val map = PayXmlParser.parseBargainXml(signature, HashMap())
        // A null parse result means nothing is sent and nothing is logged.
        if (map != null) {
            val payApi: PayApi = PayApi()
            payApi.appId = map["appId"]
            payApi.callbackScheme = "qwalletQQ_WALLET_APP_ID"
            payApi.tokenId = map["tokenId"]
            payApi.pubAcc = map["pubAcc"]
            payApi.nonce = map["nonce"]
            payApi.bargainorId = map["bargainorId"]
            payApi.sig = map["sig"]
            payApi.sigType = map["sign_type"]
            // Seconds since the epoch, whereas serialNumber uses milliseconds.
            payApi.timeStamp = System.currentTimeMillis() / 1000
            payApi.serialNumber = "" + System.currentTimeMillis().toString()

            // If checkParams fails, the request is dropped without any report.
            if (payApi.checkParams()) {
                openApi.execApi(payApi)
            }
        }

    }

    fun handleOpenIntent(activity: Activity) {
        openApi.handleIntent(activity.intent, this)
    }

    override fun onOpenResponse(response: BaseResponse?) {
        if (response != null) {
            // Nothing is delivered if no listener has been set.
            responseListener?.onPayMessage(response)
        } else {
            PayLogUtil.payLogDevTrace("o_pay_qqwallet_BaseResponse_is_null")
        }
    }

}

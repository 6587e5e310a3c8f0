/*
 * Builds a WeChat PayReq from the prepay fields PayXmlParser extracts from the request's jump URL,
 * sends it through the WxApiManager API for that app id, and maps the BaseResp that later comes
 * back to a listener code. After a successful send, the controller is registered in
 * GlobalDataController under BasePayController's class name, the same name put in extData, and
 * onPayMessage removes that registration. Both methods drive WechatLogChecker: doPay requests a
 * check whenever the XML parses, and onPayMessage marks the next check to be skipped.
 */
package ctrip.android.pay.view.thirdparty

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.callback.ResultCallback3
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.foundation.wechat.WxApiManager
import ctrip.android.pay.foundation.data.GlobalDataController
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.PayXmlParser
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil

/**
 * @Description: WeChat Pay Component
 */
class WechatPayController(
    listener: ResultCallback3,
    private val mRequestViewModel: ThirdPayRequestViewModel,
    toastEnabled: Boolean
): BasePayController(listener, toastEnabled) {

    override fun doPay() {
        val weChatRequest  = PayReq()
        val wechatxml = HashMap<String, String>()
        // When parsing returns null, nothing is sent, no trace is logged and the listener is not
        // called.
        val prepay = PayXmlParser.parseWechatXml(mRequestViewModel.jumpUrl, wechatxml)
        if (prepay != null) {
            weChatRequest .appId = prepay["AppId"]
            weChatRequest .partnerId = prepay["PartnerId"]
            weChatRequest .prepayId = prepay["PrepayId"]
            weChatRequest .nonceStr = prepay["NonceStr"]
            weChatRequest .timeStamp = prepay["TimeStamp"]
            weChatRequest .packageValue = prepay["PackageValue"]
            weChatRequest .sign = prepay["Sign"]
            weChatRequest .extData = BasePayController::class.java.name
            PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, "o_pay_begin_wxpay")

            // A missing or empty AppId is passed to getApi as "" rather than null.
            val appID = if (StringUtil.emptyOrNull(prepay["AppId"])) {
                ""
            } else {
                prepay["AppId"]!!
            }
            val api = WxApiManager.getInstance().getApi(appID)
            // A null api and a false result from sendReq both take the failure branch, which logs
            // a trace and may show a toast but never calls the listener.
            val isStartWechat = api?.sendReq(weChatRequest )
            if (isStartWechat == true) {
                GlobalDataController.putPayController(this, BasePayController::class.java.name)
            } else {
                PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, "o_pay_begin_wxpay_failed")
                if (isToastEnabled()) {
                    CommonUtil.showToast("跳转失败，请重试")
                }
            }

            // Check logcat for wechat logs if wechat did not come back in time
            WechatLogChecker.checkIfIntervalElapsed()
        }
    }

    override fun onPayMessage(payMessage: Any) {
        // Marking the skip first means the next doPay will not scan logcat, even if the interval
        // has elapsed.
        WechatLogChecker.markSkipNextCheck()
        // Remove the registration
        GlobalDataController.removePayController(BasePayController::class.java.name)

        val resp = payMessage as BaseResp
        val errCode = resp.errCode
        LogUtil.d("handleWxPay, errCode = $errCode")
        PayLogUtil.payLogDevTrace("o_pay_wxpay_resp", "errCode=$errCode")
        // The four listed error codes and any unknown code give 1, user cancel gives 3, and ERR_OK
        // gives 0; the separate _failed1 trace marks codes outside the listed set.
        when (errCode) {
            BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_SENT_FAILED, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_UNSUPPORT -> {
                PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, "o_pay_wxpay_failed")
                payListener?.onResult(1)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, "o_pay_wxpay_cancel")
                payListener?.onResult(3)
            }
            BaseResp.ErrCode.ERR_OK -> {
                PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, "o_pay_wxpay_success")
                payListener?.onResult(0)
            }
            else -> {
                PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, "o_pay_wxpay_failed1")
                payListener?.onResult(1)
            }
        }
    }
}

/*
 * Drives an Alipay payment for a ThirdPayRequestViewModel and turns the outcome into a
 * ResultCallback3 code. Construction rewrites urlType: 0 or 3 becomes 4, and any other value
 * becomes 1. Outside fast pay, construction also removes two fragments. doPay then chooses
 * agreement signing when urlType is 1 and the Alipay app is installed, and the simple flow
 * otherwise. The simple flow hands a PayHandler to AlipayTaskRunner, and the handler's main-thread
 * messages reach onPayMessage; signing reports back through the AlipaySignCallback. Both paths end
 * in notifyResult, which maps internal types 0 to 3 to listener codes and consumes the
 * userCancelled flag.
 */
package ctrip.android.pay.view.thirdparty

import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.callback.ResultCallback3
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.callback.AlipaySignCallback
import ctrip.android.pay.foundation.callback2.PayMarker
import ctrip.android.pay.foundation.controller.IPayController
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PackageUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.light.R
import ctrip.android.pay.view.alipay.AlipayLauncher
import ctrip.android.pay.view.alipay.AlipayTaskRunner
import ctrip.android.pay.view.callback.PayViewCallback
import ctrip.android.pay.view.commonview.ListChoiceForBank
import ctrip.android.pay.view.PayUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import org.json.JSONObject

/**
 * When activity is null, startAlipaySimple and startAlipaySign launch nothing, so the listener
 * receives no result.
 */
class AlipayController(listener: ResultCallback3, private val requestViewModel: ThirdPayRequestViewModel,
                       private val activity: FragmentActivity?, toastEnabled: Boolean):BasePayController(listener, toastEnabled) {

    private var payView: PayViewCallback? = null
    /**
     * Only the 6001 branch sets this flag. notifyResult(2) reads it to report 3 instead of 2 and
     * then clears it, so the next cancellation starts unflagged.
     */
    private var userCancelled = false

    /**
     * Receives results from the signing flow started by startAlipaySign. onSignResult passes the
     * internal type straight to notifyResult, and getLogParams builds a fresh map from the same
     * trace fields as logParams.
     */
    private val callback = object : AlipaySignCallback {
        override fun onSignResult(payType: Int) {
            notifyResult(payType)
        }

        override fun getLogParams(): HashMap<String, String> {
            val logParams = HashMap<String, String>()
            logParams.put("requestId", requestViewModel.logTrace.mRequestID)
            logParams.put("orderId", requestViewModel.logTrace.mOrderID.toString() + "")
            logParams.put("businessType", requestViewModel.logTrace.mBuzTypeEnum.toString() + "")
            return logParams
        }
    }

    /**
     * Trace parameters shared by every log call in this controller. onPayMessage adds resultCode,
     * so later traces carry the latest Alipay status.
     */
    private val logParams = HashMap<String, String>()

    /**
     * Delivers messages on the main looper to onPayMessage. It is handed to AlipayTaskRunner so
     * the simple-flow result arrives as a Message.
     */
    private val handler = PayHandler(this)

    init {
        logParams.put("requestId", requestViewModel.logTrace.mRequestID)
        logParams.put("orderId", requestViewModel.logTrace.mOrderID.toString() + "")
        logParams.put("businessType", requestViewModel.logTrace.mBuzTypeEnum.toString() + "")
        // Runs in init, ahead of any doPay call, so startAlipayFlow always tests the rewritten
        // urlType.
        prepareFragments()
    }

    private fun prepareFragments(){
        // 非极速支付时移除这两个Fragment
        if (!requestViewModel.isFastPay) {
            CtripFragmentExchangeController.removeFragment(activity?.supportFragmentManager, "CardBinFragment")
            CtripFragmentExchangeController.removeFragment(activity?.supportFragmentManager, ListChoiceForBank::class.java.getName());
        }
        // Example: urlType 3 becomes 4, which routes doPay to the simple flow; urlType 2 becomes
        // 1, which allows signing if Alipay is installed.
        if (requestViewModel.urlType == 0 || requestViewModel.urlType == 3) {
            requestViewModel.urlType = 4
        } else {
            requestViewModel.urlType = 1
        }
    }

    /**
     * payView 不为空时交给 payView 处理，否则发起支付宝支付
     */
    override fun doPay() {
        if (payView != null) {
            payView?.onResult(object : PayMarker {})
        } else {
            startAlipayFlow()
        }
    }


    private fun startAlipayFlow(){
        // 1. 是否可以支付宝签约
        if (requestViewModel.urlType == 1 && PackageUtils.isAlipayLocalInstalled()) {
            PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_begin_sign_alipay")
            PayUtil.isAlipayInstalled()
            // 启动支付宝签约
            startAlipaySign()
        } else {
            // 启动支付宝普通支付
            PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_begin_simple_alipay")
            startAlipaySimple()
        }
    }

    /**
     * Processes only SDK_PAY_FLAG messages whose obj is a HashMap. A null obj, or an obj of
     * another type, returns without notifying the listener. Each status branch calls notifyResult
     * once, and a second trace keyed by the same status follows.
     */
    override fun onPayMessage(payMessage: Any) {
        val msg = payMessage as Message
        when (msg.what) {
            SDK_PAY_FLAG -> {
                if (null == msg.obj) {
                    return
                }
                val objMap= msg.obj as? HashMap<String,String> ?:return
                val aliResultString = objMap["resultStatus"]
                logParams.put("resultCode", aliResultString + "")
                PayLogUtil.logDevTrace("o_pay_alipay_result", logParams)
                // This status is checked first and returns early, so it reports type 1 and skips
                // the status-keyed trace at the end.
                if ("-1000" == aliResultString) {
                    PayLogUtil.logDevTrace(
                        "o_pay_simple_alipay_exception",
                        requestViewModel.logTrace.mOrderID,
                        requestViewModel.logTrace?.mRequestID,
                        "", "-1000" + objMap["exception"]
                    )
                    notifyResult(1)
                    return
                }
                // Within this method, 9000 is the only status that reaches handleAgreementResult
                // and therefore the only one that reports type 0.
                if ("9000" == aliResultString) {
                    PayLogUtil.logDevTrace("o_pay_simple_alipay_success", logParams)
                    handleAgreementResult(objMap)
                } else if ("8000" == aliResultString || "6004" == aliResultString) {
                    showToast("正在处理中")
                    PayLogUtil.logDevTrace("o_pay_simple_alipay_success", logParams)
                    notifyResult(3)
                } else if ("6001" == aliResultString) {
                    userCancelled = true
                    val sb = StringBuilder(
                        CtripPayInit.getApplication().getApplicationContext().getString(R.string.pay_user_cancel))
                    showToast(sb.toString())
                    PayLogUtil.logAction("c_pay_alipaycancel")
                    PayLogUtil.logDevTrace(
                        "o_pay_simple_alipay_cancel",
                        requestViewModel.logTrace.mOrderID,
                        requestViewModel.logTrace?.mRequestID,
                        "", "6001"
                    )
                    notifyResult(2)
                } else if ("6002".equals(aliResultString, ignoreCase = true)) {
                    showToast("网络连接出错")
                    val sb = StringBuilder(
                        CtripPayInit.getApplication().getApplicationContext().getString(R.string.pay_user_cancel))
                    showToast(sb.toString())
                    PayLogUtil.logAction("c_pay_alipaycancel")
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_simple_alipay_cancel", "6002")
                    notifyResult(2)
                } else {
                    if ("4000".equals(aliResultString, ignoreCase = true)) {
                        showToast("订单支付失败")
                    }
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_simple_alipay_failed", "4000")
                    notifyResult(1)
                }
                // Runs for every status except -1000. Unmatched statuses, including null, fall to
                // the else trace.
                when (aliResultString) {
                    "9000" -> PayLogUtil.logTrace("127690", logParams)
                    "8000" -> PayLogUtil.logTrace("127691", logParams)
                    "4000" -> PayLogUtil.logTrace("127692", logParams)
                    "6001" -> PayLogUtil.logTrace("127694", logParams)
                    "6002" -> PayLogUtil.logTrace("127695", logParams)
                    "6004" -> PayLogUtil.logTrace("127696", logParams)
                    else -> PayLogUtil.logTrace("127697", logParams)
                }
            }
            else -> PayLogTraceUtil.logTrace(
                requestViewModel.logTrace,
                "o_pay_simple_alipay_index_error",
                "index:${msg.what}"
            )
        }
    }

    /**
     * In fast pay, reads apply_token from the JSON in objMap["result"] under
     * alipay_user_agreement_userverify_apply_response and reports it with type 0. Empty result
     * text, a missing object or key, or unparsable JSON all yield an empty token instead. Outside
     * fast pay, type 0 is reported with the default empty token.
     */
    private fun handleAgreementResult(objMap: HashMap<String, String>) {
        if (requestViewModel.isFastPay) {
            val resultJson = objMap["result"]
            var applyToken: String?
            try {
                applyToken =
                    if (!TextUtils.isEmpty(resultJson)) JSONObject(resultJson).optJSONObject("alipay_user_agreement_userverify_apply_response")?.optString("apply_token") ?: "" else ""
            } catch (t: Throwable) {
                PayLogUtil.logExceptionWithDevTrace(t, "o_pay_alipay_resolve_error")
                applyToken = ""
            }

            notifyResult(0, applyToken)
        } else {
            notifyResult(0)
        }
    }
    /**
     * Launches nothing when activity is null or jumpUrl is empty. Otherwise AlipayTaskRunner runs
     * the payment asynchronously and is given handler, which routes its messages to onPayMessage.
     */
    fun startAlipaySimple(){
        if(null==handler){
            LogUtil.e("Handler is null.")
            return
        }
        val alipayHelper=AlipayTaskRunner.getInstance()
        if(null!=activity&&!StringUtil.emptyOrNull(requestViewModel.jumpUrl)){
            alipayHelper.runPayAsync(activity, requestViewModel.jumpUrl, handler)
        }

    }
    /**
     * Results from this path come back through callback.onSignResult, not through handler.
     */
    fun startAlipaySign(){
        if(null!=activity){
            AlipayLauncher.getInstance().launchAlipay(activity, callback as IPayController, requestViewModel.jumpUrl)
        }
    }

    /**
     * Maps internal types to listener codes: 0 goes to 0 with applyToken; 1 goes to 1; 2 goes to 3
     * if userCancelled (then cleared), else 2; 3 goes to 4. Any other type only calls
     * payView?.onConfirm. Example: status 6001 sets the flag, so notifyResult(2) calls
     * onResult(3).
     */
    fun notifyResult(payType: Int, applyToken: String? = ""){
        payView?.onConfirm()
        payListener?.apply {
            when (payType) {
                0 -> onResult(0, applyToken)
                1 -> onResult(1)
                2 -> if (userCancelled) {
                    onResult(3)
                    userCancelled = false
                } else {
                    onResult(2)
                }
                3 -> onResult(4)
                else -> {
                }
            }
        }
    }
    companion object{
        /**
         * The only Message.what that onPayMessage processes; any other value is traced as an index
         * error.
         */
        private const val SDK_PAY_FLAG = 0x001
    }
}

/*
 * Starts a Baidu Wallet payment and relays its state code to the listener by way of the main
 * looper. doPay calls BaiduWallet.doPay only when activity and jumpUrl are present. The SDK
 * callback wraps the state code in a Message tagged with MESSAGE_TAG, and PayHandler delivers it
 * to onPayMessage, which maps it to a listener result.
 */
package ctrip.android.pay.view.thirdparty

import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.baidu.android.pay.PayCallBack
import com.baidu.wallet.api.BaiduWallet
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.callback.ResultCallback3
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.light.R

class BaiduWalletController(listener: ResultCallback3, private val requestViewModel: ThirdPayRequestViewModel,
                            private val activity: FragmentActivity?, toastEnabled: Boolean):BasePayController(listener, toastEnabled) {

    private val handler = PayHandler(this)
    /**
     * Stored in arg1 so onPayMessage can recognise its own messages; an untagged message is
     * treated as a failure.
     */
    private val MESSAGE_TAG = 13113

    override fun doPay() {
        // With no activity or an empty jumpUrl, nothing is launched and the listener is never
        // called.
        if (activity != null && !TextUtils.isEmpty(requestViewModel.jumpUrl)) {
            PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_begin_baiduwallet")
                BaiduWallet.doPay(activity, requestViewModel.jumpUrl, object : PayCallBack {
                    override fun onPayResult(stateCode: Int, payDesc: String?) {
                        PayLogTraceUtil.logTrace(
                            requestViewModel.logTrace,
                            "o_pay_response_baiduwallet",
                            "",
                            "stateCode: $stateCode payDesc: $payDesc"
                        )
                        sendResultMessage(stateCode)
                    }

                })
        }
    }
    /**
     * The state code becomes Message.what. Sending through handler moves the result onto the main
     * thread before the listener sees it.
     */
    fun sendResultMessage(resultCode: Int){
        val msg= handler.obtainMessage(resultCode).apply {
            arg1=MESSAGE_TAG
        }
        handler.sendMessage(msg)
    }

    override fun onPayMessage(payMessage: Any) {
        if (payMessage is Message && payMessage.arg1 == MESSAGE_TAG) {
            when (payMessage.what) {
                // Example: state 0 or 1 gives onResult(0); state 2 shows the cancel toast and
                // gives onResult(2); any other code gives onResult(1).
                0x1,0x0 -> {
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_baiduwallet_success")
                    payListener?.onResult(0)
                }
                0x2 -> {
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_baiduwallet_cancel")
                    CommonUtil.showToast(CtripPayInit.getApplication().getApplicationContext().getString(R.string.pay_user_cancel))
                    payListener?.onResult(2)
                }
                else -> {
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_baiduwallet_failed_else")
                    payListener?.onResult(1)
                }
            }
        } else {
            PayLogUtil.payLogDevTrace("o_pay_baiduwallet_error")
            // Something wrong!
            payListener?.onResult(1)
        }
    }
}

/*
 * Sends a QQ Wallet payment request and turns the returned PayResponse into a listener result. The
 * init block registers this controller as QQWalletPayHelper's response listener before doPay sends
 * the request with jumpUrl. onPayMessage then maps retCode to a toast or dialog, a trace, and a
 * ResultCallback3 code.
 */
package ctrip.android.pay.view.thirdparty

import androidx.fragment.app.FragmentActivity
import com.tencent.mobileqq.openpay.data.pay.PayResponse
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.callback.ResultCallback3
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.view.utils.QQWalletPayHelper
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * reSubmitText is the message body of the dialog shown for retCode -3.
 */
class QqWalletController(private val reSubmitText:String, listener: ResultCallback3, private val requestViewModel: ThirdPayRequestViewModel,
                         private val activity: FragmentActivity?, toastEnabled: Boolean):BasePayController(listener, toastEnabled) {

    init {
        // Registration happens at construction, so the listener is already in place when doPay
        // sends the request.
        QQWalletPayHelper.setResponseListener(this)
    }
    override fun doPay() {
        QQWalletPayHelper.sendPayRequest(requestViewModel.jumpUrl)
    }

    override fun onPayMessage(payMessage: Any) {
        if (payMessage is PayResponse) {
            val errorCode = payMessage.retCode.toString()
            // Example mapping: -100 or -101 shows two toasts and gives onResult(2); -3 shows a
            // dialog; -2 or -1 gives onResult(2); 0 gives onResult(0); anything else shows a toast
            // and gives onResult(1).
            when (payMessage.retCode) {
                -101, -100 -> {
                    CommonUtil.showToast(CtripPayInit.getApplication().getApplicationContext().getString(R.string.pay_network_error))
                    CommonUtil.showToast(CtripPayInit.getApplication().getApplicationContext().getString(R.string.pay_user_cancel))
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_qqwallet_cancel", "", "errorCode : $errorCode")
                    payListener?.onResult(2)
                }
                -3 -> {
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_qqwallet_resubmit", "", "errorCode : $errorCode")
                    // Success is reported only when the dialog's callBack fires; until then the
                    // listener receives nothing for this response.
                    AlertUtils.showErrorInfo(activity,
                        reSubmitText, getString(R.string.third_pay_repeat_submit_ok), "DIALOG_PAY_SUBMIT_SUCCESS",
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                payListener?.onResult(0)
                            }
                        })
                }
                -2, -1 -> {
                    CommonUtil.showToast(CtripPayInit.getApplication().getApplicationContext().getString(R.string.pay_user_cancel))
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_qqwallet_cancel", "", "errorCode : $errorCode")
                    payListener?.onResult(2)
                }
                0 -> {
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_qqwallet_success", "", "errorCode : $errorCode")
                    payListener?.onResult(0)
                }
                else -> {
                    PayLogTraceUtil.logTrace(requestViewModel.logTrace, "o_pay_qqwallet_failed", "", "errorCode : $errorCode")
                    CommonUtil.showToast(CtripPayInit.getApplication().getApplicationContext().getString(R.string.pay_unknown_error))
                    payListener?.onResult(1)
                }
            }
        } else {
            PayLogUtil.payLogDevTrace("o_pay_qqwallet_BaseResponse_is_not_PayResponse")
        }
    }
}

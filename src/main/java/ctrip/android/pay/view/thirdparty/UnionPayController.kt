/*
 * Launches a UnionPay payment through UnionPayManager and turns the outcome the payment app sends
 * back into a numeric code for the ResultCallback3 listener. doPay logs the start, registers this
 * controller in GlobalDataController and opens the payment with the request's jump URL; the
 * outcome later arrives through onPayMessage. Fail and success outcomes are both checked with the
 * server by sendUnionVerify, whose callbacks or alert dialogs emit 0 or 1, while cancel emits 2
 * directly. Each path ends in exactly one onResult call, and most of them log a trace event first.
 */
package ctrip.android.pay.view.thirdparty

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.callback.ResultCallback3
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.foundation.data.GlobalDataController
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.service.UpmpVerifyResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.sender.model.PaymentInfo
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.tracking.channel.PayEventNames
import ctrip.android.pay.view.tracking.channel.UnionPayManager
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil
import org.json.JSONObject

class UnionPayController(
  private val isUnionFlow: Boolean,
  private val logEvent: PayEventNames,
  private val mRequestViewModel: ThirdPayRequestViewModel,
  private val activity: FragmentActivity,
  listener: ResultCallback3?,
  toastEnabled: Boolean
) : BasePayController(listener, toastEnabled) {

    companion object {
        /**
         * Key under which applyDiscount stores a positive coupon amount in PayDataStore; it is a
         * var, so reassigning it changes where later writes land.
         */
        var discountKey: String = "DISCOUNT_KEY"
    }

    override fun doPay() {
        PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, logEvent.startPayEvent())
        // The registration is keyed by this class's name and happens before the payment app is
        // opened.
        GlobalDataController.putPayController(this, UnionPayController::class.java.name)
        UnionPayManager.getInstance()
            .startPay(isUnionFlow, activity, mRequestViewModel.jumpUrl)
    }

    override fun onPayMessage(payMessage: Any) {
        // Set before the type check, so the flag is true even when the message is not an Intent.
        PayUtil.isThirdPayResultReceived = true
        if (payMessage is Intent) {
            handleResultIntent(payMessage)
        } else {
            PayLogTraceUtil.logTrace(
                mRequestViewModel.logTrace,
                logEvent.failEvent() + "not intent"
            )
            // Any message that is not an Intent is reported as failure with code 1.
            payListener?.onResult(1)
        }
    }

    /**
     * Compares the pay_result extra ignoring case: "fail" and "success" both go to server
     * verification, "cancel" shows a toast and returns 2, and anything else, including a missing
     * extra (null), returns 1.
     */
    fun handleResultIntent(intent: Intent) {
        val resultString = intent.extras?.getString("pay_result")
        when {
            "fail".equals(resultString, true) || "success".equals(resultString, true) -> {
                // The verification request carries the order's business type, order id, reference
                // number and pay token from the request view model.
                val info = PaymentInfo().apply {
                    busType = mRequestViewModel.logTrace.mBuzTypeEnum
                    orderId = mRequestViewModel.logTrace.mOrderID
                    referenceNo = mRequestViewModel.referenceNo
                    payToken = mRequestViewModel.payToken
                }
                val resultData = intent.extras?.getString("result_data")
                // An empty or null result_data leaves number and token unset, and verification
                // still goes ahead.
                if (!StringUtil.emptyOrNull(resultData)) {
                    try {
                        // For {"sign":"abc","data":"xyz"} this sets number to "abc" and token to
                        // "xyz"; optString yields an empty string for a missing key.
                        JSONObject(resultData).let { json ->
                            info.number = json.optString("sign")
                            info.token = json.optString("data")
                        }
                    } catch (e: Exception) {
                        // Malformed JSON is only logged, and verification continues with whatever
                        // fields were already set.
                        PayLogUtil.logExceptionWithDevTrace(e, "o_pay_union_pay_handle_response_error")
                    }
                }
                // The success flag matters only if the verify request itself fails: a success
                // outcome then returns 0, and a fail outcome shows an alert.
                sendUnionVerify(info, "success".equals(resultString, true))
            }
            "cancel".equals(resultString, true) -> {
                PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, logEvent.cancelEvent())
                CommonUtil.showToast(
                    CtripPayInit.getApplication()
                        .applicationContext
                        .getString(R.string.pay_user_cancel)
                )
                payListener?.onResult(2)
            }
            else -> {
                PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, logEvent.failEvent())
                payListener?.onResult(1)
            }
        }
    }

    /**
     * Sends the verification through PaymentRequestSender, using the activity's
     * supportFragmentManager. A server reply is handled by handleVerifyResponse, while a network
     * failure falls back on the outcome the payment app reported.
     */
    private fun sendUnionVerify(verifyUnionPayModel: PaymentInfo, isSuccessResult: Boolean) {
        PaymentRequestSender.sendVerifyThirdUnionPay(
            verifyUnionPayModel,
            object : PaySOTPCallback<UpmpVerifyResponse> {
                override fun onSucceed(bean: UpmpVerifyResponse) {
                    handleVerifyResponse(bean)
                }

                fun handleVerifyResponse(response: UpmpVerifyResponse) {
                    if (verifyUnionPayModel.status == 0) {
                        applyDiscount(verifyUnionPayModel.couponAmount)
                    } else {
                        showErrorAlert(verifyUnionPayModel.resultMessage)
                    }
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    // When the network call fails after the app reported success, the app's
                    // outcome is trusted: success is logged with an _net_error suffix and the
                    // listener gets 0.
                    if (isSuccessResult) {
                        PayLogTraceUtil.logTrace(
                            mRequestViewModel.logTrace,
                            logEvent.successEvent() + "_net_error"
                        )
                        payListener?.onResult(0)
                    } else {
                        // For a reported failure, the listener receives 1 only after the user
                        // dismisses this alert, inside callBack.
                        AlertUtils.showErrorInfo(
                            activity,
                            getString(R.string.pay_union_pay_failed_and_net_work_error),
                            getString(R.string.pay_submit_fail_ok),
                            "UNION_PAY_FAILED_NET_ERROR_ALERT",
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    PayLogTraceUtil.logTrace(
                                        mRequestViewModel.logTrace,
                                        logEvent.failEvent()
                                    )
                                    payListener?.onResult(1)
                                }
                            }
                        )
                    }
                }
            },
            activity.supportFragmentManager
        )
    }

    /**
     * Both branches return 0. Only a positive count is saved under discountKey, and only the
     * non-positive branch logs the success event; for example, 5 stores 5, while 0 logs and stores
     * nothing.
     */
    private fun applyDiscount(count: Int) {
        if (count > 0) {
            PayDataStore.putValue(discountKey, count)
            payListener?.onResult(0)
        } else {
            PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, logEvent.successEvent())
            payListener?.onResult(0)
        }
    }

    /**
     * The listener receives 1 only once the user confirms the dialog, and errorMessage is shown
     * exactly as received.
     */
    private fun showErrorAlert(errorMessage: String) {
        AlertUtils.showErrorInfo(
            activity,
            errorMessage,
            getString(R.string.pay_submit_fail_ok),
            "UNION_PAY_FAILED_ALERT",
            object : CtripDialogHandleEvent {
                override fun callBack() {
                    PayLogTraceUtil.logTrace(mRequestViewModel.logTrace, logEvent.failEvent())
                    payListener?.onResult(1)
                }
            }
        )
    }
}

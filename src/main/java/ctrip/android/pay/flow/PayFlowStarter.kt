/*
 * Starts a payment by linking four dialog tasks, each set as the next of the one before: card
 * dialog, pay choice, fingerprint choice and user info verify. It then executes the head task.
 * When the callback fires, its result is ignored and the payment goes to the activity's
 * third-party pay worker. Third-party pay types go to success handling, and all others go to
 * submit with the stored submit model.
 */
package ctrip.android.pay.flow

import ctrip.android.pay.dialogtask.CardDialogTask
import ctrip.android.pay.dialogtask.FingerprintChoiceTask
import ctrip.android.pay.dialogtask.PayChoiceTask
import ctrip.android.pay.dialogtask.UserInfoVerifyTask
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity
import ctrip.android.pay.view.sdk.base.PayThirdPartyWorker
import ctrip.android.pay.view.utils.PayTypeUtil

class PayFlowStarter (private val activity: CtripPayBaseActivity?,
                      private val payRequest: PaymentState?){

    fun startPay() {
        CardDialogTask(activity, payRequest)
            .setNextTask(
                PayChoiceTask(activity, payRequest)
                    .setNextTask(
                        FingerprintChoiceTask(activity, payRequest)
                            .setNextTask(
                                UserInfoVerifyTask(activity, payRequest)
                            )
                    )
            )
            .execute(object : ResultCallback<Void, Void> {
                // The result, including null, is not inspected, so every callback leads to the
                // same dispatch. null is returned only to satisfy the Void? type.
                override fun onResult(result: Result<Void>?): Void? {
                    dispatchResult()
                    return null
                }
            })
    }

    /**
     * Yields null when the activity, its transaction or the worker is missing, and logs a dev
     * trace in that case. The safe calls in dispatchResult then do nothing.
     */
    private fun getPayWorker(): PayThirdPartyWorker? {
        val worker =  activity?.getPayTransaction()?.getThirdPayWorker()
        if (worker == null) {
            PayLogUtil.payLogDevTrace("o_pay_callback_bu_mPayWorker_null")
        }
        return worker
    }

    /**
     * 分发结果
     */
    private fun dispatchResult() {

        // The third-party check is made on selectPayType, with null treated as 0.
        if (PayTypeUtil.isThirdPartyPayType(payRequest?.selectPayType ?: 0)) {
            // Third-party pay types are treated as already paid, so the worker is told of success
            // instead of submitting.
            getPayWorker()?.handleThirdPaySuccess()
        } else {
            // The submit model is passed as is, so it may be null if payRequest is null.
            getPayWorker()?.handleSubmit(payRequest?.submitPaymentModel)
        }
    }

}

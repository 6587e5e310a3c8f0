/*
 * Shows a prompt that lets the user contact their bank, and on request fetches the bank's phone
 * number over SOTP and opens a call widget with it. showBankPrompt builds the prompt with a
 * listener. The listener's onJump checks the bank code and calls queryBankPhone, which finds the
 * shown prompt by its tag, sets it to loading and sends the request with a BankPhoneCallback. The
 * callback clears loading, then either shows a toast and logs a dev trace on failure or empty
 * data, or dismisses the prompt and starts the call. Loading only shows if the prompt is found
 * under the tag it was shown with.
 */
package ctrip.android.pay.business.call.fragment

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.bus.BusObject
import ctrip.android.pay.business.R
import ctrip.android.pay.business.image.VerifyDialogLauncher
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.utils.PayCallUtil
import ctrip.android.pay.foundation.server.service.CallBankPhoneResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient

/**
 * 联系银行渠道工具类
 */
class BankPhoneCaller(private val activity: FragmentActivity?) {

    fun showBankPrompt(
        message: String?,
        bankCode: String?,
        handleEvent: CtripDialogHandleEvent?,
        logModel: LogTraceViewModel?
    ) {
        // The listener is created before the activity check, so a null or finishing activity
        // simply means nothing is shown; cancelling does nothing.
        val prompt = AssociateWithBankPrompt.newInstance(message, bankCode, object : AssociateWithBankPrompt.PromptListener {
            override fun onCancel() {}

            override fun onJump(bankCode: String?) {
                // A null, empty or whitespace-only code stops here with a toast and trace, so no
                // request is sent.
                if (bankCode.isNullOrBlank()) {
                    CommonUtil.showToast(getString(R.string.pay_fail_to_get_information))
                    VerifyDialogLauncher.logDevTrace("133528", logModel, "bankCode is empty")
                    return
                }
                queryBankPhone(bankCode, logModel)
            }

            override fun onChangePayType() {
                // Switching pay type is left to the caller's handleEvent; a null handler makes
                // this a no-op.
                handleEvent?.callBack()
            }
        })
        // The prompt is shown under AssociateWithBankPrompt.getTag(), which queryBankPhone relies
        // on to find it again.
        if (activity == null || activity.isFinishing) return
        prompt.show(activity.supportFragmentManager, AssociateWithBankPrompt.getTag())
    }

    private fun queryBankPhone(bankCode: String, logModel: LogTraceViewModel?) {
        if (activity == null) return
        // If the prompt is no longer found, prompt is null and the loading calls are skipped, but
        // the request is still sent.
        val prompt = activity.supportFragmentManager.findFragmentByTag(AssociateWithBankPrompt.getTag()) as? AssociateWithBankPrompt
        prompt?.setLoading(true)
        PayBusinessSOTPClient.requestBankPhone(bankCode, BankPhoneCallback(activity, prompt, this, bankCode, logModel))
    }

    inner class BankPhoneCallback(
        private val activity: FragmentActivity,
        private val prompt: AssociateWithBankPrompt?,
        val caller: BankPhoneCaller,
        val bankCode: String,
        private val logModel: LogTraceViewModel?
    ) : PaySOTPCallback<CallBankPhoneResponse> {

        override fun onSucceed(response: CallBankPhoneResponse) {
            handleBankPhoneResponse(response)
        }

        /**
         * Loading is cleared so the prompt can be used again after a network failure.
         */
        override fun onFailed(error: SOTPClient.SOTPError?) {
            prompt?.setLoading(false)
            CommonUtil.showToast(activity.getString(R.string.pay_request_network_error))
            VerifyDialogLauncher.logDevTrace("133526", logModel, "network error")
        }

        fun handleBankPhoneResponse(response: CallBankPhoneResponse) {
            prompt?.setLoading(false)
            // Only result 0 counts as success; any other value goes to the else branch.
            if (response.result == 0) {
                val telephoneInfo = response.telephoneInfo
                if (telephoneInfo.isNullOrBlank()) {
                    CommonUtil.showToast(activity.getString(R.string.pay_fail_to_get_information))
                    VerifyDialogLauncher.logDevTrace("133526", logModel, "telephoneInfo is empty")
                    return
                }
                // dismissAllowingStateLoss lets the prompt close even after the activity has saved
                // its state.
                prompt?.dismissAllowingStateLoss()

                // caller.activity is the same activity passed in by queryBankPhone, which returns
                // early when it is null; the call result is only logged.
                PayCallUtil.startCallWidget(caller.activity!!, BusObject.AsyncCallResultListener { result, params -> //处理打电话的回调
                    payLogTrace("o_pay_call_phone_result", extend = "result: $result")
                }, telephoneInfo)
                VerifyDialogLauncher.logDevTrace("133487", logModel, "startCallWidget,result:${response.result}")
            } else {
                // The server's resultMessage is preferred; a null or blank one falls back to the
                // generic failure text.
                if (!response.resultMessage.isNullOrBlank()) {
                    CommonUtil.showToast(response.resultMessage)
                } else {
                    CommonUtil.showToast(activity.getString(R.string.pay_fail_to_get_information))
                }
                VerifyDialogLauncher.logDevTrace("133526", logModel, "result:${response.result},resultMessage:${response.resultMessage}")
            }
        }
    }
}

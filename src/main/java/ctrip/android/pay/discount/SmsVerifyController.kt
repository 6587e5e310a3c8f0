/*
 * Drives SMS code entry for the discount flow: it configures the input layout and the SMS fetch
 * button, requests a code for the stored phone, and submits the typed code. A click on the fetch
 * button puts it into loading, and its Callback2 sends the request and shows progress. The
 * countdown callbacks then update the button label and hide the progress. Both the success and the
 * failure reply start the button countdown, and errors go either into the layout or to a toast.
 */
package ctrip.android.pay.discount

import android.view.View
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.risk.verify.sms.SmsButton
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.service.SendVerifyCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.callback.DiscountErrorHandler
import ctrip.android.pay.view.commonview.VerifyInputLayout
import ctrip.android.pay.view.fragment.PayPhoneSetAndVerifyFragment
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class SmsVerifyController(
    val mContext: Fragment,
    private val mLoadingListener: ProgressDisplay,
    val traceViewModel: LogTraceViewModel?,
    val smsClickListener: ProgressDisplay,
    private val mErrorListener: DiscountErrorHandler
) : VerifyInputCallback,DiscountErrorHandler {
    override fun onVerifyReset() {
        // Submits the typed code with the stored phone; this controller is the error handler, so
        // submit errors reach mErrorListener through showErrorMessage.
        PayPhoneSetAndVerifyFragment.getMCallBack()?.submitDiscount(inputLayout?.getInputEdit()?.text.toString(),
                             PayPhoneSetAndVerifyFragment.getMPhone(),
                             this,mLoadingListener)
    }

    override fun showErrorMessage(error: String) {
        mErrorListener.showErrorMessage(error)
    }

    private var inputLayout: VerifyInputLayout? = null

    override fun bindVerifyInputLayout(view: VerifyInputLayout) {
        view.setInputHint(getString(R.string.verify_code))
        view.setError("")
        // Shared by later clicks, so only the second and later clicks log the resend action.
        var clicked = false
        view.getSmsFetchView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (clicked) {
                    PayLogUtil.payLogAction("c_pay_pwd_guide_nophone_sms_resend", traceViewModel)
                }
                clicked = true
                view.getSmsFetchView().startLoading()
                val statement = getString(R.string.pay_risk_verify_phone_statement_phone_set)
                val statementStr = String.format(statement, PayPhoneSetAndVerifyFragment.getMPhone().toString())
                view.setStatement(statementStr)
            }
        })
        view.getSmsFetchView().setCallback(object : SmsButton.Callback2 {
            override fun onStartLoading(smsButton: SmsButton) {
                // Sends the code request and shows progress, which onCountdown or onCancel
                // dismisses.
                sendSmsCode(view)
                smsClickListener.showProgress()
            }

            override fun onCountdown(smsButton: SmsButton, seconds: Int) {
                smsClickListener.dismissProgress()
                // At zero seconds the label changes to the re-get prompt, and before that it shows
                // the seconds left.
                if (seconds == 0) {
                    view.getSmsFetchView().setText(mContext.getString(R.string.pay_re_get_verify_code))
                } else {
                    view.getSmsFetchView().setText(String.format("重新获取 %ss", seconds))
                }
            }

            override fun onCancel(smsButton: SmsButton) {
                smsButton.setText(mContext.getString(R.string.pay_get_verify_code))
                smsClickListener.dismissProgress()
            }
        })
        inputLayout = view
    }

    fun sendSmsCode(view: VerifyInputLayout) {
        PaymentRequestSender
            .sendVerifyCode(
                PayPhoneSetAndVerifyFragment.getMPhone(),
                object : PaySOTPCallback<SendVerifyCodeResponse> {
                    // The SOTP request reports back through exactly one of these two callbacks,
                    // and both start the countdown.
                    override fun onSucceed(bean: SendVerifyCodeResponse) {
                        handleResponse(bean)
                    }

                    override fun onFailed(error: SOTPClient.SOTPError?) {
                        view.getSmsFetchView().startCountdown(false)
                        CommonUtil.showToast(mContext.getString(R.string.pay_network_not_available_sms))

                    }

                    fun handleResponse(response: SendVerifyCodeResponse) {
                        view.getSmsFetchView().startCountdown(false)
                        // A nonzero resultCode shows the server message under the input, and 0
                        // clears any earlier error.
                        if (response.resultCode != 0) {
                            view.setError(response.resultMessage)
                        } else {
                            view.setError("")
                        }
                    }
                }
            )
    }
}

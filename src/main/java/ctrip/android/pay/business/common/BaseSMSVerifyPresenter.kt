/*
 * Runs an SMS verification screen for a view that implements SecondaryVerifyHost. On attach it
 * writes the statement with the phone number and wires the SMS button's loading, countdown and
 * click handling. It then either resumes a still-running shared countdown or requests the first
 * code automatically. Subclasses supply the phone number, the code request, logging and
 * submission, and use the protected helpers to start or reset the countdown, check input and hook
 * up the OK and close buttons.
 */
package ctrip.android.pay.business.common

import android.view.View
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.util.RiskCountdownClocks
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyHost
import ctrip.android.pay.business.risk.verify.sms.SmsButton
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.foundation.util.NetworkStateUtil
import ctrip.foundation.util.StringUtil

abstract class BaseSMSVerifyPresenter<V: SecondaryVerifyHost>: CommonPresenter<V>() {
    protected var isRiskControl = true
    protected var logModel: LogTraceViewModel? = null
    protected var mIsHome = false

    abstract fun recordLogCode(btnName: String)
    abstract fun setRootTitle()
    abstract fun getPhoneNumber(): String?
    abstract fun requestVerifyCode()
    abstract fun handleLogCode()
    abstract fun submit(inputCode: String?)

    override fun onAttach() {
        super.onAttach()
        // The statement reads the sending-code text, then the phone number, then the second text;
        // getPhoneNumber().toString() shows "null" when no number is returned.
        view?.contentView?.setStatement(CharsHelper.MultiSpanBuilder().appendForegroundColor(getString(R.string.pay_verify_risk_with_sending_sms_code_1),
                R.color.pay_color_666666).appendSpace().appendForegroundColor(getPhoneNumber().toString(),
                R.color.pay_color_333333).appendSpace().appendForegroundColor(getString(
                R.string.pay_verify_phone_number_with_sending_sms_code_2), R.color.pay_color_666666).build())
        view?.contentView?.flSmsView?.setCallback(object : SmsButton.Callback2{
            override fun onStartLoading(smsButton: SmsButton?) {
                handleLogCode()
                requestVerifyCode()
                view?.smsLoading(true)
            }

            override fun onCountdown(smsButton: SmsButton?, countdown: Int) {
                // Zero means the countdown has ended, so the button returns to the re-get text and
                // loading stops, the same as a cancel.
                if (countdown == 0) {
                    onCancel(smsButton)
                } else {
                    // For example, a countdown of 42 gives the re-get text followed by " 42s".
                    view?.contentView?.flSmsView?.setText(String.format("${getString(R.string.pay_re_get_verify_code)} %ss", countdown))
                }
            }

            override fun onCancel(smsButton: SmsButton?) {
                cancel()
            }
        })
        view?.contentView?.flSmsView?.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // With no network only a toast is shown; the log action below is sent in both
                // cases.
                if (!NetworkStateUtil.checkNetworkState()) {
                    CommonUtil.showToast(getString(R.string.pay_network_not_available_sms))
                } else {
                    view?.contentView?.flSmsView?.startLoading()
                }
                PayLogUtil.payLogAction("c_pay_show_otp_risk_reacquire", logModel)
            }
        })
        // A running shared countdown is resumed with its remaining time instead of requesting a
        // new code; otherwise the first code is requested automatically.
        if (!continueShowRiskCountdownNum()) {
            startCallOnClick()
        }
    }

    private fun startCallOnClick() {
        view?.contentView?.apply {
            // Posted so the click runs after onAttach returns, through the same click listener a
            // user tap uses.
            post(object : Runnable {
                override fun run() {
                    flSmsView.callOnClick()
                }
            })
        }
    }

    private fun continueShowRiskCountdownNum(): Boolean {
        val now = System.currentTimeMillis()
        if (!RiskCountdownClocks.isFinished(now)) {
            // The remaining time is cut to an Int with toInt() before it is handed to the button.
            view?.contentView?.flSmsView?.startCountdown(RiskCountdownClocks.getRemainingTime(now).toInt())
            return true
        }
        return false
    }

    private fun cancel() {
        view?.contentView?.flSmsView?.setText(getString(R.string.pay_re_get_verify_code))
        view?.smsLoading(false)
    }

    protected fun resetSms() {
        // Stops loading and restores the re-get text before the button itself is reset.
        cancel()
        view?.contentView?.flSmsView?.reset()
    }

    protected fun setOKOnClickListener(traceName: String) {
        view?.contentView?.tvOk?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                PayLogUtil.payLogAction(traceName, logModel)
                // The entered code is read from the OK button's tag; a missing or non-String tag
                // gives null.
                submit(v?.tag as? String)
            }
        })
    }

    protected fun setCloseOnClickListener(traceName: String) {
        view?.rootView?.titleView?.setCloseSvgClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                view?.fragment?.clickCloseIcon()
                PayLogUtil.payLogAction(traceName, logModel)
            }
        })
    }

    protected fun startCountdown() {
        view?.smsLoading(false)
        view?.contentView?.flSmsView?.startCountdown(isRiskControl)
    }

    /**
     * Returns an empty string when the code passes. For example, "12345" (5 chars) gets the
     * code-error message and "123456" passes; codes longer than six are not rejected.
     */
    protected fun checkData(strCode: String?): String {
        var errorMsg = ""
        if (StringUtil.emptyOrNull(strCode)) {
            errorMsg = getString(R.string.empty_verify_code)
        } else if (strCode?.length ?: 0 < 6) {
            errorMsg = getString(R.string.pay_verify_code_error)
        }
        return errorMsg
    }

    fun clearSmsCode() {
        view?.contentView?.inputAgency?.setText("")
    }

}

/*
 * Runs the send-SMS-code button: requestSmsCode asks UnionPayQRCodeService for a verification
 * code, and SendCodeCallback either starts a one-second countdown on the main looper or restores
 * the button with a toast. tick disables the button, shows the remaining seconds and reposts
 * itself until the counter reaches zero, then re-enables the button and refills the counter.
 * resumeFrom lets a new timer take over a running countdown, and stop drops pending ticks and the
 * handler so that no further ticks are posted.
 */
package ctrip.android.pay.qrcode.presenter

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.android.pay.light.R
import ctrip.android.pay.qrcode.api.UnionPayQRCodeService
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class SmsCountdownTimer(
    private val activity: CtripBaseActivity,
    private val smsBtn: TextView,
    private val clearCallback: CtripDialogHandleEvent
) {

    companion object {
        private const val COUNTDOWN_SECONDS = 59L
    }

    /**
     * Seconds still to show. It equals COUNTDOWN_SECONDS only while no countdown is running, and
     * resumeFrom relies on that.
     */
    private var countdownSeconds = COUNTDOWN_SECONDS
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private val tickRunnable = Runnable { tick() }

    /**
     * 请求发送验证码
     */
    fun requestSmsCode(cardTypeCategory: PaymentCardTypeCategoryEnum, cardInfoId: String) {
        val result = PayServerResult()
        UnionPayQRCodeService.instance.sendVerificationCode(
            cardTypeCategory, cardInfoId, result,
            SendCodeCallback(result), activity.supportFragmentManager
        )
    }

    private fun tick() {
        // Example: the first tick shows 59s and stores 58, and the tick that sees 0 resets the
        // button and counter, so the button stays disabled for about 59 seconds.
        if (countdownSeconds <= 0) {
            handler?.removeCallbacks(tickRunnable)
            resetButton()
            countdownSeconds = COUNTDOWN_SECONDS
        } else {
            if (smsBtn.isEnabled) smsBtn.isEnabled = false
            // 倒计时中文本
            smsBtn.text =
                "${countdownSeconds}s后${getString(R.string.pay_qrcode_sms_send)}"
            TextViewCompat.setTextAppearance(smsBtn, ctrip.android.pay.fastpay.R.style.pay_12_999999)
            countdownSeconds -= 1
            // Once stop has set handler to null, the safe call skips reposting and the loop ends.
            handler?.postDelayed(tickRunnable, 1000)
        }
    }

    private fun resetButton() {
        smsBtn.isEnabled = true
        smsBtn.text = getString(R.string.pay_qrcode_sms_send)
        TextViewCompat.setTextAppearance(smsBtn, ctrip.android.pay.fastpay.R.style.pay_text_12_4c9ff0)
    }

    /**
     * Goes on with the countdown of a timer this one replaces; with none running the button is
     * shown ready to send.
     */
    fun resumeFrom(old: SmsCountdownTimer) {
        countdownSeconds = old.countdownSeconds
        // Example: an old count of 42 shows 42s at once and keeps counting down, while a full 59
        // means no countdown was running.
        if (countdownSeconds < COUNTDOWN_SECONDS) tick() else resetButton()
    }

    fun stop() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * 短信接口回调
     */
    inner class SendCodeCallback(private val result: PayServerResult) : PaySOTPCallback<SendVerificationCodeResponse> {
        override fun onSucceed(bean: SendVerificationCodeResponse) {
            handleResponse(bean as SendVerificationCodeResponse)
        }

        fun handleResponse(response: SendVerificationCodeResponse) {
            // Branches on the result code that the service call wrote into result, not on the
            // response bean.
            when (result.result) {
                // 成功，开始倒计时
                0 -> tick()
                // 开始倒计时，并给个弹框提示
                4 -> {
                    tick()
                    CommonUtil.showToast(result.reulstMessage)
                }

                // 恢复按钮并弹框提示
                else -> {
                    resetButton()
                    CommonUtil.showToast(result.reulstMessage)
                }
            }
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            resetButton()
            CommonUtil.showToast(error?.errorInfo)
        }
    }
}

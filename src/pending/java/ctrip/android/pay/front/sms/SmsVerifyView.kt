/*
 * Builds the SMS code step: it inflates a layout with a code input, a countdown/resend text and a
 * phone label, and sends and checks codes through an SmsVerifyPresenter that reports back through
 * the SmsVerifyCallbacks methods. The countdown itself runs in an SmsVerifyViewModel tied to
 * PayFrontHomeFragment, whose events FragmentEventObserver turns into button changes. sendSmsCode
 * must succeed before typed codes are submitted, since the smsSent flag is only set by
 * sendSmsSuccess.
 */
package ctrip.android.pay.front.sms

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ctrip.android.pay.business.R
import ctrip.android.pay.business.risk.GetVerificationCodeRequest
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.risk.verify.pwd.PasswordCompleteCallback
import ctrip.android.pay.business.utils.PayTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.front.fragment.PayFrontHomeFragment
import ctrip.android.pay.front.util.PayFrontHelper
import ctrip.android.pay.sender.cachebean.PayCacheBean
import ctrip.android.pay.view.CmbPayStatus
import ctrip.android.pay.view.sdk.ordinarypay.FragmentTagResolver
import ctrip.android.pay.view.viewmodel.SmsVerifyViewModel
import kotterknife.bindView

class SmsVerifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle), SmsVerifyCallbacks {

    /**
     * These delegates look views up lazily, so they must not be read before the layout is inflated
     * in init.
     */
    private val smsInputBinding = bindView<SmsInputView>(R.id.pay_sms_input_view)
    private val countDownBinding = bindView<TextView>(R.id.pay_tv_count_down)
    private val phoneBinding = bindView<TextView>(R.id.pay_tv_phone)
    private val paySmsInputView by smsInputBinding
    private val payTvCountDown by countDownBinding
    private val payTvPhone by phoneBinding

    /**
     * Holds the arguments of the last accepted sendSmsCode call, reused when the countdown text is
     * tapped to resend.
     */
    private var cacheBean: PayCacheBean? = null
    private var getVerificationCodeRequest: GetVerificationCodeRequest? = null
    private var riskSubmitInfo: RiskSubmitRequestInfo? = null

    private var verifyCodeCallback: ((String) -> Unit)? = null
    /**
     * Returning true stops a completed code from being submitted, before loading is turned on.
     */
    private var submitInterceptor: (() -> Boolean)? = null

    /**
     * Gates submission: set by sendSmsSuccess, cleared by resetSmsCode or clearSmsCode when
     * isVerify is false.
     */
    private var smsSent = false
    /**
     * Keeps the first successful send silent; every later one shows a toast. For example, the
     * first send shows nothing and a resend shows the toast.
     */
    private var smsHintShown = false

    private var smsVerifyPresenter: SmsVerifyPresenter? = null

    init {
        orientation = LinearLayout.VERTICAL
        // Inflation must come before showKeyboard below, which is the first access of a bound
        // view.
        LayoutInflater.from(context).inflate(R.layout.pay_sms_verify_layout, this)
        paySmsInputView.showKeyboard()
        if (smsVerifyPresenter == null) {
            smsVerifyPresenter = SmsVerifyPresenter(this)
        }
        bindListeners()
    }

    private fun bindListeners() {
        payTvCountDown.setOnClickListener {
            PayLogUtil.logTrace(
                "c_pay_prepose_code_reset_click",
                PayTraceUtil.payTraceBaseInfo()
            )
            sendSmsCode(cacheBean, getVerificationCodeRequest, riskSubmitInfo)
        }
        paySmsInputView.setSmsCompleteCallback(object : PasswordCompleteCallback {
            override fun onComplete(s: String) {
                if (smsSent) {
                    // Loading stays off when the interceptor takes over.
                    if (submitInterceptor?.invoke() == true) return
                    setLoading(true)
                    // Loading also disables the keyboard until the presenter answers through
                    // verifyCodeSuccess, resetSmsCode or clearSmsCode.
                    smsVerifyPresenter?.verifySmsCode(s, 8, riskSubmitInfo)
                } else {
                    // A full code typed before any code was sent is cleared and a toast is shown
                    // instead of being verified.
                    clearSmsCode()
                    PayFrontHelper.showToast(
                        PayResourcesUtil.getString(
                            ctrip.android.pay.foundation.R.string.pay_request_verify_no
                        )
                    )
                }
            }
        })
        // The observer follows the fragment's lifecycle. If the fragment isn't found, no events
        // arrive and the countdown text never changes.
        getFragment()?.let {
            ViewModelProvider(it).get(SmsVerifyViewModel::class.java).event.observe(
                it,
                FragmentEventObserver(it, this)
            )
        }
    }

    fun setSubmitInterceptor(requestVerifySmsInterceptor: (() -> Boolean)?) {
        submitInterceptor = requestVerifySmsInterceptor
    }

    fun setVerifySmsCodeCallback(verifyCodeSuccess: (String) -> Unit) {
        verifyCodeCallback = verifyCodeSuccess
    }

    override fun verifyCodeSuccess(smsCode: String) {
        setLoading(false)
        // Passing true keeps smsSent set, so the sent state survives the input being cleared.
        clearSmsCode(true)
        paySmsInputView.hideKeyboard()
        verifyCodeCallback?.invoke(smsCode)
    }

    fun sendSmsCode(
        cacheBean: PayCacheBean?,
        getVerificationCodeRequest: GetVerificationCodeRequest?,
        riskSubmitInfo: RiskSubmitRequestInfo?
    ) {
        // A null cacheBean shows a toast and returns before any field is stored, so an earlier
        // request stays in place for resend.
        if (cacheBean == null) {
            PayFrontHelper.showToast("验证码发送失败，请稍后重试")
            return
        }
        this.cacheBean = cacheBean
        this.riskSubmitInfo = riskSubmitInfo
        this.getVerificationCodeRequest = getVerificationCodeRequest
        // A missing phone number is formatted as an empty string.
        payTvPhone.text = CmbPayStatus.formatPhoneNumber(cacheBean.phoneNumber ?: "")
        setLoading(true)
        // Loading is switched off again when the presenter calls startCountDown, resetSmsCode or
        // clearSmsCode.
        smsVerifyPresenter?.requestSmsCode(
            getVerificationCodeRequest,
            getVerificationCodeRequest?.resultModel()
        )
    }

    override fun sendSmsSuccess() {
        smsSent = true
        if (smsHintShown) {
            PayFrontHelper.showToast("验证码已发送")
        }
        smsHintShown = true
    }

    override fun startCountDown() {
        setLoading(false)
        // The view model only starts the timer. Button changes come back through
        // CountDownStartEvent and tick events.
        getFragment()?.let {
            ViewModelProvider(it).get(SmsVerifyViewModel::class.java).startCountDown()
        }
    }

    override fun resetSmsCode(isVerify: Boolean) {
        setLoading(false)
        // After a failed verify (isVerify true), smsSent stays set so a new code can be typed
        // without resending.
        if (!isVerify) {
            smsSent = false
        }
        getFragment()?.let {
            ViewModelProvider(it).get(SmsVerifyViewModel::class.java).resetCountDown()
        }
        // The button is reset here directly, as well as through any CountDownResetEvent.
        resetCountDownButton()
    }

    override fun clearSmsCode(isVerify: Boolean) {
        setLoading(false)
        if (!isVerify) {
            smsSent = false
        }
        paySmsInputView.clearSms()
    }

    private fun disableCountDownButton() {
        payTvCountDown.isEnabled = false
        payTvCountDown.setTextColor(
            PayResourcesUtil.getColor(
                ctrip.android.pay.foundation.R.color.pay_color_999999
            )
        )
    }

    private fun resetCountDownButton() {
        payTvCountDown.isEnabled = true

        // raw color resource id
        payTvCountDown.setTextColor(
            PayResourcesUtil.getColor(1476919399)
        )
        payTvCountDown.text =
            PayResourcesUtil.getString(ctrip.android.pay.foundation.R.string.pay_re_get_verify_code)
    }

    @SuppressLint("SetTextI18n")
    fun updateTime(second: Int) {
        // For example, 5 shows "5s"; 0 or any negative value restores the resend button.
        if (second > 0) {
            payTvCountDown.text = "${second}s"
        } else {
            resetCountDownButton()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        paySmsInputView.hideKeyboard()
    }

    private fun getFragment(): PayFrontHomeFragment? {
        // Returns null when the context isn't a FragmentActivity or no fragment has that tag.
        // Callers then skip the fragment-side work.
        return (context as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(
            FragmentTagResolver.getFragmentTag(PayFrontHomeFragment::class.java)
        ) as? PayFrontHomeFragment
    }

    private fun setLoading(isLoading: Boolean) {
        // The loading indicator belongs to the fragment's root view, while the keyboard is
        // disabled for the whole loading period.
        getFragment()?.payRootView?.setLoading(isLoading)
        paySmsInputView.setKeyBoardEnabled(!isLoading)
    }

    fun getSmsInputView(): SmsInputView? {
        return paySmsInputView
    }

    private class FragmentEventObserver(
        private val fragment: PayFrontHomeFragment,
        private val view: SmsVerifyView
    ) : Observer<SmsVerifyEvent> {
        override fun onChanged(event: SmsVerifyEvent?) {
            // A null event or any other event type changes nothing.
            when (event) {
                is CountDownStartEvent -> {
                    view.disableCountDownButton()
                }
                is CountDownResetEvent -> {
                    view.resetCountDownButton()
                }
                is CountDownTickEvent -> {
                    // Integer division truncates, so 4999 ms shows "4s" and anything under 1000 ms
                    // resets the button.
                    view.updateTime((event.remainingMillis() / 1000).toInt())
                }
            }
        }
    }

}

/*
 * Builds a payment input field whose end slot is an SMS code button that shows a grey countdown
 * while running and a blue get-code label once it reaches zero. SmsInputFactory creates the view
 * through the params constructor, which runs initSMSSpecialView to set up the end and extend views
 * and attach the countdown callback. The countdown, click and reset methods all act through
 * secondarySmsView, so they do nothing while it is null.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import ctrip.android.pay.business.R
import ctrip.android.pay.business.risk.verify.sms.SecondarySmsView
import ctrip.android.pay.business.risk.verify.sms.SmsButton
import ctrip.android.pay.foundation.util.PayResourcesUtil

class PaySMSInputView : PayEditInputView {

    constructor(context: Context?) : this(context,null as AttributeSet?)

    constructor(context: Context?, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context?, attrs: AttributeSet?,defStyleAttr:Int) : super(context, attrs,defStyleAttr){
    }

    /**
     * Only this constructor runs initSMSSpecialView, so views built through the other constructors
     * keep secondarySmsView null until it is called.
     */
    constructor(context: Context?, params: Params) : super(context,params){
        initSMSSpecialView()
    }

    private var secondarySmsView: SecondarySmsView? = null

    fun initSMSSpecialView(){
        initEndView()
        initExtendView()

        // The as? cast yields null when the end view is not a SecondarySmsView, and then no
        // callback is attached.
        secondarySmsView = endView as? SecondarySmsView
        secondarySmsView?.let { smsView ->
            smsView.setCallback(object : SmsButton.Callback2{
                override fun onCountdown(smsButton: SmsButton?, countdown: Int) {
                    // A countdown of 0 restores the get-code label; any other value, such as 42,
                    // becomes the formatted countdown text for 42 seconds.
                    if (countdown == 0) smsButton?.setText(verifyCodeText)
                    else smsButton?.setText(buildCountdownText(countdown))
                }

                override fun onCancel(smsButton: SmsButton?) {}

                override fun onStartLoading(smsButton: SmsButton?) {

                }

            })
        }
    }

    companion object{
        /**
         * The %s placeholder receives the remaining seconds as passed to buildCountdownText.
         */
        private const val secondFormat = "重新获取%ss"
    }

    /**
     * Params subclass whose build hands itself to the params constructor, so the created view gets
     * this configuration.
     */
    class SmsInputFactory : Params() {
        override fun build(context: Context?): PayEditInputView {
            return createSmsInputView(context)
        }

        fun createSmsInputView(context: Context?): PaySMSInputView {
            return PaySMSInputView(context,this)
        }
    }

    override fun getEndStubRes(): Int? {
        return R.layout.pay_edit_input_end_sms
    }

    fun startCountDown(count:Int){
        secondarySmsView?.startCountdown(count)
    }

    fun startDefaultCountDown(){
        secondarySmsView?.startCountdown(false)
    }

    fun setTimeBtnClickListener(listener: OnClickListener?){
        secondarySmsView?.setOnClickListener(listener)
    }

    fun resetTimeBtn(){
        secondarySmsView?.setText(verifyCodeText)
    }

    /**
     * Formats the seconds into secondFormat, then styles the whole string with the grey 13 text
     * appearance, from index 0 to its length.
     */
    private fun buildCountdownText(second: Int): CharSequence {
        return String.format(secondFormat, second)
            .let {
                val spannable = SpannableString(it)
                spannable.setSpan(
                    TextAppearanceSpan(
                        context,
                        R.style.pay_text_13_999999
                    ), 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                return@let spannable
            }
    }

    /**
     * Computed on every read, so each access builds a new blue-styled spannable from the string
     * resource; the return inside the inline let exits the getter itself.
     */
    private val verifyCodeText: CharSequence
        get() = PayResourcesUtil.getString(R.string.pay_get_verify_code)
            .let {
                val spannable = SpannableString(it)
                spannable.setSpan(
                    TextAppearanceSpan(
                        context,
                        R.style.pay_text_13_0086F6
                    ), 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                return spannable
            }

}

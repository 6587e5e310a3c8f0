/*
 * When run, it triggers the click listener of the SMS view inside a SecondaryVerifyInputView.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyInputView

internal class SmsViewClickTask(private val view: SecondaryVerifyInputView) : Runnable {
    override fun run() {
        view.flSmsView.callOnClick()
    }
}

/*
 * Supplies the constant tracking event keys for the start, success, failure and cancel outcomes of
 * the quickpass channel, through PayEventNames.
 */
package ctrip.android.pay.view.tracking.channel

class QuickPassEvents: PayEventNames {
    override fun successEvent(): String {
        return "o_pay_quickpass_success"
    }

    override fun failEvent(): String {
        return "o_pay_quickpass_fail"
    }

    override fun cancelEvent(): String {
        return "o_pay_quickpass_cancel"
    }

    override fun startPayEvent(): String {
        return "o_pay_quickpass_start_pay"
    }
}

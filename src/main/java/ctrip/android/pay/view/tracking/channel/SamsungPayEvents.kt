/*
 * Supplies the constant tracking event keys for the start, success, failure and cancel outcomes of
 * a Samsung Pay payment, through PayEventNames.
 */
package ctrip.android.pay.view.tracking.channel

class SamsungPayEvents: PayEventNames {
    override fun successEvent(): String {
        return "o_pay_samsungpay_success"
    }

    override fun failEvent(): String {
        return "o_pay_samsungpay_fail"
    }

    override fun cancelEvent(): String {
        return "o_pay_samsungpay_cancel"
    }

    override fun startPayEvent(): String {
        return "o_pay_samsungpay_start_pay"
    }
}

/*
 * Supplies the constant tracking event keys for the start, success, failure and cancel outcomes of
 * a Mi Pay payment.
 */
package ctrip.android.pay.view.tracking.channel

class MiPayEvents : PayEventNames {
    override fun successEvent(): String {
        return "o_pay_mipay_success"
    }

    override fun failEvent(): String {
        return "o_pay_mipay_fail"
    }

    override fun cancelEvent(): String {
        return "o_pay_mipay_cancel"
    }

    override fun startPayEvent(): String {
        return "o_pay_mipay_start_pay"
    }
}

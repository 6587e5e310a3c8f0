/*
 * Supplies the constant tracking event keys for the start, success, failure and cancel outcomes of
 * a Huawei Pay payment, through PayEventNames.
 */
package ctrip.android.pay.view.tracking.channel

class HuaweiPayEvents : PayEventNames {
    override fun successEvent(): String {
        return "o_pay_huaweipay_success"
    }

    override fun failEvent(): String {
        return "o_pay_huaweipay_fail"
    }

    override fun cancelEvent(): String {
        return "o_pay_huaweipay_cancel"
    }

    override fun startPayEvent(): String {
        return "o_pay_huaweipay_start_pay"
    }
}

/*
 * Payment parameter check. Every check method shown here returns true when the check fails.
 */
package ctrip.android.pay.thirdpay.check

/**
 * 第三方支付接口中参数颁发拦截器
 */
interface PayCheck {

    fun check(): Boolean

    fun showError()


}

/*
 * Integer result codes: SUCCESS is 0, PAY_SUCCESS is 1, and the failure and cancel cases are
 * negative.
 */
package ctrip.android.pay.openapi

/**
 * 支付结果错误码
 */
object PayResultConstant {
    const val SUCCESS = 0
    const val FAILED = -1
    const val NETWORK_FAILED = -2
    const val PAY_CANCEL = -3
    const val THIRD_PAY_CANCEL = -4
    /**
     * 支付成功
     */
    const val PAY_SUCCESS = 1

}

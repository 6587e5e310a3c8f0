/*
 * Integer result statuses: 0 and 1 for the success kinds, negative values for failures and
 * cancels.
 */
package ctrip.android.pay.business.openapi

internal object PayResultConstant {
    const val SUCCESS: Int = 0
    const val PAY_SUCCESS: Int = 1
    const val FAILED: Int = -1
    const val NETWORK_FAILED: Int = -2
    const val PAY_CANCEL: Int = -3
    const val THIRD_PAY_CANCEL: Int = -4
}

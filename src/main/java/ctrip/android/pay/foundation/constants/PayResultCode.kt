/*
 * Payment outcome codes 0 to 3; unlike Result's codes, cancel here is 2 and failure is positive.
 */
package ctrip.android.pay.foundation.constants

class PayResultCode {
    companion object {
        const val SUCCESS = 0
        const val FAILED = 1
        const val CANCEL = 2
        const val THIRD_CANCEL = 3
    }
}

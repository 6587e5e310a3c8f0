/*
 * Callback that receives an integer result code and an optional response text.
 */
package ctrip.android.pay.foundation.mock

interface HttpResultListener {
    fun onResult(resultCode: Int, resultObject: String?)
}

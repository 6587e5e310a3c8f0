/*
 * Receives a nullable integer result and token, which default to 0 and an empty string.
 */
package ctrip.android.pay.business.listener

interface ThirdPayResponseListener {
    fun onResult(result: Int? = 0, token: String? = "")
}

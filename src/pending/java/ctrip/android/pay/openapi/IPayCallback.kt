/*
 * Callback that receives a result string and returns a Boolean.
 */
package ctrip.android.pay.openapi

interface IPayCallback {

    fun onCallback(data: String): Boolean
}

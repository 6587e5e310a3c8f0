/*
 * Single-method callback that receives a result as a String.
 */
package ctrip.android.pay.business.openapi

interface IPayCallback {
    fun onCallback(data: String)
}

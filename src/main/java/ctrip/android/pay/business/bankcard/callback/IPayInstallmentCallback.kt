/*
 * Single-method callback carrying an optional message that defaults to an empty string.
 */
package ctrip.android.pay.business.bankcard.callback

interface IPayInstallmentCallback {

    fun callback(message:String? = "")
}

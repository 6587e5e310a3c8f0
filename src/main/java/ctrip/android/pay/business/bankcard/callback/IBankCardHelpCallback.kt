/*
 * Callback invoked when a help tip is tapped, passing a nullable type code.
 */
package ctrip.android.pay.business.bankcard.callback

interface IBankCardHelpCallback {
    fun clickTip(type: Int?)
}

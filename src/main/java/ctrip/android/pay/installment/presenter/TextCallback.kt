/*
 * Callback that delivers a possibly null text value once it is ready.
 */
package ctrip.android.pay.installment.presenter

interface TextCallback {
    fun onTextReady(text: String?)
}

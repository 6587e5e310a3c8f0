/*
 * Single-method callback that delivers a text string, which may be null.
 */
package ctrip.android.pay.business.bankcard.listener

interface TextCallback {
    fun onText(text: String?)
}

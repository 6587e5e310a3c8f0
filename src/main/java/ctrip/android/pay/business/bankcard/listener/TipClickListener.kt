/*
 * Notified when a tip is clicked, with a tip type code that may be null.
 */
package ctrip.android.pay.business.bankcard.listener

interface TipClickListener {
    fun clickTip(type: Int?)
}

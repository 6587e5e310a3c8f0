/*
 * Switches discounts on or off, with a flag marking the card case.
 */
package ctrip.android.pay.view.callback

interface DiscountStateListener {
    fun setDiscountEnabled(enabled: Boolean, isCard: Boolean)
}

/*
 * Callback that lets a card screen trigger payment and recalculate the used point amount.
 */
package ctrip.android.pay.bankcard.callback

interface PayActionListener {
    fun pay()

    fun calculateUsedPointAmount()
}

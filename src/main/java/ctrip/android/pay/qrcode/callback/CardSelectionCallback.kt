/*
 * Adds to the card-info callback a no-argument notification that a card was selected.
 */
package ctrip.android.pay.qrcode.callback

interface CardSelectionCallback : CardInfoCallback {

    fun onCardSelected()

}

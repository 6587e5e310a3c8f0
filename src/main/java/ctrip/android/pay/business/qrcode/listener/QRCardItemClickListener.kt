/*
 * A card list listener that can also start binding a new card.
 */
package ctrip.android.pay.business.qrcode.listener

interface QRCardItemClickListener:SelectCardItemListener {
    fun onBindCard()
}

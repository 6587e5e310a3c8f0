/*
 * Holds the merchant id that openUrl appends as the paymchid query parameter.
 */
package ctrip.android.pay.business.qrcode.constant

object QRCodeBusinessConstants {
    const val PAYMCH_ID = "9916"

}

/*
 * Adds a card record ID, empty by default, to the shared QR request fields.
 */
package ctrip.android.pay.qrcode.model.viewmodel

class GenerateQRRequestModel : QRCodeRequestModel() {
    var cardRecordID = ""
}

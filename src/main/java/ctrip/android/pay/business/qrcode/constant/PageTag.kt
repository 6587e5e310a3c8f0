/*
 * Tag strings for dialogs and page events in the QR code payment flow; each constant's value is
 * exactly its own name.
 */
package ctrip.android.pay.business.qrcode.constant

object PageTag {
    const val TAG_QRCODE_OPEN_PAYMENT_ALERT = "TAG_QRCODE_OPEN_PAYMENT_ALERT"
    const val TAG_QRCODE_MORE_MENU_DIALOG = "TAG_QRCODE_MORE_MENU_DIALOG"
    const val TAG_QRCODE_BANK_LIST_DIALOG = "TAG_QRCODE_BANK_LIST_DIALOG"
    const val TAG_QRCODE_SHORTCUT_DIALOG = "TAG_QRCODE_SHORTCUT_DIALOG"
    const val TAG_QRCODE_STOP = "TAG_QRCODE_STOP"
    const val TAG_QRCODE_PAGE_BACK = "TAG_QRCODE_PAGE_BACK"
}

/*
 * Two-call contract for showing and hiding a loading indicator.
 */
package ctrip.android.pay.qrcode.scan.view

interface LoadingController {
    fun show()
    fun hide()
}

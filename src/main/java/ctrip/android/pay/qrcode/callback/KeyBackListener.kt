/*
 * Turns the hardware back key into QRCodeFullView.dismiss(true) and consumes the event. Every
 * other key returns false, so that event keeps propagating.
 */
package ctrip.android.pay.qrcode.callback

import android.view.KeyEvent
import android.view.View
import ctrip.android.pay.qrcode.view.QRCodeFullView

class KeyBackListener(private val mQRCodeFullView: QRCodeFullView) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        var result = false
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            mQRCodeFullView.dismiss(true)
            result = true
        }
        return result
    }
}

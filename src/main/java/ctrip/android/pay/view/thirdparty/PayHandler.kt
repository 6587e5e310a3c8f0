/*
 * Forwards every main-looper message to the controller's onPayMessage. Any exception from the
 * controller is printed rather than thrown on the main thread.
 */
package ctrip.android.pay.view.thirdparty

import android.os.Handler
import android.os.Looper
import android.os.Message

class PayHandler(private val target:BasePayController): Handler(Looper.getMainLooper()){
    override fun handleMessage(msg: Message) {
        try {
            target.onPayMessage(msg)
            super.handleMessage(msg)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

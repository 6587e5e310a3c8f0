/*
 * Handles message 0 on the given looper, sent once the app returns to the foreground: it calls the
 * pending withholding action back to its caller, recycles it, and resets PayWithholding's shared
 * detection state.
 */
package ctrip.android.pay.business.business.sign

import android.os.Handler
import android.os.Looper
import android.os.Message

internal class CallbackHandler constructor(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // 应用已回到前台
            0 -> {
                PayWithholding.payWithholding?.let {
                    it.callback2Caller()
                    it.recycle()
                    PayWithholding.payWithholding = null
                }
                PayWithholding.detectionRunnable = null
                PayWithholding.inBackground = false
            }
        }
    }
}

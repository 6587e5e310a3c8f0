/*
 * Vibrates the device for 300 ms through the application's vibrator service. Nothing happens if
 * that service is not a Vibrator, and any exception is printed rather than thrown.
 */
package ctrip.android.pay.foundation.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import ctrip.base.component.CtripBaseApplication

/*
 * 弹窗系统线程的震动
 */
object VibratorHelper {

    /**
     * Without the VIBRATE permission the call can throw SecurityException, which the catch below
     * swallows.
     */
    @SuppressLint("MissingPermission")
    fun startVibrate() {
        try {
            val vibrator =
                CtripBaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator;
            vibrator?.vibrate(300L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Counts down and exposes the remaining time in whole seconds through remainingSeconds, which is 0
 * before the first tick.
 */
package ctrip.android.pay.view.component

import android.os.CountDownTimer

class SecondsCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    var remainingSeconds: Int = 0
        private set

    override fun onFinish() {
        remainingSeconds = 0
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates: 2999 ms left gives 2.
        remainingSeconds = (millisUntilFinished / 1000).toInt()
    }
}

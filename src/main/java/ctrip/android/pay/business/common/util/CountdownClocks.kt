/*
 * Runs one process-wide countdown on a one-second tick and keeps the remaining milliseconds and a
 * finished flag in atomics that callers poll. start cancels any running timer first, so only one
 * countdown runs at a time. cancel marks it finished but leaves the last remaining time stored.
 */
package ctrip.android.pay.business.common.util

import android.os.CountDownTimer
import ctrip.foundation.util.LogUtil
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object CountdownClocks {
    private var sTimer: Timer? = null
    private val sFinished = AtomicBoolean(true)
    private val sCurrentTime = AtomicLong(0L)

    fun start(millisInFuture: Long = TimeUnit.SECONDS.toMillis(60)) {
        sTimer?.cancel()
        sTimer = Timer(millisInFuture)
        sTimer?.start()
        sFinished.set(false)
    }

    fun cancel() {
        sTimer?.cancel()
        sFinished.set(true)
    }

    fun isFinished(): Boolean {
        return sFinished.get()
    }

    fun getCurrentTimeMillis(): Long {
        return sCurrentTime.get()
    }

    class Timer(millisInFuture: Long) : CountDownTimer(millisInFuture, TimeUnit.SECONDS.toMillis(1)) {
        override fun onFinish() {
            sFinished.set(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Stores the remaining milliseconds, so 59000 logs as 59.
            sCurrentTime.set(millisUntilFinished)
            LogUtil.e("onTick: ${millisUntilFinished / 1000}")
        }
    }

}

/*
 * Tracks one shared sixty-second countdown as a start timestamp. start records the caller's time,
 * isFinished and getRemainingTime measure against it, and cancel zeroes it.
 */
package ctrip.android.pay.business.common.util

import java.util.concurrent.TimeUnit

/**
 * 计时器
 *
 */
object RiskCountdownClocks {

    private var sLastTime = 0L

    /**
     * 开始计时
     */
    fun start(currentTime: Long) {
        sLastTime = currentTime
    }

    /**
     * 结束计时
     * lastTime = 0L
     */
    fun cancel() {
        sLastTime = 0L
    }

    /**
     * 计时是否结束了
     */
    fun isFinished(currentTime: Long): Boolean {
        return (currentTime - sLastTime) >= 60_000L
    }

    /**
     * 获取lastTimeMillis
     */
    val lastTimeMillis: Long
        get() = sLastTime


    /**
     * 获取剩余的时间，返回秒数，以1000进位
     */
    fun getRemainingTime(currentTime: Long): Long {
        // Example: started at 0 and now is 59,500, so toSeconds(500) truncates to 0 and 1 second
        // remains.
        return 1 + TimeUnit.MILLISECONDS.toSeconds((sLastTime + 60_000L) - currentTime)
    }
}

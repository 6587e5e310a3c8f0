/*
 * Decides when to read recent logcat output and reports any lines mentioning MICROMSG, in any
 * case, to the dev trace, keeping its state in three fields. checkIfIntervalElapsed starts a
 * background scan only if more than checkInterval ms have passed since its previous call and no
 * skip is pending, while markSkipNextCheck sets that skip. Every check resets the timer and clears
 * the skip, so a skip covers exactly one call.
 */
package ctrip.android.pay.view.thirdparty

import android.util.Log
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.InputStreamReader

/**
 *
 * @Description: Scans the logcat to determine whether wechat fails to start
 */
object WechatLogChecker {

    /**
     * Milliseconds, compared with differences of System.currentTimeMillis.
     */
    private var checkInterval = 15000

    private var lastCheckTime = 0L

    /**
     * Starts true, so the first check after the process starts never scans.
     */
    private var skipNext = true

    private object LogcatScanTask : Runnable {

        override fun run() {
            try {
                val lines = ArrayList<String>()
                // With -t 500, logcat prints the last 500 lines and exits, so the read loop ends
                // at the end of the stream.
                val process = Runtime.getRuntime().exec("logcat -t 500")
                val dis = DataInputStream(process.inputStream)
                val reader = BufferedReader(InputStreamReader(dis))
                var line: String? = reader.readLine()
                while (line != null) {
                    val upperCaseLine = line.uppercase()
                    if (upperCaseLine.contains("MICROMSG")) {
                        lines.add(line)
                    }
                    line = reader.readLine()
                }
                reader.close()
                if (lines.isNotEmpty()) {
                    PayLogUtil.payLogDevTrace(
                        "o_pay_catch_wechat_unable_jump_log",
                        "wechat_log${lines}"
                    )
                    Log.e("WechatErrorLog", "$lines")
                }
            } catch (e: Throwable) {
                // Catching Throwable means any failure to start or read the process is only logged
                // and never escapes the background task.
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_logcat_unenabled")
            }
        }
    }

    /**
     * To call wechat and return from this page, you do not need to judge
     */
    fun markSkipNextCheck() {
        skipNext = true
    }

    /**
     * After deciding to jump to wechat but not actually doing so, determine whether the time interval is too close to ignore the current (the page just finished)
     */
    fun checkIfIntervalElapsed() {
        val currentTime = System.currentTimeMillis()
        // For calls at 100000 and 110000 ms, the gap of 10000 is not above 15000, so no scan runs,
        // though lastCheckTime still moves to 110000.
        if (currentTime - lastCheckTime > checkInterval && !skipNext) {
            scanLogcatAsync()
        }
        lastCheckTime = currentTime
        skipNext = false
    }

    /**
     * Check the Wechat log in logcat asynchronously
     */
    private fun scanLogcatAsync() {
        ThreadUtils.runOnBackgroundThread(LogcatScanTask)
    }
}

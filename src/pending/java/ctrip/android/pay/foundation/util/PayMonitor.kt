/*
 * When Env.isTestEnv or Env.isBaolei is true, hooks the main Looper's message logging.
 * PayMonitorUtil starts monitoring when a message is dispatched and removes the monitor when that
 * message finishes. end only makes later log lines ignored.
 */
package ctrip.android.pay.foundation.util

import android.os.Looper
import ctrip.android.basebusiness.env.Env

object PayMonitor {

    private val START = ">>>>> Dispatching"
    private val END = "<<<<< Finished"
    private var isEnd = false

    fun start() {
        if (Env.isTestEnv() || Env.isBaolei()) {
            Looper.getMainLooper().setMessageLogging {
                if (isEnd) {
                    return@setMessageLogging
                }
                if (it.startsWith(START)) {
                    // 开始
                    PayMonitorUtil.startMonitor()
                } else if (it.startsWith(END)) {
                    // 不卡顿
                    PayMonitorUtil.removeMonitor()
                }
            }
        }
    }

    fun end() {
        isEnd = true
    }
}

/*
 * Runs a block on the main thread: inline when already on it, otherwise handed to
 * ThreadUtils.runOnUiThread.
 */
package ctrip.android.pay.view.viewholder

import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * 工具类,确保在主线程执行
 */
internal object MainThreadRunner {
    operator fun invoke(block: () -> Unit) {
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread { block() }
        } else {
            block()
        }
    }
}

/*
 * Starts an Alipay payment in the background by posting AlipayPayRunnable to the IO thread, and
 * returns at once; the result later reaches the given handler.
 */
package ctrip.android.pay.view.alipay

import android.app.Activity
import android.os.Handler
import ctrip.foundation.util.threadUtils.ThreadUtils

class AlipayTaskRunner private constructor() {

    /**
     * 异步调用alipay sdk使用handler传输结果
     * @param context
     * @param orderInfo
     * @param handler
     */
    fun runPayAsync(context: Activity, orderInfo: String, handler: Handler) {
        ThreadUtils.runOnIOThread(AlipayPayRunnable(context, orderInfo, handler))
    }

    companion object {
        private val INSTANCE = AlipayTaskRunner()

        fun getInstance(): AlipayTaskRunner {
            return INSTANCE
        }

        /**
         * Returns the same object as getInstance.
         */
        fun getSharedInstance(): AlipayTaskRunner {
            return getInstance()
        }
    }
}

/*
 * Makes the blocking Alipay SDK payV2 call on whichever thread runs it, then reports the outcome
 * to the given Handler as a single message.
 */
package ctrip.android.pay.view.alipay

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import ctrip.android.pay.foundation.util.PayLogUtil

/**
 * 异步调用Alipay SDK的Runnable
 * @param activity
 * @param orderInfo
 * @param handler
 */
internal class AlipayPayRunnable(private val activity: Activity, private val orderInfo: String, private val handler: Handler) : Runnable {

    override fun run() {
        val alipay = PayTask(activity)
        var result: Map<String, String>? = null
        PayLogUtil.payLogDevTrace("o_pay_alipay_will_start_pay", "alipay_version" + alipay.version)
        try {
            // payV2 blocks until the payment flow ends, so this runnable must not run on the main
            // thread.
            result = alipay.payV2(orderInfo, true)
        } catch (e: Throwable) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_alipay_error")
            PayLogUtil.payLogDevTrace("o_pay_alipay_error", "alipay_version" + alipay.version)
        } finally {
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
    }
}

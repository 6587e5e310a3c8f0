/*
 * Packages a failure handler and a result as a Boolean function; invoking it starts the handler's
 * failure process and returns the handler's answer.
 */
package ctrip.android.pay.business

import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.view.component.PayFailHandler

private class PayFailProcessFunction(private val payFailHandler: PayFailHandler, private val result: Result<*>?) :
        () -> Boolean {
    override fun invoke(): Boolean {
        // A null result gives code -1 and a null message.
        return payFailHandler.startPayFailProcssWithErrorCode((result?.code ?: -1), result?.message)
    }
}

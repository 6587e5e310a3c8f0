/*
 * Wraps a caller's callback for the pay-list search. It logs the elapsed time, rejects non-zero
 * results, and extracts and parses the order info into the payment state. Only then does it let a
 * data handler process the search result with the activity. The caller is notified on the UI
 * thread only after all state updates are done.
 */
package ctrip.android.pay.sender.callback

import android.app.Activity
import ctrip.android.pay.foundation.server.service.PayListSearchResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.payLogTraceTimeCost
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayDataHandler
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayOrderParser
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.threadUtils.ThreadUtils

class PayListSearchCallback(private val paymentState: PaymentState, private val startTime: Long, private val callback: PaySOTPCallback<PayListSearchResponse>, private val activity: Activity) : PaySOTPCallback<PayListSearchResponse> {

    override fun onSucceed(response: PayListSearchResponse) {
        // Elapsed time is in milliseconds from startTime, e.g. a start at 1000 and a reply at 1450
        // logs 450.
        payLogTraceTimeCost("o_pay_timecost_31100102_succeed", "${paymentState.orderInfo.orderID}", "${paymentState.orderId}", "${paymentState.businessType}", "${System.currentTimeMillis() - startTime}")
        if (response.resultCode != 0) {
            ThreadUtils.runOnUiThread {
                // The server's own result code and message are forwarded as the error.
                callback.onFailed(SOTPClient.SOTPError(response.resultCode, response.resultMessage))
            }
            return
        }
        val dataHandler = OrdinaryPayDataHandler(paymentState)
        val resultInfo = dataHandler.extractInfo101(response)
        // When the order info of the answer misses what the order needs, the request fails with
        // code -2 and the search result is never handled.
        if (resultInfo != null && OrdinaryPayOrderParser.parseOrderInfo(paymentState, resultInfo.payOrderInfo)) {
            ThreadUtils.runOnUiThread {
                callback.onFailed(SOTPClient.SOTPError(-2, response.resultMessage))
            }
            return
        }
        // This runs on the callback's thread, before the UI post, so the caller sees the handled
        // state.
        dataHandler.handleSearchResult(response, activity)
        ThreadUtils.runOnUiThread { callback.onSucceed(response) }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        // The failure path logs elapsed time under its own event, so timings for success and
        // failure stay separate.
        payLogTraceTimeCost("o_pay_timecost_31100102_failed", "${paymentState.orderInfo.orderID}", "${paymentState.orderId}", "${paymentState.businessType}", "${System.currentTimeMillis() - startTime}")
        ThreadUtils.runOnUiThread { callback.onFailed(error) }
    }
}

/*
 * Wraps a caller's callback for the order-extend query. On a zero result it parses the returned
 * order extension into the shared payment state, then forwards success. Every outcome reaches the
 * caller on the UI thread.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.pay.foundation.server.service.UnifiedQueryOrderExtendResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayOrderParser
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.threadUtils.ThreadUtils

class OrderExtendCallback(private val callback: PaySOTPCallback<UnifiedQueryOrderExtendResponse>, private val paymentState: PaymentState) : PaySOTPCallback<UnifiedQueryOrderExtendResponse> {

    override fun onSucceed(response: UnifiedQueryOrderExtendResponse) {
        if (response.resultCode != 0) {
            // The caller gets a null error, so the server's result code and message are not passed
            // on.
            ThreadUtils.runOnUiThread { callback.onFailed(null) }
        } else {
            // Parsing runs before the UI-thread post, so the state is already updated when the
            // caller's onSucceed runs.
            OrdinaryPayOrderParser.parseOrderExtend(paymentState, response.orderExtend)
            ThreadUtils.runOnUiThread { callback.onSucceed(response) }
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        payFileWritePaymentLog("31100103 failed:errorCode=${error?.errorCode}  errorInfo=${error?.errorInfo}")
        ThreadUtils.runOnUiThread { callback.onFailed(error) }
    }

}

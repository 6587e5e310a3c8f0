/*
 * Stores the payment notice text from the server into one of two holders, then forwards the
 * outcome to the caller directly, without switching threads. The payment state wins when both are
 * given; the view model is written only when the state is null.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.pay.foundation.server.service.PaymentNoticeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.viewmodel.NoPayWayViewModel
import ctrip.business.comm.SOTPClient

class PaymentNoticeCallback(private val paymentState: PaymentState?,
                            private val model: NoPayWayViewModel?,
                            private val callback: PaySOTPCallback<PaymentNoticeResponse>) : PaySOTPCallback<PaymentNoticeResponse> {
    override fun onSucceed(response: PaymentNoticeResponse) {
        if (response.resultCode == 0) {
            // With the switch off, the existing notice text is left untouched even on a zero
            // result.
            if (response.noticeSwitch) {
                if (paymentState != null)
                    paymentState.noticeText = response.noticeText
                else if (model != null) {
                    model.paymentNotice = response.noticeText
                }
            }
            callback.onSucceed(response)
        } else {
            // On a non-zero result or a failure the notice is cleared to an empty string, so stale
            // text is not shown.
            if (paymentState != null) paymentState.noticeText = ""
            else if (model != null) model.paymentNotice = ""
            callback.onFailed(SOTPClient.SOTPError(response.resultCode, response.resultMessage))
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        if (paymentState != null) paymentState.noticeText = ""
        else if (model != null) model.paymentNotice = ""
        // The holder is cleared before the caller is notified.
        callback.onFailed(error)
    }
}

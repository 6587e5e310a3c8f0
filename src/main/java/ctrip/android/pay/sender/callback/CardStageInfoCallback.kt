/*
 * On a successful installment query, resets the selected installment index to 0 and replaces the
 * card installment details and rule with the server's. Failure changes nothing, and a null state
 * makes success a no-op.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.pay.foundation.server.service.CardStageInfoQueryResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.business.comm.SOTPClient

class CardStageInfoCallback(private val paymentState: PaymentState?) : PaySOTPCallback<CardStageInfoQueryResponse> {
    override fun onSucceed(response: CardStageInfoQueryResponse) {
        paymentState?.installmentIndex = 0
            paymentState?.cardInstallmentModel?.installmentDetailsList = response.installmentDetailsList
            paymentState?.cardInstallmentModel?.rule = response.rule
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
    }
}

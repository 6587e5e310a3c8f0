/*
 * Reads sub-payment display settings into the payment state's pay tip. Only result 1 is handled,
 * only for sub pay type 3, and failures are ignored.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.pay.foundation.server.service.QuerySubPayInfoResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.business.comm.SOTPClient

class SubPayInfoCallback(val subPayType: Int, private val paymentState: PaymentState) : PaySOTPCallback<QuerySubPayInfoResponse> {

    override fun onSucceed(response: QuerySubPayInfoResponse) {
        if (response.result == 1) {
            when (subPayType) {
                3 -> {
                    // The loop does not stop at a match, so the last item of type 2 sets the tip.
                    for (displaySettings in response.payDisplaySettingsList) {
                        if (displaySettings.itemType == 2) {
                            paymentState.payTip = displaySettings.itemValue
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
    }

}

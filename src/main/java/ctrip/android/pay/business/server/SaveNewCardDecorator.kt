/*
 * Turns the save-card reply into a plain success or failure for a general callback. Result 0
 * forwards the response itself. Any other result becomes an SOTPError with code 1 and the server's
 * message. Transport errors pass through as they are.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.service.SaveUsedCardResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class SaveNewCardDecorator(callback: PaySOTPCallback<CtripBusinessBean>?) :
    PaySOTPCallback<SaveUsedCardResponse> {

    private val resultCallback: PaySOTPCallback<CtripBusinessBean>? = callback

    override fun onSucceed(response: SaveUsedCardResponse) {
        if (response.result == 0) {
            resultCallback?.onSucceed(response)
        } else {
            resultCallback?.onFailed(
                SOTPClient.SOTPError(1, response.resultMessage))
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        resultCallback?.onFailed(error)
    }
}

/*
 * Copies the result code, coupon amount and result message of a UPMP verify response onto the
 * shared PaymentInfo, then forwards success or failure to an optional wrapped callback. On success
 * the fields are written before the wrapped callback runs, so that callback already sees the
 * updated PaymentInfo.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.pay.foundation.server.service.UpmpVerifyResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.sender.model.PaymentInfo
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class UpmpVerifyCallback(private val paymentInfo: PaymentInfo, private val callback: PaySOTPCallback<UpmpVerifyResponse>?): PaySOTPCallback<UpmpVerifyResponse> {
    override fun onSucceed(bean: UpmpVerifyResponse) {
        handleResponse(bean)
    }

    fun handleResponse(response: UpmpVerifyResponse) {
        paymentInfo.status = response.resultCode
        paymentInfo.couponAmount = response.couponAmout
        paymentInfo.resultMessage = response.resultMessage
        callback?.onSucceed(response)
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        callback?.onFailed(error)
    }
}

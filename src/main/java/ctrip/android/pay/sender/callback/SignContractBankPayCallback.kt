/*
 * Maps the result of a signed-contract bank payment onto the caller's callback, turning business
 * result codes into success or an error code.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.pay.foundation.server.service.SignContractBankPayResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.comm.SOTPClient

/**
 * 签约银行支付的结果回调
 */
class SignContractBankPayCallback(val callback: PaySOTPCallback<SignContractBankPayResponse>) : PaySOTPCallback<SignContractBankPayResponse> {

    override fun onSucceed(response: SignContractBankPayResponse) {
        handleSignContractResult(response)
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        callback.onFailed(error)
    }

    fun handleSignContractResult(response: SignContractBankPayResponse) {
        // Result 1503001 is treated as success along with 0.
        if (response.resultCode == 0 || response.resultCode == 1503001) {
            callback.onSucceed(response)
        } else {
            // Results 1321302 and 1321303 map to -2 and every other failing code to -1, e.g.
            // 1321303 gives -2 and 5 gives -1.
            val errorCode = if (response.resultCode == 1321302 || response.resultCode == 1321303) -2 else -1
            callback.onFailed(SOTPClient.SOTPError(errorCode, response.resultMessage))
        }
    }
}

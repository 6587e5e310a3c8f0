/*
 * Stores the Alipay info string from the reply in the shared CommonGetAliInfoResponse, then
 * reports success or failure to a general callback.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.service.CommonGetAliInfoResponse
import ctrip.android.pay.foundation.server.service.GetAliInfoStrServiceResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class RequestAlipayRealNameInfoCallback(
    model: CommonGetAliInfoResponse,
    callback: PaySOTPCallback<CtripBusinessBean>?
) : PaySOTPCallback<GetAliInfoStrServiceResponse> {

    private val responseModel: CommonGetAliInfoResponse = model
    private val resultCallback: PaySOTPCallback<CtripBusinessBean>? = callback

    override fun onSucceed(response: GetAliInfoStrServiceResponse) {
        // This copy happens before the result check, so the model is updated even when the result
        // is non-zero and failure is reported.
        responseModel.aliAuthInfo = response.infoStr
        if (response.result == 0) {
            resultCallback?.onSucceed(response)
        } else {
            // Any non-zero result is reported with the fixed code 1 and the server's message, not
            // with the server's own result code.
            resultCallback?.onFailed(
                SOTPClient.SOTPError(1, response.resultMessage))
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        resultCallback?.onFailed(error)
    }
}

/*
 * Handles the fingerprint operation reply and reports the outcome to a general callback. A
 * non-zero result becomes an SOTPError that carries the server's own result code and message. On
 * result 0 the returned public key and key GUID are written to local storage and the stored
 * fingerprint ids are refreshed. Only after that is success reported, so the callback runs after
 * both steps.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.foundation.server.service.FingerPrintOperationResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class OperateFingerPrintDecorator(callback: PaySOTPCallback<CtripBusinessBean>?) :
    PaySOTPCallback<FingerPrintOperationResponse> {

    private val resultCallback: PaySOTPCallback<CtripBusinessBean>? = callback

    override fun onSucceed(response: FingerPrintOperationResponse) {
        if (response.result != 0) {
            resultCallback?.onFailed(SOTPClient.SOTPError(response.result, response.resultMessage))
        } else {
            FingerSecurityUtil.writeFinegerSecurityInfoToSdcard(
                response.publicKey, response.keyGuid, "")
            FingerprintFacade.updateFingerprintIds()
            resultCallback?.onSucceed(response)
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        resultCallback?.onFailed(error)
    }
}

/*
 * Forwards the init password-auth reply unchanged to a callback typed on CtripBusinessBean, for
 * both success and failure. If that callback is null, both calls do nothing.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.service.InitPwdAuthResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class InitVerifyDataDecorator(callback: PaySOTPCallback<CtripBusinessBean>?) :
    PaySOTPCallback<InitPwdAuthResponse> {

    private val resultCallback: PaySOTPCallback<CtripBusinessBean>? = callback

    override fun onSucceed(response: InitPwdAuthResponse) {
        resultCallback?.onSucceed(response)
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        resultCallback?.onFailed(error)
    }
}

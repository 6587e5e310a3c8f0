/*
 * Turns a verification code check reply into the outcome of an optional downstream callback.
 * Result 0 forwards the response itself as success. Any other result becomes a failure with code 1
 * and the reply's resultMessage, and onFailed errors pass through unchanged.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.service.CheckVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

/**
 * 风控验证码校验 sotp 回调函数
 * @className RiskCtrlCodeVerifyCallback
 */
class RiskCtrlCodeVerifyCallback(private val resultCallback : PaySOTPCallback<CtripBusinessBean>?): PaySOTPCallback<CheckVerificationCodeResponse>{

    override fun onSucceed(response: CheckVerificationCodeResponse) {
        if (response.result==0) {
            resultCallback?.onSucceed(response)
        }else{
            resultCallback?.onFailed(SOTPClient.SOTPError(1,response.resultMessage))
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        resultCallback?.onFailed(error)
    }

}

/*
 * Copies the agreement-info text into a shared PayServerResult and records trace and file-log
 * entries. Only resultCode 0 fills reulstMessage. Any other code, and any transport failure, leave
 * it untouched, so an unchanged value is the only sign that no content arrived. The non-zero path
 * and the failure path log the same nozero trace key, so the trace alone cannot tell them apart.
 */
package ctrip.android.pay.business.server

import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.business.comm.SOTPClient

class QueryAgreementInfoSubThreadCallBack(payServerResult: PayServerResult) :
    PaySOTPCallback<QueryAgreementInfoResponse> {
    private val payServerResult = payServerResult
    override fun onSucceed(response: QueryAgreementInfoResponse) {
        if (response.resultCode == 0) {
            PayLogUtil.payLogDevTrace("o_pay_send_queryAgreementInfo_zero_response")
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog(
                    "31003402，服务结果是：bussinessSuccess")
            }
            payServerResult.reulstMessage = response.agreementContents
        } else {
            PayLogUtil.payLogDevTrace("o_pay_send_queryAgreementInfo_nozero_response")
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog(
                    "31003402，服务结果是：bussinessFail；response.resultMessage："
                            + response.resultMessage)
            }
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        PayLogUtil.payLogDevTrace("o_pay_send_queryAgreementInfo_nozero_response")
        if (!Env.isProductEnv()) {
            payFileWritePaymentLog(
                "31003402，服务结果是：bussinessFail；error.errorInfo："
                        + if (error != null) error.errorInfo else "error is null")
        }
    }
}

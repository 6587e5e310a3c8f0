/*
 * Reports the outcome of an account change only to trace and file logs; no caller is notified. A
 * zero result counts as success. Any other result, or a transport failure, is logged under the
 * same nozero event, so traces cannot tell the two apart. The file log is written only outside the
 * production environment.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.foundation.server.service.ModifyAccountResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.business.comm.SOTPClient

class ModifyAccountCallback : PaySOTPCallback<ModifyAccountResponse> {

    override fun onSucceed(response: ModifyAccountResponse) {
        if (response.resultCode == 0) {
            payLogTrace("o_pay_send_modifyAccount_zero_response", "", "", "", "", "")
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("32000104，服务结果是：bussinessSuccess")
            }
        } else {
            payLogTrace("o_pay_send_modifyAccount_nozero_response", "", "", "", "", "")
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("32000104，服务结果是：bussinessFail；responseEntity.getErrorInfo()：${if (response == null) "responseEntity is null" else response.resultMessage}")
            }
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        payLogTrace("o_pay_send_modifyAccount_nozero_response", "", "", "", "", "")
        if (!Env.isProductEnv()) {
            // A null error still produces a log line, with a placeholder text in place of the
            // error info.
            payFileWritePaymentLog("32000104，服务结果是：bussinessFail；responseEntity.getErrorInfo()：${if (error == null) "responseEntity is null" else error.errorInfo}")
        }
    }
}

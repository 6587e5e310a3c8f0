/*
 * Forwards the outcome of a points query to an optional caller callback and traces it with the
 * order ID, request ID and sub type. Only result 0 counts as success.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel
import ctrip.android.pay.foundation.server.service.QueryPointResponse
import ctrip.android.pay.foundation.server.service.UnifiedQueryPointRequest
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.business.comm.SOTPClient

class QueryPointCallback(val model: PayOrderInfoViewModel?, val request: UnifiedQueryPointRequest, val subType: Int?, val callback: PaySOTPCallback<QueryPointResponse>?) : PaySOTPCallback<QueryPointResponse> {

    override fun onSucceed(response: QueryPointResponse) {
        // The result code is part of the event name, e.g. result 3 logs
        // o_pay_requestPointInfo_success_rc_3.
        payLogTrace("o_pay_requestPointInfo_success_rc_${response.result}",
                model?.orderID?.toString(), request.requestId, subType?.toString())
        if (response.result == 0) {
            callback?.onSucceed(response)
        } else {
            // A non-zero result reaches the caller as a failure with a null error.
            callback?.onFailed(null)
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        // The caller is notified before the failure is traced, with the error info and code
        // appended as "info(code)".
        callback?.onFailed(error)
        payLogTrace("o_pay_requestPointInfo_failure"
                , model?.orderID?.toString(), request.requestId, subType?.toString(), "${error?.errorInfo}(${error?.errorCode})")
    }

}

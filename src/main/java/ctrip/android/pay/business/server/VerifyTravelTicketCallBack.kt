/*
 * Handles the response of the travel ticket verification call. Both outcomes log a trace event,
 * and only the failure path copies the response's resultCode into the optional TicketVerifyModel
 * given at construction.
 */
package ctrip.android.pay.business.server

import ctrip.android.basebusiness.sotp.SenderCallBack
import ctrip.android.basebusiness.sotp.SenderTask
import ctrip.android.pay.business.travelticket.TicketVerifyModel
import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyResponse
import ctrip.android.pay.foundation.util.payLogTrace

class VerifyTravelTicketCallBack : SenderCallBack {

    var ticketVerifyModel: TicketVerifyModel?

    constructor(ticketVerifyModel: TicketVerifyModel?) : super() {
        this.ticketVerifyModel = ticketVerifyModel
    }

    /**
     * Success leaves the model untouched.
     */
    override fun senderSuccess(task: SenderTask, index: Int): Boolean {
        payLogTrace("o_pay_sendVerifyTravelTicket_zero_response", "", "", "", "", "")
        return true
    }

    override fun senderFail(task: SenderTask, index: Int): Boolean {
        payLogTrace("o_pay_sendVerifyTravelTicket_nozero_response", "", "", "", "", "")
        var responseEntity = task.responseEntityArr[index]
        // verifyResult is set only when the bean is a CustomerTicketVerifyResponse and a model was
        // supplied; otherwise nothing is recorded.
        if (responseEntity.responseBean is CustomerTicketVerifyResponse && ticketVerifyModel != null) {
            var response = responseEntity.responseBean as CustomerTicketVerifyResponse
            ticketVerifyModel?.verifyResult = response.resultCode
        }
        return false
    }
}

/*
 * Only writes a trace for a travel ticket verification; it changes no state and calls nothing
 * back.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.comm.SOTPClient

/**
 * 旅游券校验 sotp 回调函数
 * @className TravelTicketVerifyCallback
 */
class TravelTicketVerifyCallback(): PaySOTPCallback<CustomerTicketVerifyResponse>{

    override fun onSucceed(response: CustomerTicketVerifyResponse) {
        // Success needs both result true and resultCode 0; if either check fails, the nozero trace
        // is written, the same one onFailed writes.
        if (!response.result || response.resultCode != 0) {
            PayLogUtil.payLogDevTrace("o_pay_sendVerifyTravelTicket_nozero_response")
        }else{
            PayLogUtil.payLogDevTrace("o_pay_sendVerifyTravelTicket_zero_response")
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        PayLogUtil.payLogDevTrace("o_pay_sendVerifyTravelTicket_nozero_response")
    }

}

/*
 * Applies the account-info reply used on the fast-pay path to a shared PayAccountInfoModel, gated
 * by the bits the request asked for in opBitMap. opBitMap bit 2 maps status bit 1 to
 * hasSetTicketPassword. opBitMap bit 4 maps status bit 2 to hasOpenFingerPay, and a set bit also
 * keeps payToken. The outcome ends up in isHasRequestSucceed, alongside a success or fail trace
 * carrying the order and request ids.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.business.common.model.PayAccountInfoModel
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse
import ctrip.android.pay.foundation.server.service.UnifiedGetAccountInfoRequest
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.comm.SOTPClient

class SendGetAccountInfoForFastPayCallBack(
    unifiedGetAccountInfoRequest: UnifiedGetAccountInfoRequest,
    payAccountInfoModel: PayAccountInfoModel,
    logTraceViewModel: LogTraceViewModel?
) : PaySOTPCallback<GetAccountInfoResponse> {

    private val request: UnifiedGetAccountInfoRequest = unifiedGetAccountInfoRequest
    private val payAccountInfoModel: PayAccountInfoModel = payAccountInfoModel
    /**
     * If this is null, traces fall back to order id 0 and a null request id.
     */
    private val logTraceViewModel: LogTraceViewModel? = logTraceViewModel

    override fun onSucceed(response: GetAccountInfoResponse) {
        if (response.result != 0) {
            // Any non-zero result goes through onFailed with a null error, so it is marked as
            // failed just like a transport error.
            onFailed(null)
            return
        }
        // A reply without accountInfoModel changes nothing and logs nothing, leaving
        // isHasRequestSucceed as it was.
        response.accountInfoModel?.let { accountInfo ->
            // 按请求的操作位读取对应的账户状态位
            request?.let {

                if (it.opBitMap and 2 == 2) {
                    payAccountInfoModel.hasSetTicketPassword =
                        accountInfo.statusBitMap and 1 == 1
                }
                // For example, opBitMap 4 with statusBitMap 3 sets hasOpenFingerPay true and
                // stores the token, and leaves hasSetTicketPassword unchanged.
                if (it.opBitMap and 4 == 4) {
                    if (accountInfo.statusBitMap and 2 == 2) {
                        payAccountInfoModel.hasOpenFingerPay = true
                        payAccountInfoModel.payToken = response.payToken
                    } else {
                        payAccountInfoModel.hasOpenFingerPay = false
                    }
                }
            }

            payAccountInfoModel.isHasRequestSucceed = true
            PayLogUtil.logDevTrace("o_pay_sendGetAccountInfo_31001501_success",
                logTraceViewModel?.mOrderID ?: 0, logTraceViewModel?.mRequestID, "")
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        payAccountInfoModel.isHasRequestSucceed = false
        PayLogUtil.logDevTrace("o_pay_sendGetAccountInfo_31001501_fail", logTraceViewModel?.mOrderID ?: 0, logTraceViewModel?.mRequestID, "")
    }

}

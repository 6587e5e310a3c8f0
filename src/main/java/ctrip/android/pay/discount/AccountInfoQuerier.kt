/*
 * Asks the server for account info through PayBusinessSOTPClient and, when the request fails,
 * sends it again from inside the failure callback. The success response is ignored, so the request
 * matters only for its effect on the server or on the models passed in. retryCount belongs to the
 * instance and is never reset, so with the limit of 4 one instance makes at most four requests in
 * total, however many times queryAccountInfo is called.
 */
package ctrip.android.pay.discount

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.model.PayAccountInfoModel
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.comm.SOTPClient

class AccountInfoQuerier(private val activity: CtripBaseActivity?, private val logTraceModel: LogTraceViewModel?,
                         private val deviceInfoModel: CtripPaymentDeviceInfosModel?, private val accountInfoModel: PayAccountInfoModel?,
                         private val orderCommModel: PayOrderCommModel?) {

    /**
     * Counts failed requests for the lifetime of this instance; it is incremented only in
     * onFailed.
     */
    private var retryCount = 0

    fun queryAccountInfo() {
        // accountInfoModel and orderCommModel may still be null here; they are passed on
        // unchecked.
        if (activity == null || logTraceModel == null || deviceInfoModel == null) {
            return
        }
        PayBusinessSOTPClient.sendGetAccountInfo(logTraceModel, deviceInfoModel, accountInfoModel, true,
                object : PaySOTPCallback<GetAccountInfoResponse> {
                    override fun onSucceed(response: GetAccountInfoResponse) {
                        // The response is not used here
                    }

                    override fun onFailed(error: SOTPClient.SOTPError?) {
                        // Example: the first call fails and the count becomes 1, so a retry is
                        // sent; the fourth failure makes it 4, 4 < 4 is false, and retrying stops
                        // after four requests.
                        retryCount++
                        if (retryCount < 4) {
                            queryAccountInfo()
                        }
                    }
                }, null, orderCommModel)
    }

}

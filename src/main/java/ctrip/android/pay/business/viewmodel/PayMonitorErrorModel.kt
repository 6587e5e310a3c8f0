package ctrip.android.pay.business.viewmodel

/**
 * @Description Model: [ctrip.android.pay.business.viewmodel.PayMonitorError]
 */
data class PayMonitorErrorModel(var busType: Int = 0,var merchantId: String = "", var requestId: String = "", var orderId: String = "",
                                var errModel: PayMonitorError?, var pageid: String = "", var userAgent: String = "", var clientId: String = "",var extendInfo : String = "",
                                var platform: Int = 2)

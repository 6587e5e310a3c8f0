/*
 * Parameters for a third-party pay request, tied to a trace model given at construction that
 * cannot be replaced.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.ViewModel

/**
 * 支付下单参数实体
 */
class ThirdPayRequestViewModel(val logTrace: LogTraceViewModel) : ViewModel() {
    var referenceNo = ""
    var isFastPay = false
    var payToken = ""
    var urlType = 0
    var jumpUrl = ""
}

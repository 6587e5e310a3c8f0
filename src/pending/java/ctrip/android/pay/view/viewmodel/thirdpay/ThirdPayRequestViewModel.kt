/*
 * Mutable holder for a jump URL, URL type, reference number and pay token, each starting empty or
 * zero, plus a fixed log trace.
 */
package ctrip.android.pay.view.viewmodel.thirdpay

import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.ViewModel

class ThirdPayRequestViewModel(val logTrace: LogTraceViewModel) : ViewModel() {
    var jumpUrl: String = ""
    var urlType: Int = 0
    var referenceNo: String = ""
    var payToken: String = ""
}

/*
 * Holds the order ID, request ID and business-type value that trace logging attaches to events,
 * replacing any null constructor argument with 0, an empty string or the NULL type value.
 */
package ctrip.android.pay.foundation.ubt

import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum
import ctrip.business.ViewModel

class LogTraceViewModel(orderID: Long? = 0, requestID: String? = "", buzTypeEnum: Int? = BasicBusinessTypeEnum.NULL.value) : ViewModel() {

    var mOrderID: Long = 0
    var mRequestID = ""
    var mBuzTypeEnum: Int = BasicBusinessTypeEnum.NULL.value

    init {
        mOrderID = orderID ?: 0
        mRequestID = requestID ?: ""
        mBuzTypeEnum = buzTypeEnum ?: BasicBusinessTypeEnum.NULL.value
    }
}

package ctrip.android.pay.fastpay.sdk

import ctrip.android.pay.business.initpay.IOnPayCallBack
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel

/**
 * Mutable holder handed to FastPayActivity through PayDataStore. Every field may be null or 0
 * until a builder or task fills it.
 */
class FastPayParams {
    var payCallBack: IOnPayCallBack? = null
    var cacheBean: FastPayOrderModel? = null
    var bizType: Int = 0
    var callback: IPayCallback? = null

    /** The order model ([cacheBean]), by the name FastPayActivity reads it. */
    fun getOrderModel(): FastPayOrderModel? = cacheBean
}

/*
 * Receives a JSON string from an H5 page and passes it to H5OrdinaryPay for dispatch; a null
 * activity or empty string is logged and dropped with no reply.
 */
package ctrip.android.pay.openapi

import android.app.Activity
import android.text.TextUtils
import ctrip.android.pay.view.component.H5OrdinaryPay
import ctrip.foundation.util.UBTLogUtil

/**
 * @description 接收H5调用的插件
 */
class H5PayOpenPlugin {
     fun callPayV3(
        activity: Activity?,
        jsonString: String?
    ) {
        UBTLogUtil.logDevTrace("o_pay_callPayV3", null)
        if (activity == null || TextUtils.isEmpty(jsonString)) {
            UBTLogUtil.logDevTrace("o_pay_callPayV3_error", null)
            return
        }
        val h5OrdinaryPay = H5OrdinaryPay(activity)
        h5OrdinaryPay.dispatchUrl(jsonString!!)
    }
}

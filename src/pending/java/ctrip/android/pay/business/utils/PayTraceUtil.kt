/*
 * Collects base trace fields through PayLogUtil.getTraceExt from the shared order model's order,
 * request and merchant ids, with an empty fourth argument.
 */
package ctrip.android.pay.business.utils

import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.util.PayLogUtil

object PayTraceUtil {

    fun payTraceBaseInfo(): HashMap<String, Any>? {
        return PayLogUtil.getTraceExt(
            PayOrderCommModel.orderId,
            PayOrderCommModel.requestId,
            PayOrderCommModel.merchantId,
            "") as HashMap<String, Any>
    }
}

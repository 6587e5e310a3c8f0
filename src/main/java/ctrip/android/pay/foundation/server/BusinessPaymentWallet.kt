/*
 * Routes the same way as BusinessPayment: PaymentServiceRouter dispatches non-null requests, and a
 * null request yields null, which triggers the base default response.
 */
package ctrip.android.pay.foundation.server

import ctrip.android.pay.business.PaymentServiceRouter
import ctrip.business.BusinessRequestEntity
import ctrip.business.BusinessResponseEntity

object BusinessPaymentWallet : BusinessPaymentBase() {
    override fun execCommandImpl(realServiceCode: Int, requestEntity: BusinessRequestEntity?): BusinessResponseEntity? {
        return requestEntity?.let { PaymentServiceRouter.getInstance().dispatch(it) }
    }
}

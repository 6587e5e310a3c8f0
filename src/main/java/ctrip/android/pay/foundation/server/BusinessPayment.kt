package ctrip.android.pay.foundation.server

import ctrip.business.BusinessRequestEntity
import ctrip.business.BusinessResponseEntity

object BusinessPayment : BusinessPaymentBase() {
    /**
     * Always returns null, so execCommand answers every request with the default 91002 failure
     * response.
     */
    override fun execCommandImpl(realServiceCode: Int, requestEntity: BusinessRequestEntity?): BusinessResponseEntity? {
        return null
    }
}

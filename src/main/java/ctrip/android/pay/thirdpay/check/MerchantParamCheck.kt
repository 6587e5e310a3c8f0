/*
 * Checks that a ThirdPaymentVO carries a requestId, an orderId and a merchantId, and stops at the
 * first one that is missing.
 */
package ctrip.android.pay.thirdpay.check

import ctrip.android.pay.thirdpay.viewmodel.ThirdPaymentVO
import ctrip.foundation.util.StringUtil

class MerchantParamCheck(private val paymentInfo: ThirdPaymentVO) : PayCheck {

    private var errorCode = ""

    /**
     * Returns true on failure. Strings fail when StringUtil.emptyOrNull reports them. orderId
     * fails at zero or below, so 0L fails here. The branch that fails stores errorCode for a later
     * showError call.
     */
    override fun check(): Boolean {
        return when {
            StringUtil.emptyOrNull(paymentInfo.requestId) -> {
                errorCode = ""
                true
            }
            paymentInfo.orderId <= 0L -> {
                errorCode = ""
                true
            }
            StringUtil.emptyOrNull(paymentInfo.merchantId) -> {
                errorCode = ""
                true
            }
            else -> false
        }
    }

    override fun showError() {
        ErrorToast.show(errorCode)
    }
}

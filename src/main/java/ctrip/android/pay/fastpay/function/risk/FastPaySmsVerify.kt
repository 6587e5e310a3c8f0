/*
 * Reuses the shared risk SMS verification presenter for fast pay, changing only the page code it
 * reports, which is fixed to pay_fast_pay_sms.
 */
package ctrip.android.pay.fastpay.function.risk

import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.risk.verify.sms.RiskSmsVerifyPresenter
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo

class FastPaySmsVerify(requestInfo: RiskSubmitRequestInfo?, subType: RiskSubtypeInfo?) : RiskSmsVerifyPresenter(requestInfo, subType) {

    override fun getPageCode(): String {
        return "pay_fast_pay_sms"
    }
}

/*
 * Copies each non-null outer insurance entry into an inner model, normalising the currency and
 * wrapping the amount in PriceType. Entries whose conversion throws are logged and dropped, so the
 * result may be shorter than the input.
 */
package ctrip.android.pay.business.image

import ctrip.android.pay.foundation.server.model.InsuranceInformationModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.business.handle.PriceType
import ctrip.business.pay.bus.model.InsuranceInfoModel

/**
 * Shared utility for converting outer-module InsuranceInfoModel list to the inner module's
 * InsuranceInformationModel list.
 */
class InsuranceHelper {
    companion object InsuranceListConverter {
        @JvmStatic
        fun convertInsuranceInfo(insuranceInfoModel: List<InsuranceInfoModel?>?): ArrayList<InsuranceInformationModel> {
            val result = ArrayList<InsuranceInformationModel>()
            // A null or empty input returns a new empty list, never null.
            if (insuranceInfoModel.isNullOrEmpty()) {
                return result
            }
            for (outInsurance in insuranceInfoModel) {
                outInsurance ?: continue
                try {
                    val innerInsurance = InsuranceInformationModel().apply {
                        insuranceAmount = PriceType(outInsurance.amount)
                        // The currency is upper-cased when it is not blank: "usd" becomes "USD",
                        // while null, "" or "  " fall back to "CNY".
                        insuranceCurrency = outInsurance.currency?.takeIf(String::isNotBlank)?.uppercase() ?: "CNY"
                        provider = outInsurance.provider.toString()
                    }
                    result.add(innerInsurance)
                } catch (e: Exception) {
                    PayLogUtil.logExceptionWithDevTrace(e, "o_pay_parseInsuranceInfo_error")
                }
            }
            return result
        }
    }
}

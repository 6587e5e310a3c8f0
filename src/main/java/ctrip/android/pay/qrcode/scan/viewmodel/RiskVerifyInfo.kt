/*
 * Holds risk-verification inputs, built directly or from a SubmitInfo.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.business.ViewModel

// 风控验证
data class RiskVerifyInfo(
    val category: PaymentCardTypeCategoryEnum,
    val orderID: String,
    val cardInfoID: String,
    val verifyPhone: String
) : ViewModel() {

    companion object {
        /**
         * Always uses category CCD; the order ID comes from orderInfo, and the card ID and phone
         * come from selectCard.
         */
        fun fromSubmitInfo(info: SubmitInfo): RiskVerifyInfo {
            return RiskVerifyInfo(
                PaymentCardTypeCategoryEnum.CCD,
                info.orderInfo.orderID,
                info.selectCard.cardInfoId,
                info.selectCard.mobile)
        }
    }

}

/*
 * Bundles the card category, order ID, card ID and phone used for risk verification, built from a
 * submitted payment.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.business.ViewModel

data class RiskVerifyInfo constructor(val category: PaymentCardTypeCategoryEnum, val orderID: String, val cardInfoID: String, val verifyPhone: String) : ViewModel()  {
    companion object {
        /**
         * Always sets category CCD; the card ID and phone both come from the selected card.
         */
        fun fromSubmitInfo(info: SubmitInfo): RiskVerifyInfo = RiskVerifyInfo(
                PaymentCardTypeCategoryEnum.CCD,
                info.orderInfo.orderID,
                info.selectCard.cardInfoId,
                info.selectCard.mobile)
    }
}

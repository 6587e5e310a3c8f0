/*
 * Holds what is needed to submit a scanned QR payment: card, coupon, passport data, fingerprint
 * flag and token, order, and a risk-verification code with its reference ID.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel
import ctrip.android.pay.qrcode.scan.sender.service.model.QROrderInfoModel
import ctrip.business.ViewModel

data class SubmitInfo(val requestURL: String,
                      val selectCard: QRCardInfoModel,
                      var passPortModel: PassportInformationModel,
                      val selectCoupon: QRCouponInfoModel?,
                      var isFingerPay: Boolean,
                      var fingerToken: String?,
                      val orderInfo: QROrderInfoModel,
                      val rvCode: String,
                      val refId: String
): ViewModel() {


    companion object {
        /**
         * Builds a new instance with every field taken from info except rvCode and refId, which
         * come from the risk-verification result; object fields such as passPortModel are shared,
         * not duplicated.
         */
        fun withRiskVerify(info: SubmitInfo, data: RiskVerifyData): SubmitInfo = with(info) {
            SubmitInfo(requestURL = requestURL, selectCard = selectCard,  passPortModel = passPortModel
                    ,selectCoupon = selectCoupon, isFingerPay = isFingerPay, fingerToken = fingerToken, orderInfo = orderInfo, rvCode = data.verifyCode, refId = data.referenceID)

        }
    }

}

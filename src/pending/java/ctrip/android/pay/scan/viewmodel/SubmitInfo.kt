/*
 * Carries the inputs for submitting a scan payment: target URL, chosen card, passport, optional
 * coupon, finger-pay flag and token, order, and a verify code with reference id. The passport,
 * finger-pay flag and token can be changed in place, while withRiskVerify builds a fresh instance
 * carrying a risk-verification result.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.scan.sender.service.model.QRCouponInfoModel
import ctrip.android.pay.scan.sender.service.model.QROrderInfoModel
import ctrip.business.ViewModel

data class SubmitInfo(
    val requestURL: String,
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
        // Copies the submit info, taking the verify code and reference id from the risk verification result
        fun withRiskVerify(info: SubmitInfo, data: RiskVerifyData): SubmitInfo {
            // Same as info.copy with only rvCode and refId replaced; the copy is shallow, so card,
            // passport, coupon and order objects stay shared with info.
            return SubmitInfo(
                requestURL = info.requestURL,
                selectCard = info.selectCard,
                passPortModel = info.passPortModel,
                selectCoupon = info.selectCoupon,
                isFingerPay = info.isFingerPay,
                fingerToken = info.fingerToken,
                orderInfo = info.orderInfo,
                rvCode = data.verifyCode,
                refId = data.referenceID
            )
        }
    }
}

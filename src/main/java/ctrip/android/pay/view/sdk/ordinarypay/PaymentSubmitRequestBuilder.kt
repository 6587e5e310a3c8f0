/*
 * Turns one ThirdPaymentVO into the request bean for submitting a third-party payment, choosing
 * the unified or the basic format by the VO's isUnifiedParams flag. Both formats copy the request
 * ID, card charge, pay type, order ID, risk code and pay token. Both also get a third-party info
 * model built fresh by the same helper. The basic format additionally carries the service version,
 * platform, order details, a white list and a scenario category. Each call builds new objects from
 * the VO's current values.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import ctrip.android.pay.foundation.server.model.PayThirdPartyInformationModel
import ctrip.android.pay.foundation.server.model.ScenarioInformationModel
import ctrip.android.pay.foundation.server.model.WhitePaymentWayEntityModel
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchRequest
import ctrip.android.pay.foundation.server.service.UnifiedPaymentSubmitSearchRequest
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.thirdpay.viewmodel.ThirdPaymentVO
import ctrip.business.CtripBusinessBean
import ctrip.business.handle.PriceType
import ctrip.foundation.util.StringUtil

/**
 * 支付提交请求对象构建类（第三方支付分支）。
 */
class PaymentSubmitRequestBuilder(private val mPaymentVO: ThirdPaymentVO) {

    /**
     * 构建支付请求对象（PaymentSubmitSearchRequest 或 UnifiedPaymentSubmitSearchRequest）。
     *
     * @return CtripBusinessBean 支付请求对象
     */
    fun buildRequest(): CtripBusinessBean {
        // Callers get a CtripBusinessBean and must check isUnifiedParams or the runtime type to
        // know which fields were filled.
        return if (mPaymentVO.isUnifiedParams) buildUnifiedRequest() else buildBasicRequest()
    }

    private fun buildUnifiedRequest(): UnifiedPaymentSubmitSearchRequest {
        val unifiedModel = UnifiedPaymentSubmitSearchRequest()
        unifiedModel.requestId = mPaymentVO.requestId
        unifiedModel.foreignCardCharge = mPaymentVO.foreignCardCharge
        unifiedModel.payEType = mPaymentVO.payEType
        unifiedModel.orderId = mPaymentVO.orderId
        unifiedModel.thirdPartyInfoModel = buildThirdPartyInfoModel()
        val userAuthInfoModel = mPaymentVO.authInfo
        // Auth info is added whenever present; unlike the basic request, there is no account info
        // here to take precedence over it.
        if (userAuthInfoModel != null) {
            unifiedModel.userAuthInfoList.add(userAuthInfoModel)
        }
        val riskControl = mPaymentVO.riskControl
        if (riskControl != null) {
            // Only subtypeInfo.verifyCodeFromInput is forwarded; without riskControl,
            // riskVerifyCode keeps its default.
            unifiedModel.riskVerifyCode = riskControl.subtypeInfo.verifyCodeFromInput
        }
        unifiedModel.payToken = mPaymentVO.payToken
        unifiedModel.clientInfoModel = PayRequestBuilder.buildClientInfo()
        return unifiedModel
    }

    private fun buildBasicRequest(): PaymentSubmitSearchRequest {
        val paymentSubmitSearchRequest = PaymentSubmitSearchRequest()
        paymentSubmitSearchRequest.serviceVersion = RequestUtils.getServiceVersion()
        paymentSubmitSearchRequest.platform = 2
        paymentSubmitSearchRequest.requestID = mPaymentVO.requestId
        paymentSubmitSearchRequest.operateType = mPaymentVO.operateType
        paymentSubmitSearchRequest.businessEType = mPaymentVO.busType
        paymentSubmitSearchRequest.useEType = mPaymentVO.useEType
        paymentSubmitSearchRequest.subUseEType = mPaymentVO.subUseEType
        paymentSubmitSearchRequest.subPayType = mPaymentVO.subPayType
        paymentSubmitSearchRequest.foreignCardCharge = mPaymentVO.foreignCardCharge
        paymentSubmitSearchRequest.payEType = mPaymentVO.payEType
        // The order ID goes into orderIDExtend, and the amount is wrapped in PriceType.
        paymentSubmitSearchRequest.orderInfoModel.orderIDExtend = mPaymentVO.orderId
        paymentSubmitSearchRequest.orderInfoModel.orderDesc = mPaymentVO.orderDesc
        paymentSubmitSearchRequest.orderInfoModel.currency = mPaymentVO.currency
        paymentSubmitSearchRequest.orderInfoModel.orderAmount = PriceType(mPaymentVO.orderAmount)
        paymentSubmitSearchRequest.thirdPartyInfoModel = buildThirdPartyInfoModel()
        val myAccoutInfoModel = mPaymentVO.myAccountinfo
        val userAuthInfoModel = mPaymentVO.authInfo
        // Account info takes precedence: when myAccountinfo is set, authInfo is not sent at all.
        if (myAccoutInfoModel != null) {
            paymentSubmitSearchRequest.myAccoutInfoModel = myAccoutInfoModel
        } else if (userAuthInfoModel != null) {
            paymentSubmitSearchRequest.userAuthInfoList.add(userAuthInfoModel)
        }
        val riskControl = mPaymentVO.riskControl
        if (riskControl != null) {
            paymentSubmitSearchRequest.riskVerifyCode = riskControl.subtypeInfo.verifyCodeFromInput
        }
        val paymentWayId = mPaymentVO.thirdInfo?.paymentWayId
        // The same payment way ID also goes into the white list, so it appears both there and in
        // thirdPartyInfoModel. A null thirdInfo or an empty ID adds nothing.
        if (!StringUtil.emptyOrNull(paymentWayId)) {
            val whitePaymentWayEntityModel = WhitePaymentWayEntityModel()
            whitePaymentWayEntityModel.whitePaymentWayID = paymentWayId
            paymentSubmitSearchRequest.payRestrictModel.whitePaymentWayIDList.add(whitePaymentWayEntityModel)
        }
        // The scenario model must be assigned before its category is set; otherwise the category
        // would be written to the object this line replaces.
        paymentSubmitSearchRequest.scenarioInfoModel = ScenarioInformationModel()
        paymentSubmitSearchRequest.scenarioInfoModel.category = mPaymentVO.category
        paymentSubmitSearchRequest.payToken = mPaymentVO.payToken
        return paymentSubmitSearchRequest
    }

    private fun buildThirdPartyInfoModel(): PayThirdPartyInformationModel {
        val thirdPartyInfoModel = PayThirdPartyInformationModel()
        val thirdPartyPayInfo = mPaymentVO.thirdInfo
        // Without thirdInfo an empty model is returned instead of null, so both request formats
        // always carry one.
        if (thirdPartyPayInfo != null) {
            thirdPartyInfoModel.paymentWayID = thirdPartyPayInfo.paymentWayId
            thirdPartyInfoModel.brandId = thirdPartyPayInfo.brandId
            thirdPartyInfoModel.brandType = thirdPartyPayInfo.brandType
            thirdPartyInfoModel.channelId = thirdPartyPayInfo.channelId
            thirdPartyInfoModel.thirdTypeID = thirdPartyPayInfo.thirdTypeId
            thirdPartyInfoModel.thirdSubTypeID = thirdPartyPayInfo.thirdSubTypeId
            thirdPartyInfoModel.thirdTypeCode = thirdPartyPayInfo.thirdTypeCode
            // thirdAmount is the whole order amount, and extendJson comes from the VO rather than
            // from thirdInfo.
            thirdPartyInfoModel.thirdAmount = PriceType(mPaymentVO.orderAmount)
            thirdPartyInfoModel.extendJson = mPaymentVO.extendJson
            thirdPartyInfoModel.chargeMode = thirdPartyPayInfo.chargeMode
        }
        return thirdPartyInfoModel
    }
}

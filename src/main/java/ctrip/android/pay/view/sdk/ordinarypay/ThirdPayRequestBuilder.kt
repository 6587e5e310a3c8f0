/*
 * Assembles a PayOrderInfo from header, payment type, order, restriction and merchant parts taken
 * from the VO, then serializes it to a JSON string with fastjson.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import com.alibaba.fastjson.JSON
import ctrip.android.pay.business.initpay.model.MerchantInfo
import ctrip.android.pay.business.initpay.model.OrderInfo
import ctrip.android.pay.business.initpay.model.PayOrderInfo
import ctrip.android.pay.business.initpay.model.PayRestrict
import ctrip.android.pay.business.initpay.model.PaymentType
import ctrip.android.pay.business.initpay.model.RequestHeader
import ctrip.android.pay.foundation.util.formatF2Y
import ctrip.android.pay.thirdpay.viewmodel.ThirdPaymentVO
import ctrip.business.login.User

/**
 * 第三方支付请求体构建类。
 */
class ThirdPayRequestBuilder(private val mPaymentVO: ThirdPaymentVO) {

    /**
     * 构建第三方支付请求体 JSON 字符串。
     *
     * @return 格式化的请求 JSON 字符串
     */
    fun buildRequestJson(): String {
        val orderInfoModel = PayOrderInfo()
        val requestHeader = RequestHeader()
        requestHeader.requestId = mPaymentVO.requestId
        // The uid is read from User.getUserID() at call time, not from the VO.
        requestHeader.uid = User.getUserID()
        orderInfoModel.header = requestHeader
        val payment = PaymentType()
        payment.payType = mPaymentVO.payDealType
        payment.payee = mPaymentVO.payee
        orderInfoModel.paymentType = payment
        val order = OrderInfo()
        // Numeric values become strings: orderId and busType via String.valueOf, and the amount
        // via formatF2Y.
        order.orderId = java.lang.String.valueOf(mPaymentVO.orderId)
        order.orderAmount = formatF2Y(mPaymentVO.orderAmount)
        order.orderCurrency = mPaymentVO.currency
        order.orderTitle = mPaymentVO.orderDesc
        orderInfoModel.order = order
        val payRestrict = PayRestrict()
        // whitePayWays holds the single payment way ID from thirdInfo, with no comma joining.
        payRestrict.whitePayWays = mPaymentVO.thirdInfo.paymentWayId
        orderInfoModel.payRestrict = payRestrict
        val merchantInfo = MerchantInfo()
        merchantInfo.busType = java.lang.String.valueOf(mPaymentVO.busType)
        orderInfoModel.merchant = merchantInfo
        // The JSON field names follow fastjson's mapping of the PayOrderInfo properties, so
        // renaming model properties changes the request body.
        return JSON.toJSONString(orderInfoModel)
    }
}

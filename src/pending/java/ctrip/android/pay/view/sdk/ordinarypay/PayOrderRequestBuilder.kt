package ctrip.android.pay.view.sdk.ordinarypay

import com.alibaba.fastjson.JSON

import ctrip.android.pay.business.auth.model.AccountInfo
import ctrip.android.pay.business.initpay.ICreatePayOrder
import ctrip.android.pay.business.initpay.model.InvoiceInfo
import ctrip.android.pay.business.initpay.model.MerchantInfo
import ctrip.android.pay.business.initpay.model.OrderInfo
import ctrip.android.pay.business.initpay.model.PayExtend
import ctrip.android.pay.business.initpay.model.PayOrderInfo
import ctrip.android.pay.business.initpay.model.PayRestrict
import ctrip.android.pay.business.initpay.model.PaymentType
import ctrip.android.pay.business.initpay.model.RequestHeader
import ctrip.android.pay.foundation.util.formatF2Y
import ctrip.android.pay.sender.cache.PaymentState

/**
 * 支付订单信息生成器
 */
class PayOrderRequestBuilder
/**
 * 构造函数
 *
 * @param createPayOrder 创建支付订单的接口
 */
(
/**
 * 创建支付订单的接口
 */
private val createPayOrder: ICreatePayOrder<PaymentState>) : ICreatePayOrder<PaymentState> {

    /**
     * 生成支付订单JSON
     *
     * @return payinfo json
     */
    val requestJson: String
        get() {
            // With no cache bean the getter returns an empty string rather than null, and none of
            // the override getters below are called.
            var payOrderJson = ""
            val cacheBean = cacheBean
            if (cacheBean != null) {
                // 构建订单信息
                val payOrderInfo = PayOrderInfo()
                // 1.1 https header
                payOrderInfo.header = requestHeader
                // 1.2 支付类型
                payOrderInfo.paymentType = paymentType
                // 1.3 订单信息
                payOrderInfo.order = orderInfo
                // 1.4 支付限制信息
                payOrderInfo.payRestrict = payRestrict
                // 1.5 商户信息
                payOrderInfo.merchant = merchant
                // 1.6 支付扩展信息
                payOrderInfo.payExtend = payExtend
                // 1.7 序列化为JSON
                payOrderJson = JSON.toJSONString(payOrderInfo)
            }
            return payOrderJson
        }

    /**
     * 获取订单信息
     */
    override fun getOrderInfo(): OrderInfo {
        // This object comes from the wrapped builder and is mutated in place, so the caller's
        // order info sees the same field values.
        val addOrder = createPayOrder.orderInfo
        // Every getter here dereferences the cache bean with !!, so it throws if called directly
        // while getCacheBean() returns null.
        addOrder.externalNo = cacheBean!!.payOrderInfoModel.externalNOForGroup
        addOrder.exchangeRate = cacheBean!!.giftCardCode
        addOrder.autoApplyBill = if (cacheBean!!.payOrderInfoModel.isAutoApplyBill) "1" else "0"
        addOrder.payDeadLine = cacheBean!!.travelerId
        addOrder.orderAvailableTime = cacheBean!!.couponTip
        return addOrder
    }

    /**
     * 获取支付类型信息
     */
    override fun getPaymentType(): PaymentType {
        val addPayment = createPayOrder.paymentType
        addPayment.payType = PayCacheHelper.buildCacheFlags(cacheBean!!)
        // The payee value is always one more than the error count, so a count of 0 sends 1.
        addPayment.payee = cacheBean!!.errorCount + 1
        addPayment.paySourceType = cacheBean!!.pageIndex
        // autoPay is true only when the points count is exactly 1; any other value, including 0 or
        // 2, sends false.
        addPayment.autoPay = cacheBean!!.pointsCount == 1
        return addPayment
    }

    /**
     * 获取商户信息
     */
    override fun getMerchant(): MerchantInfo {
        val mercht = createPayOrder.merchant
        mercht.recallUrl = cacheBean!!.payOrderInfoModel.recallTypeForPay
        return mercht
    }

    /**
     * 获取支付限制限制
     */
    override fun getPayRestrict(): PayRestrict {
        val payrest = createPayOrder.payRestrict
        // Without restrict info, the pay way types and sub types keep whatever the wrapped builder
        // set.
        if (cacheBean!!.restrictInfo != null) {
            payrest.payWayTypes = cacheBean!!.restrictInfo.payTypeList
            payrest.subPayWayTypes = cacheBean!!.restrictInfo.subTypeList
        }
        // Unlike the restrict lists, these three are overwritten with null when there is no
        // create-order template.
        payrest.whitePayWays = if (cacheBean!!.createOrderTemp != null) cacheBean!!.createOrderTemp.whitePayWays else null
        payrest.blackPayWays = if (cacheBean!!.createOrderTemp != null) cacheBean!!.createOrderTemp.blackPayWays else null
        payrest.cardNumSegments = if (cacheBean!!.createOrderTemp != null) cacheBean!!.createOrderTemp.cardNumSegments else null
        return payrest
    }

    /**
     * 获取支付扩展信息
     */
    override fun getPayExtend(): PayExtend {
        val payExt = createPayOrder.payExtend
        val invoiceInfo = InvoiceInfo()
        invoiceInfo.needInvoice = cacheBean!!.isLoading
        // The amount is passed through formatF2Y before being sent, as are the two other amount
        // fields below.
        invoiceInfo.invoiceDeliveryFee = formatF2Y(cacheBean!!.priceType.priceValue)
        invoiceInfo.includeInTotalPrice = cacheBean!!.isPaymentEnabled
        payExt.invoiceInfo = invoiceInfo
        // This dereferences createOrderTemp without a null check, unlike getPayRestrict. An empty
        // traveler list leaves the existing list untouched.
        if (cacheBean!!.createOrderTemp.travelerList != null && !cacheBean!!.createOrderTemp.travelerList.isEmpty()) {
            payExt.travelerList = cacheBean!!.createOrderTemp.travelerList
        }
        if (null != cacheBean!!.myAccountInfo) {
            val accountInfo = AccountInfo()
            accountInfo.name = cacheBean!!.myAccountInfo.name
            accountInfo.idCardNumber = cacheBean!!.myAccountInfo.idNum
            accountInfo.idCardType = cacheBean!!.myAccountInfo.idType
            payExt.myAccountinfo = accountInfo
        }
        payExt.activityKey = cacheBean!!.riskToken
        payExt.activityMaxCount = cacheBean!!.accountType
        // Sent as a string, so an index of 3 is serialised as "3".
        payExt.loanPayStageCount = cacheBean!!.bindCardIndex.toString()
        payExt.loanPayBusType = cacheBean!!.accountId
        payExt.cashReceiverRanch = cacheBean!!.payModeIndex
        payExt.cashReceiveSite = cacheBean!!.defaultIndex
        if (cacheBean!!.restrictInfo != null) {
            // Discounts are disabled only when restrictBit equals 1.
            payExt.disableDiscount = cacheBean!!.restrictInfo.restrictBit == 1
            payExt.supportedDiscountIds = cacheBean!!.restrictInfo.discountIDList
        }
        payExt.goodstag = cacheBean!!.payUrl
        payExt.couponId = cacheBean!!.tipMessage
        payExt.lastGuranteeDay = cacheBean!!.createOrderTemp.lastGuranteeDay
        payExt.isIntegralGurantee = if (cacheBean!!.isBindCard) "1" else "0"
        payExt.integralGuranteeAmount = formatF2Y(cacheBean!!.requestTimestamp)
        payExt.paySort = cacheBean!!.travelerName
        payExt.attach = cacheBean!!.couponCode
        payExt.participateDiscAmount = formatF2Y(cacheBean!!.splitAmount)
        return payExt
    }

    /**
     * 获取CacheBean对象
     */
    override fun getCacheBean(): PaymentState? {
        // This is nullable; requestJson depends on it to decide whether to build anything.
        return createPayOrder.cacheBean
    }

    /**
     * 获取https header
     *
     */
    override fun getRequestHeader(): RequestHeader {
        return createPayOrder.requestHeader
    }

}

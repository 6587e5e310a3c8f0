/*
 * Wraps another order builder and overrides parts of its output with values from the payment
 * state, then build turns them into one JSON string. Each getter first takes the wrapped builder's
 * object and then writes cache-bean fields onto it, so any field not set here keeps the wrapped
 * value. build calls the getters in this order: header, payment type, order, restrict, merchant,
 * extend. It does so only when getCacheBean yields a PaymentState.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import com.alibaba.fastjson.JSON

import ctrip.android.pay.business.auth.model.AccountInfo
import ctrip.android.pay.business.cache.PayPageCache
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
class OrdinaryPayOrderBuilder
/**
 * 构造函数
 *
 * @param createPayOrder 创建支付订单的接口
 */
(
/**
 * 创建支付订单的接口
 */
private val createPayOrder: ICreatePayOrder<PayPageCache>) : ICreatePayOrder<PaymentState> {

    /**
     * 生成支付订单JSON
     *
     * @return payinfo json
     */
    fun build(): String {
        // With no cache bean the getter returns an empty string rather than null, and none of
        // the override getters below are called.
        var payOrderJson = ""
        // getCacheBean gives null both when the wrapped builder has no bean and when its bean is
        // not a PaymentState, and either way build returns "". The getters below look the bean up
        // again on every use, so they count on the wrapped builder returning the same bean each
        // time.
        val cacheBean = getCacheBean()
        if (cacheBean != null) {
            // 构建订单信息
            val payOrderInfo = PayOrderInfo()
            // 1.1 https header
            payOrderInfo.header = getRequestHeader()
            // 1.2 支付类型
            payOrderInfo.paymentType = getPaymentType()
            // 1.3 订单信息
            payOrderInfo.order = getOrderInfo()
            // 1.4 支付限制信息
            payOrderInfo.payRestrict = getPayRestrict()
            // 1.5 商户信息
            payOrderInfo.merchant = getMerchant()
            // 1.6 支付扩展信息
            payOrderInfo.payExtend = getPayExtend()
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
        val addOrder = createPayOrder.getOrderInfo()
        // Every getter here dereferences the cache bean with !!, so it throws if called directly
        // while getCacheBean() returns null.
        addOrder.externalNo = getCacheBean()!!.payOrderInfoModel.externalNOForGroup
        addOrder.exchangeRate = getCacheBean()!!.giftCardCode
        // The flag goes out as the string "1" or "0", not as a boolean.
        addOrder.autoApplyBill = if (getCacheBean()!!.payOrderInfoModel.isAutoApplyBill) "1" else "0"
        addOrder.payDeadLine = getCacheBean()!!.lastPayForTime
        addOrder.orderAvailableTime = getCacheBean()!!.couponTip
        return addOrder
    }

    /**
     * 获取支付类型信息
     */
    override fun getPaymentType(): PaymentType {
        val addPayment = createPayOrder.getPaymentType()
        // payType is computed from the whole cache bean by PayCacheHelper.buildCacheFlags, not
        // copied from a single field.
        addPayment.payType = PayCacheHelper.buildCacheFlags(getCacheBean()!!)
        // The payee value is always one more than the error count, so a count of 0 sends 1.
        addPayment.payee = getCacheBean()!!.subPayType + 1
        addPayment.paySourceType = getCacheBean()!!.pageTypeBusiness
        // autoPay is true only when the points count is exactly 1; any other value, including 0 or
        // 2, sends false.
        addPayment.autoPay = getCacheBean()!!.autoPay == 1
        return addPayment
    }

    /**
     * 获取商户信息
     */
    override fun getMerchant(): MerchantInfo {
        val mercht = createPayOrder.getMerchant()
        // Only recallUrl is overridden; every other merchant field comes from the wrapped builder.
        mercht.recallUrl = getCacheBean()!!.payOrderInfoModel.recallTypeForPay
        return mercht
    }

    /**
     * 获取支付限制限制
     */
    override fun getPayRestrict(): PayRestrict {
        // The wrapped builder's restrict object is the base, and the blocks below decide which of
        // its fields survive.
        val payrest = createPayOrder.getPayRestrict()
        // Without restrict info, the pay way types and sub types keep whatever the wrapped builder
        // set.
        if (getCacheBean()!!.restrictInfo != null) {
            // Both restrict lists are replaced together or not at all, depending only on
            // restrictInfo.
            payrest.payWayTypes = getCacheBean()!!.restrictInfo.payTypeList.toLong()
            payrest.subPayWayTypes = getCacheBean()!!.restrictInfo.subTypeList.toLong()
        }
        // Unlike the restrict lists, these three are overwritten with null when there is no
        // create-order template.
        payrest.whitePayWays = if (getCacheBean()!!.createOrderTemp != null) getCacheBean()!!.createOrderTemp.whitePayWays else null
        // When a template is present, each of the three copies the template's value as it is, null
        // included, rather than keeping the wrapped builder's value.
        payrest.blackPayWays = if (getCacheBean()!!.createOrderTemp != null) getCacheBean()!!.createOrderTemp.blackPayWays else null
        payrest.cardNumSegments = if (getCacheBean()!!.createOrderTemp != null) getCacheBean()!!.createOrderTemp.cardNumSegments else null
        return payrest
    }

    /**
     * 获取支付扩展信息
     */
    override fun getPayExtend(): PayExtend {
        val payExt = createPayOrder.getPayExtend()
        // A new InvoiceInfo replaces the wrapped builder's, so none of the wrapped invoice fields
        // survive.
        val invoiceInfo = InvoiceInfo()
        invoiceInfo.needInvoice = getCacheBean()!!.isNeedInvoice
        // The amount is passed through formatF2Y before being sent, as are the two other amount
        // fields below.
        invoiceInfo.invoiceDeliveryFee = formatF2Y(getCacheBean()!!.invoiceDeliveryFee.priceValue)
        invoiceInfo.includeInTotalPrice = getCacheBean()!!.includeInTotalPrice
        payExt.invoiceInfo = invoiceInfo
        // Without a create-order template, or with an empty traveler list, the existing list is
        // left untouched.
        if (getCacheBean()!!.createOrderTemp != null && getCacheBean()!!.createOrderTemp.travelerList != null && !getCacheBean()!!.createOrderTemp.travelerList.isEmpty()) {
            payExt.travelerList = getCacheBean()!!.createOrderTemp.travelerList
        }
        // Without myAccountInfo, the account info stays as the wrapped builder set it. With it, a
        // new AccountInfo replaces that object whole.
        if (null != getCacheBean()!!.myAccountInfo) {
            val accountInfo = AccountInfo()
            accountInfo.name = getCacheBean()!!.myAccountInfo.name
            accountInfo.idCardNumber = getCacheBean()!!.myAccountInfo.idNum
            accountInfo.idCardType = getCacheBean()!!.myAccountInfo.idType
            payExt.myAccountinfo = accountInfo
        }
        // From here on, these fields are written on every call, whatever the wrapped builder held.
        payExt.activityKey = getCacheBean()!!.riskToken
        payExt.activityMaxCount = getCacheBean()!!.maxActivityCount
        // Sent as a string, so an index of 3 is serialised as "3".
        payExt.loanPayStageCount = getCacheBean()!!.bindCardIndex.toString()
        payExt.loanPayBusType = getCacheBean()!!.loanPayBusType
        payExt.cashReceiverRanch = getCacheBean()!!.cashOfReceiveBranch
        payExt.cashReceiveSite = getCacheBean()!!.cashOfReceiveSite
        // disableDiscount and supportedDiscountIds keep the wrapped values when restrictInfo is
        // null.
        if (getCacheBean()!!.restrictInfo != null) {
            // Discounts are disabled only when restrictBit equals 1.
            payExt.disableDiscount = getCacheBean()!!.restrictInfo.restrictBit == 1
            // discountIDList goes out as given, even when restrictBit is not 1.
            payExt.supportedDiscountIds = getCacheBean()!!.restrictInfo.discountIDList
        }
        payExt.goodstag = getCacheBean()!!.payUrl
        payExt.couponId = getCacheBean()!!.couponId
        // lastGuranteeDay stays as the wrapped builder set it when there is no template.
        if (getCacheBean()!!.createOrderTemp != null) {
            payExt.lastGuranteeDay = getCacheBean()!!.createOrderTemp.lastGuranteeDay
        }
        // Sent as "1" or "0", like autoApplyBill.
        payExt.isIntegralGurantee = if (getCacheBean()!!.isIntegralGuarantee) "1" else "0"
        payExt.integralGuranteeAmount = formatF2Y(getCacheBean()!!.integralGuaranteeAmount)
        payExt.paySort = getCacheBean()!!.travelerName
        payExt.attach = getCacheBean()!!.couponCode
        payExt.participateDiscAmount = formatF2Y(getCacheBean()!!.participateDiscAmount)
        return payExt
    }

    /**
     * 获取CacheBean对象
     */
    override fun getCacheBean(): PaymentState? {
        // This is nullable; requestJson depends on it to decide whether to build anything.
        return createPayOrder.getCacheBean() as? PaymentState
    }

    /**
     * 获取https header
     *
     */
    override fun getRequestHeader(): RequestHeader {
        // The header is passed through untouched.
        return createPayOrder.getRequestHeader()
    }

}

/*
 * Wraps another ICreatePayOrder for fast pay. Each getter takes the object from the wrapped
 * creator and overwrites chosen fields with values from the cache bean. buildRequestJson then
 * gathers these objects into a PayOrderInfo and turns it into a fastjson string. Getters that read
 * the cache bean use !!, so they throw when it is null.
 */
package ctrip.android.pay.fastpay.sdk

import com.alibaba.fastjson.JSON
import ctrip.android.pay.business.initpay.ICreatePayOrder
import ctrip.android.pay.business.initpay.model.MerchantInfo
import ctrip.android.pay.business.initpay.model.OrderInfo
import ctrip.android.pay.business.initpay.model.PayExtend
import ctrip.android.pay.business.initpay.model.PayOrderInfo
import ctrip.android.pay.business.initpay.model.PayRestrict
import ctrip.android.pay.business.initpay.model.PaymentType
import ctrip.android.pay.business.initpay.model.RequestHeader
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel

class PayOrderCreator(private val createPayOrder: ICreatePayOrder<FastPayOrderModel>) : ICreatePayOrder<FastPayOrderModel> {

    /**
     * With no cache bean this returns an empty string. Otherwise it calls the six getters, each of
     * which changes the wrapped creator's objects in place.
     */
    fun buildRequestJson(): String {
        return if (createPayOrder.getCacheBean() != null) {
            val info = PayOrderInfo()
            info.header = getRequestHeader()
            info.paymentType = getPaymentType()
            info.order = getOrderInfo()
            info.payRestrict = getPayRestrict()
            info.merchant = getMerchant()
            info.payExtend = getPayExtend()
            JSON.toJSONString(info)
        } else {
            ""
        }
    }

    /**
     * Mutates and returns the wrapped creator's PayRestrict. The allowed pay-way and sub-type
     * bitmaps come from the cache bean's quickPayRestrict.
     */
    override fun getPayRestrict(): PayRestrict {
        val payRestrict = createPayOrder.getPayRestrict()
        payRestrict.payWayTypes = createPayOrder.getCacheBean()!!.quickPayRestrict.payTypeBitMap.toLong()
        payRestrict.subPayWayTypes = createPayOrder.getCacheBean()!!.quickPayRestrict.subTypeBitMap.toLong()
        return payRestrict
    }

    override fun getRequestHeader(): RequestHeader {
        val requestHeader = createPayOrder.getRequestHeader()
        // The scene is always overwritten with IQP, whatever the wrapped creator had set.
        requestHeader.scene = "IQP"
        return requestHeader
    }

    override fun getMerchant(): MerchantInfo {
        return createPayOrder.getMerchant()
    }

    override fun getPaymentType(): PaymentType {
        val paymentType = createPayOrder.getPaymentType()
        // Both payType and payee are taken from the cache bean and replace the values of the
        // wrapped creator.
        paymentType.payType = createPayOrder.getCacheBean()!!.payType
        paymentType.payee = createPayOrder.getCacheBean()!!.payee
        return paymentType
    }

    override fun getOrderInfo(): OrderInfo {
        val orderInfo = createPayOrder.getOrderInfo()
        orderInfo.subOrderType = createPayOrder.getCacheBean()!!.orderInfo.subOrderType
        return orderInfo
    }

    override fun getPayExtend(): PayExtend {
        val payExtend = createPayOrder.getPayExtend()
        // The preselected category and card id come from the cache bean's preSelectInfo, and
        // bizParam also comes from the cache bean.
        payExtend.selectedPayCategory = (createPayOrder.getCacheBean()!!.preSelectInfo.payCategory)
        payExtend.selectedCardInfoId = (createPayOrder.getCacheBean()!!.preSelectInfo.sCardInfoId)
        payExtend.bizParam = (createPayOrder.getCacheBean()!!.bizParam)
        return payExtend
    }

    /**
     * This delegates, so buildRequestJson's null check tests the wrapped creator's bean.
     */
    override fun getCacheBean(): FastPayOrderModel? {
        return createPayOrder.getCacheBean()
    }
}

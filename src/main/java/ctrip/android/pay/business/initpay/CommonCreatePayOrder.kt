/*
 * Builds the sections of a pay-order request from one PayPageCache. The request header takes the
 * cache's orderId. Order info takes the order ID, title and currency, and an amount passed through
 * formatF2Y. Merchant info and an extend block list the insurance products. Each getter creates a
 * new model on every call. The getters that read the cache throw NullPointerException when the
 * instance was built with a null cache. Payment type and restrict sections are returned empty.
 */
package ctrip.android.pay.business.initpay

import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.initpay.model.MerchantInfo
import ctrip.android.pay.business.initpay.model.OrderInfo
import ctrip.android.pay.business.initpay.model.PayExtend
import ctrip.android.pay.business.initpay.model.PayRestrict
import ctrip.android.pay.business.initpay.model.PaymentType
import ctrip.android.pay.business.initpay.model.ProductInfo
import ctrip.android.pay.business.initpay.model.RequestHeader
import ctrip.android.pay.foundation.util.formatF2Y
import ctrip.business.pay.bus.model.InsuranceInfoModel

/**
 * T narrows the cache type accepted at construction, while the interface is fixed to PayPageCache,
 * so getCacheBean hands the cache back as the base type.
 */
class CommonCreatePayOrder<T : PayPageCache>(private val cacheBean: T?) : ICreatePayOrder<PayPageCache> {
    override fun getCacheBean(): PayPageCache? {
        return cacheBean
    }

    override fun getRequestHeader(): RequestHeader {
        val requestHeader = RequestHeader()
        if (cacheBean != null) {
            requestHeader.requestId = cacheBean.orderId
        } else {
            // A null cache is not rejected by the constructor, so a null-backed instance fails
            // only when a cache-reading section is requested.
            throw NullPointerException()
        }
        return requestHeader
    }

    override fun getPaymentType(): PaymentType {
        return PaymentType()
    }

    override fun getOrderInfo(): OrderInfo {
        val orderInfo = OrderInfo()
        if (cacheBean != null) {
            orderInfo.orderId = cacheBean.orderInfo.orderID.toString()
            // Only the main order amount is used here; insurance amounts go separately into the
            // product list of getPayExtend.
            orderInfo.orderAmount =
                formatF2Y(cacheBean.orderInfo.mainOrderAmount.priceValue)
            orderInfo.orderCurrency = cacheBean.orderInfo.mainCurrency
            orderInfo.orderTitle = cacheBean.orderInfo.orderDesc
        } else {
            throw NullPointerException()
        }
        return orderInfo
    }

    override fun getPayRestrict(): PayRestrict {
        return PayRestrict()
    }

    override fun getMerchant(): MerchantInfo {
        val merchantInfo = MerchantInfo()
        if (cacheBean != null) {
            merchantInfo.busType = cacheBean.businessType.toString()
            merchantInfo.merchantId = cacheBean.orderInfo.payOrderCommModel.merchantId
            merchantInfo.notifyUrl = cacheBean.insuranceTips
        } else {
            throw NullPointerException()
        }
        return merchantInfo
    }

    override fun getPayExtend(): PayExtend {
        val payExtend = PayExtend()
        if (cacheBean != null) {
            val insuranceList: ArrayList<InsuranceInfoModel>? = cacheBean.insuranceList
            // When the insurance list is null or empty, productList is left unset rather than set
            // to an empty list.
            if (insuranceList != null && insuranceList.isNotEmpty()) {
                val list: MutableList<ProductInfo> = ArrayList<ProductInfo>()
                for (iim in insuranceList) {
                    // Null entries are skipped, so the product list can be shorter than
                    // insuranceList.
                    iim ?: continue
                    val productInfo = ProductInfo()
                    productInfo.amount = formatF2Y(iim.amount)
                    productInfo.currency = iim.currency
                    productInfo.provider = iim.provider.toString()
                    list.add(productInfo)
                }
                payExtend.productList = list
            }
        } else {
            throw NullPointerException()
        }
        return payExtend
    }
}

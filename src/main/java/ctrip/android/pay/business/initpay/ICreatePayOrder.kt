/*
 * Contract for supplying each section of a pay-order request, one model per getter, plus the cache
 * the sections are read from.
 */
package ctrip.android.pay.business.initpay

import ctrip.android.pay.business.initpay.model.MerchantInfo
import ctrip.android.pay.business.initpay.model.OrderInfo
import ctrip.android.pay.business.initpay.model.PayExtend
import ctrip.android.pay.business.initpay.model.PayRestrict
import ctrip.android.pay.business.initpay.model.PaymentType
import ctrip.android.pay.business.initpay.model.RequestHeader

interface ICreatePayOrder<T> {
    fun getRequestHeader(): RequestHeader
    fun getPaymentType(): PaymentType
    fun getOrderInfo(): OrderInfo
    fun getPayRestrict(): PayRestrict
    fun getMerchant(): MerchantInfo
    fun getPayExtend(): PayExtend
    fun getCacheBean(): T?
}

/*
 * Carries gift card payment data: whether an invoice is wanted, the invoice delivery fee, the
 * order amount, a point deduction amount with its brand name, and a nested page model. Each getter
 * and setter first looks up an object by the class key string and its own index, 1 to 13. If one
 * exists, the call goes to accessFunc and its result is returned instead of the field being
 * touched. isHasDeliveryCost is the only derived value, combining the invoice flag with the fee.
 */
package ctrip.android.pay.view.viewmodel

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.pay.view.giftcard.GiftCardViewPageModel
import ctrip.business.ViewModel
import ctrip.business.handle.PriceType

/**
 * 礼品卡传递数据使用
 */
class GiftCardModel: ViewModel(){
    //礼品卡发票
    private var needInvoice:Boolean = false

    /**
     * Defaults to false until setNeedInvoice stores true.
     */
    fun isNeedInvoice(): Boolean {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 1)
        if (patchManager != null) {
            return patchManager.accessFunc(1, arrayOfNulls<Any>(0), this) as Boolean
        }
        return needInvoice
    }

    fun setNeedInvoice(value: Boolean) {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 2)
        if (patchManager != null) {
            // The flag goes to accessFunc as a byte, 1 for true and 0 for false, not as a Boolean.
            patchManager.accessFunc(2, arrayOf<Any?>((if (value) 1 else 0).toByte()), this)
            return
        }
        needInvoice = value
    }

    //礼品卡发票费用
    private var invoiceDeliveryFee: PriceType = PriceType()

    /**
     * Starts as a fresh PriceType and is never null; the getter returns the held instance itself,
     * so changes made through it are seen by this model.
     */
    fun getInvoiceDeliveryFee(): PriceType {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 3)
        if (patchManager != null) {
            return patchManager.accessFunc(3, arrayOfNulls<Any>(0), this) as PriceType
        }
        return invoiceDeliveryFee
    }

    fun setInvoiceDeliveryFee(value: PriceType) {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 4)
        if (patchManager != null) {
            patchManager.accessFunc(4, arrayOf<Any?>(value), this)
            return
        }
        invoiceDeliveryFee = value
    }

    /**
     * 是否含有发票费用
     */
    fun isHasDeliveryCost(): Boolean {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 5)
        if (patchManager != null) {
            return patchManager.accessFunc(5, arrayOfNulls<Any>(0), this) as Boolean
        }
        // Reads the fields directly, not through the getters, so a forwarded getter does not alter
        // this result. It is true only when an invoice is wanted and the fee is above zero:
        // needInvoice true with priceValue 1200 gives true, priceValue 0 gives false, and
        // needInvoice false gives false whatever the fee.
        return needInvoice && invoiceDeliveryFee.priceValue > 0L
    }
    //订单金额
    private var orderAmount:Long = 0

    /**
     * Order amount as a Long, 0 until set; no unit or range is checked here.
     */
    fun getOrderAmount(): Long {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 6)
        if (patchManager != null) {
            return patchManager.accessFunc(6, arrayOfNulls<Any>(0), this) as Long
        }
        return orderAmount
    }

    fun setOrderAmount(value: Long) {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 7)
        if (patchManager != null) {
            patchManager.accessFunc(7, arrayOf<Any?>(value), this)
            return
        }
        orderAmount = value
    }

    //积分抵扣
    private var ctripPointDeductionAmount: PriceType = PriceType()

    /**
     * Defaults to a new PriceType, so callers of this getter need no null check.
     */
    fun getCtripPointDeductionAmount(): PriceType {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 8)
        if (patchManager != null) {
            return patchManager.accessFunc(8, arrayOfNulls<Any>(0), this) as PriceType
        }
        return ctripPointDeductionAmount
    }

    fun setCtripPointDeductionAmount(value: PriceType) {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 9)
        if (patchManager != null) {
            patchManager.accessFunc(9, arrayOf<Any?>(value), this)
            return
        }
        ctripPointDeductionAmount = value
    }

    //积分品牌
    private var ctripPointBrandName: String = ""

    /**
     * The brand name is non-null and starts empty.
     */
    fun getCtripPointBrandName(): String {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 10)
        if (patchManager != null) {
            return patchManager.accessFunc(10, arrayOfNulls<Any>(0), this) as String
        }
        return ctripPointBrandName
    }

    fun setCtripPointBrandName(value: String) {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 11)
        if (patchManager != null) {
            patchManager.accessFunc(11, arrayOf<Any?>(value), this)
            return
        }
        ctripPointBrandName = value
    }

    //礼品卡页面模型
    private var giftCardViewPageModel: GiftCardViewPageModel? = GiftCardViewPageModel()

    /**
     * Unlike the other fields this one is nullable: it starts with a new GiftCardViewPageModel,
     * but setGiftCardViewPageModel(null) clears it, and callers must then handle null.
     */
    fun getGiftCardViewPageModel(): GiftCardViewPageModel? {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 12)
        if (patchManager != null) {
            return patchManager.accessFunc(12, arrayOfNulls<Any>(0), this) as GiftCardViewPageModel?
        }
        return giftCardViewPageModel
    }

    fun setGiftCardViewPageModel(value: GiftCardViewPageModel?) {
        val patchManager = ASMUtils.getInterface("13416b15df7abdc57acf2f1cec85761a", 13)
        if (patchManager != null) {
            patchManager.accessFunc(13, arrayOf<Any?>(value), this)
            return
        }
        giftCardViewPageModel = value
    }
}

/*
 * Wraps a QR pay-list response as display state for a scan payment. The init block copies the card
 * and coupon lists and converts the order amount to cents. It then picks the card whose record ID
 * matches the response default, plus the first coupon. It clears payable when the amount is not
 * positive or no card matches, and isValidate reports that flag. The text methods read the current
 * card and coupon, so their output follows setSelectCardWithCouponsInfo and setSelectCoupon.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.light.R as LightR
import ctrip.android.pay.qrcode.scan.sender.service.QRCodePayListResponse
import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel
import ctrip.android.pay.qrcode.scan.sender.service.model.QROrderInfoModel
import ctrip.business.ViewModel

data class ScanPayInfo(val requestURL: String, val response: QRCodePayListResponse) : ViewModel(){


    val bankIconURL: String
        get() = response.bankIcoUrl
    var cardList: ArrayList<QRCardInfoModel> = ArrayList()
        private set
    var couponInfos: ArrayList<QRCouponInfoModel> = ArrayList()
        private set
    var selectedCoupon: QRCouponInfoModel? = QRCouponInfoModel()
        private set
    var selectedCard: QRCardInfoModel = QRCardInfoModel()
        private set
    fun fingerToken(): String? = response.touchPayInfoModel.payToken


    /**
     * 判断用户是否可用
     */
    private var payable: Boolean = true

    override fun isValidate(): Boolean {
        return payable && super.isValidate()
    }


    /**
     * 当前支持指纹支付的使用标准
     */
    var isSupportFingerPay: Boolean = false
        private set

    /**
     * 默认展示的优惠券
     */
    fun couponText(): CharSequence? {
        val coupon = selectedCoupon
        var str: CharSequence = ""
        if (coupon != null) {
            // Only the exact string "0" counts as the no-discount choice, shown as styled fixed
            // text; a null selection yields an empty string.
            if (coupon.discountAmount == "0") {
                val spannableString = SpannableStringBuilder("不使用优惠")
                spannableString.setSpan(TextAppearanceSpan(CtripPayInit.application, R.style.pay_text_14_000000),
                        0, "不使用优惠".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                str = spannableString;
            } else {
                // Bit 0x01 of status marks a random discount, shown as a fixed label; otherwise a
                // discountAmount of "5" shows "-5元".
                str = if (coupon.status and 0x01 == 1) {
                    "随机立减"
                } else {
                    "-${coupon.discountAmount}元"
                }
            }
        }

        return str
    }


    fun cardInfoText(): CharSequence? {
        var str: CharSequence? = selectedCard.bankItemInfo
        return str
    }

    /**
     * 整个扫码多少钱
     */
    private var amountCents: Long = 0L

    /**
     * 优惠券的钱数.
     */
    private fun discountCents(): Long {
        val coupon = selectedCoupon
        // A missing coupon, the "0" choice and a random discount all give zero here. For example,
        // "5.5" becomes 550 cents, and an unparsable amount is logged and gives zero.
        if (coupon != null && coupon.discountAmount != "0" && (coupon.status and 0x01 != 1)) {
            try {
                return Math.round(coupon.discountAmount.toDouble() * 100)
            } catch (e: Throwable) {
                e.printStackTrace()

            }
        }
        return 0L
    }


    /**
     * 展示的商品描述
     */
    fun orderInfoText(): CharSequence? {
        return response.orderInfoModel.desc
    }

    /**
     * 展示的商品描述
     */
    fun orderInfo(): QROrderInfoModel {
        return response.orderInfoModel
    }

    /**
     * 默认展示的需要支付的金额
     */
    fun amountText(): CharSequence? {
        // The amount is floored at zero, so 1000 cents with a 1500-cent coupon shows 0 rather than
        // a negative figure.
        var dis = amountCents - discountCents()
        if (dis < 0) {
            dis = 0
        }
        val rmb = getString(LightR.string.pay_rmb) + " "
        val sb = rmb + toDecimalString(dis)
        val strBuilder = SpannableStringBuilder(sb)
        // The prefix and its space get the smaller style and the digits the larger one, split at
        // rmb.length.
        strBuilder.setSpan(TextAppearanceSpan(CtripPayInit.application, R.style.pay_text_23_000000),
                0, rmb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        strBuilder.setSpan(TextAppearanceSpan(CtripPayInit.application, R.style.pay_text_48_000000),
                rmb.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return strBuilder
    }

    /**
     * 刷新 优惠券和卡
     */
    fun setSelectCardWithCouponsInfo(data: PaywayWithCouponsInfo) {
       selectedCard = data.selectCard
        // A null data.couponInfos keeps the previous list, and its first entry is reselected,
        // dropping any coupon chosen through setSelectCoupon.
        updateCouponInfos(data.couponInfos)
        selectedCoupon = firstCoupon(couponInfos)
    }

    fun setSelectCoupon(coupon: QRCouponInfoModel?) {
        selectedCoupon = coupon
    }

    private fun firstCoupon(list: ArrayList<QRCouponInfoModel>): QRCouponInfoModel? = if (list.size > 0) list[0] else null

    /**
     * replace couponList
     */
    private fun updateCouponInfos(coupons: ArrayList<QRCouponInfoModel>?) {
        coupons?.let {
            couponInfos = coupons
        }
    }

    init {
        if (response.couponList != null) {
            couponInfos = response.couponList
        }

        if (response.bankCardList != null) {
            cardList = response.bankCardList
        }

        try {
            // "12.34" becomes 1234 cents; a parse failure is logged and leaves amountCents at 0,
            // which the next check turns into payable = false.
            amountCents = Math.round(response.orderInfoModel.amount.toDouble() * 100)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        if (amountCents <= 0) {
            payable = false
        }
        // 决定是否展示为禁用状态
        
        val defaultCard = findCardByRecordId(response.defaultCardRecordID, cardList)
        // Without a matching card, selectedCard stays the empty default model and the payment is
        // marked not payable.
        if (defaultCard == null) {
            payable = false
        } else {
            selectedCard = defaultCard
        }

        selectedCoupon = firstCoupon(couponInfos)

        // Any touchPayStatus other than 1 enables fingerprint pay.
        isSupportFingerPay = (response.touchPayInfoModel.touchPayStatus != 1)
    }

    /**
     * Returns the first card whose cardRecordID equals recordId, or null when nothing matches.
     */
    private fun findCardByRecordId(recordId: String, list: ArrayList<QRCardInfoModel>): QRCardInfoModel? {
        list.forEach {
            if (recordId == it.cardRecordID) {
                return it
            }
        }
        return null
    }

}

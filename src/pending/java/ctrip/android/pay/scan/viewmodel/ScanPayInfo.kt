/*
 * Turns a QR-code pay list response into view state. The init block copies the coupons and cards
 * and converts the order amount to cents. It then selects the card matching the default record ID
 * and the first coupon. The info is marked unpayable when the amount is not positive or no card
 * matches, and isValidate combines that flag with the base check. The text methods build display
 * strings from the current selection, and amountText subtracts the selected coupon's discount.
 * setSelectCardWithCouponsInfo swaps the card and, when a list is given, the coupons, then
 * reselects the first coupon.
 */
package ctrip.android.pay.scan.viewmodel

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan

import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.PayAmountUtils
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.scan.sender.service.QRCodePayListResponse
import ctrip.android.pay.scan.sender.service.model.QRCouponInfoModel
import ctrip.android.pay.scan.sender.service.model.QROrderInfoModel
import ctrip.business.ViewModel

data class ScanPayInfo(val requestURL: String, val response: QRCodePayListResponse) : ViewModel() {

    /**
     * Replaced only by non-null lists, either from the response or from updateCouponList; its
     * first entry becomes the default coupon.
     */
    private var couponList = ArrayList<QRCouponInfoModel>()

    var selectedCard = QRCardInfoModel()
        private set
    var selectedCoupon: QRCouponInfoModel? = QRCouponInfoModel()
        private set
    var cardList = ArrayList<QRCardInfoModel>()
        private set
    private var amountInCents: Long = 0
    private var isPayable: Boolean = true
    var isSupportFingerPay = false
        private set

    val couponInfos: ArrayList<QRCouponInfoModel>?
        get() = couponList

    val bankIconURL: String
        get() = response.bankIcoUrl

    init {
        isPayable = true
        if (response.couponList != null) {
            couponList = response.couponList
        }
        if (response.bankCardList != null) {
            cardList = response.bankCardList
        }
        try {
            val amount = response.orderInfoModel.amount
            // Rounds to whole cents, so "12.30" gives 1230. A parse failure leaves amountInCents
            // at 0, which the next check treats as unpayable.
            amountInCents = Math.round(amount.toFloat() * 100.0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (amountInCents <= 0) isPayable = false
        val defaultRecordId = response.defaultCardRecordID
        // When no card has the default record ID, an empty card model is kept so selectedCard
        // stays non-null while payment is blocked.
        selectedCard = findCardByRecordId(defaultRecordId, cardList) ?: run {
            isPayable = false
            return@run QRCardInfoModel()
        }

        selectedCoupon = pickFirstCoupon(couponList)
        // A touchPayStatus of 1 turns finger pay off, and every other value turns it on.
        isSupportFingerPay = if (response.touchPayInfoModel.touchPayStatus == 1) false else true
    }

    public override fun isValidate(): Boolean {
        var flag = super.isValidate() && isPayable

        return flag
    }

    fun fingerToken(): String? {
        return response.touchPayInfoModel.payToken
    }

    fun couponText(): CharSequence? {
        return selectedCoupon?.let {
            // A discount of exactly "0" is shown as a styled fixed label instead of an amount.
            if (it.discountAmount == "0") {
                return SpannableStringBuilder("不使用优惠").apply {
                    setSpan(TextAppearanceSpan(CtripPayInit.application, R.style.pay_text_14_000000),
                            0, "不使用优惠".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // When bit 1 of status is set, a fixed label replaces the "-N元" text.
            return@let if ((it.status and 1) == 1) "随机立减" else "-${it.discountAmount}元"
        } ?: return ""
    }

    private fun couponDiscountCents(): Long {
        return selectedCoupon?.let {
            // Zero discounts and discounts with bit 1 of status set subtract nothing, and an
            // unparsable amount also gives 0 instead of throwing.
            return@let if (it.discountAmount == "0") 0L
            else if ((it.status and 1) == 1) 0L
            else {
                try {
                    Math.round(it.discountAmount.toFloat() * 100.0)
                } catch (e: Throwable) {
                    e.printStackTrace()

                    return 0L
                }
            }
        } ?: return 0L
    }

    fun cardInfoText(): CharSequence? {
        return this.selectedCard.bankItemInfo
    }

    fun orderInfoText(): CharSequence? {
        return this.response.orderInfoModel.desc
    }

    fun orderInfo(): QROrderInfoModel {
        return this.response.orderInfoModel
    }

    fun amountText(): CharSequence? {
        // With 1230 cents and a "5.00" discount this gives 730, and a discount larger than the
        // amount is clamped to 0.
        var amount = this.amountInCents - couponDiscountCents()
        if (amount < 0) {
            amount = 0
        }
        // string resource id of the label shown before the amount
        val prefix = PayResourcesUtil.getString(1477050983) + " "
        val con = prefix + PayAmountUtils.toDecimalString(amount)


        // The prefix and the amount get different text appearances, split at prefix.length.
        val card = SpannableStringBuilder(con).apply {
            setSpan(TextAppearanceSpan(CtripPayInit.application, ctrip.android.pay.business.R.style.pay_text_23_000000),
                    0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(TextAppearanceSpan(CtripPayInit.application, ctrip.android.pay.business.R.style.pay_text_48_000000),
                    prefix.length, con.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return card
    }

    fun setSelectCardWithCouponsInfo(data: PaywayWithCouponsInfo) {
        this.selectedCard = data.selectCard
        updateCouponList(data.couponInfos)
        // The coupon is reset to the first of the current list even when data carried no list, in
        // which case the previous list is reused.
        this.selectedCoupon = pickFirstCoupon(couponList)
    }

    private fun updateCouponList(list: ArrayList<QRCouponInfoModel>?) {
        list?.let {
            couponList = it
        }
    }

    fun setSelectCoupon(coupon: QRCouponInfoModel?) {
        // Accepts null, which couponText shows as an empty string and amountText treats as no
        // discount.
        this.selectedCoupon = coupon
    }

    private fun pickFirstCoupon(list: ArrayList<QRCouponInfoModel>): QRCouponInfoModel? {
        return if (list.isNotEmpty()) list.first() else null
    }

    /**
     * Returns the first card whose cardRecordID equals recordId, or null when none matches.
     */
    private fun findCardByRecordId(recordId: String, list: ArrayList<QRCardInfoModel>): QRCardInfoModel? {
        return list.find {
            recordId == it.cardRecordID
        }
    }


}

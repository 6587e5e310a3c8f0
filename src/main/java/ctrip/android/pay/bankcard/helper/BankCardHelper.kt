/*
 * Stateless helper for the bank card payment flow. It computes the foreign card fee in cents,
 * builds the card limit tip, and decides which fields must be typed in or which first-order
 * operation applies. It also copies manually entered data into the credit card page model and
 * compares card selections. The methods that touch the UI find the card half fragment through a
 * FragmentManager and quietly do nothing when the manager, fragment, view or holder is missing.
 * The object keeps no state of its own, but updateDiscountAmount writes into the shared
 * AmountTextBuilder instance and fillCardInfo mutates the page model it is given.
 */
package ctrip.android.pay.bankcard.helper

import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.amount.AmountTextBuilder
import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.business.viewmodel.BillAddressViewModel
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.foundation.viewmodel.CreditCardVerifyModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.utils.findCardHalfFragment
import ctrip.business.handle.PriceType
import ctrip.foundation.util.StringUtil

object BankCardHelper {

    /**
     * 返回最终要显示的外卡手续费（分）：不显示或费率不大于 0 时为 0
     * @param showFee 是否显示手续费
     * @param stillNeedToPay 还需支付的金额
     * @param foreignCardCharge 外卡手续费率（单位：万分之一）
     */
    fun getForeignFee(
        showFee: Boolean,
        stillNeedToPay: PriceType,
        foreignCardCharge: Int,
    ): Int {
        // Both conditions must hold, so showFee true with a rate of 0 (or a negative rate) gives 0
        // without calling the calculation.
        return if (showFee && foreignCardCharge > 0) calcForeignFeeCents(stillNeedToPay, foreignCardCharge) else 0
    }

    /**
     * 计算外币手续费
     * 返回值：单位分
     */
    fun calcForeignFeeCents(stillNeedToPay: PriceType, foreignCardCharge: Int): Int {
        return try {
            // The amount is multiplied by the rate, which is in ten-thousandths, before dividing,
            // so precision is lost only once.
            val conversionRateFee = stillNeedToPay.priceValue * foreignCardCharge
            // The division is integer division, so the fraction is dropped: priceValue 12345 with
            // rate 300 gives 3703500, and dividing by 10000 gives 370, not 370.35.
            val conversionRateFeeStr = toDecimalString(conversionRateFee / 10000)
            // Whatever string toDecimalString returns is parsed and rounded to a whole number,
            // then multiplied by 100, so every non-zero result is a multiple of 100.
            Math.round(conversionRateFeeStr.toFloat()) * 100
        } catch (e: Exception) {
            // Any exception, such as a string that toFloat cannot parse, is logged and reported as
            // a fee of 0 instead of being thrown.
            e.printStackTrace()
            PayLogUtil.payLogDevTrace("o_pay_card_foreign_fee_error", "error info" + e.message)
            0
        }
    }

    /**
     * 获取卡限额提示（限额不足时返回提示，否则返回 null）
     * 包含埋点业务上报
     */
    fun getCardLimitTip(
        selectCardModel: CreditCardViewItemModel?,
        paymentCache: PaymentCacheBean?,
    ): String? {
        var cardLimitTip: String? = null
        // A null card model returns null with no trace. A limit of 0 means no limit. A missing
        // amount still to pay is treated as 0, so the limit can never be exceeded in that case.
        selectCardModel?.let { it ->
            if (it.maxPayLimitAmount.priceValue != 0L && it.maxPayLimitAmount.priceValue < (paymentCache?.giftCardPage?.stillNeedToPay?.priceValue
                    ?: 0L)) {
                //若获取不到 bar text，那么使用默认文案显示
                if (StringUtil.emptyOrNull(paymentCache?.getItemValue("31000101-18"))) {
                    cardLimitTip = getString(R.string.pay_card_limit_default_info)
                } else {
                    // The "{0}" placeholder is filled with the currency text plus the limit of the
                    // card cached in paymentCache.payInfo, not the card passed in as
                    // selectCardModel.
                    cardLimitTip = paymentCache?.getItemValue("31000101-18")
                        ?.replace("{0}", getString(R.string.pay_rmb) + paymentCache?.payInfo?.selectCardModel?.maxPayLimitAmount?.priceValueForDisplay, false)
                }
            }
            // The trace fires for every non-null card model, whether or not a tip was produced.
            payLogTrace("o_pay_card_limit_amount",
                paymentCache?.orderInfo?.orderID.toString(),
                paymentCache?.orderId,
                paymentCache?.businessType.toString(),
                "",
                "")
        }
        return cardLimitTip
    }

    /**
     * 判断有没有需要手动输入的字段
     */
    fun isCardInputRequired(currentCreditCard: CreditCardViewItemModel?): Boolean {
        if (currentCreditCard == null) {
            return false
        }
        // The card number counts only when it is both required and still empty. Every other field
        // counts as soon as its PayUtil check says it is needed, and the first true check ends the
        // evaluation.
        return (PayUtil.needsBankCardNo(currentCreditCard, currentCreditCard.operateEnum) &&
                StringUtil.emptyOrNull(currentCreditCard.cardNum))
                || PayUtil.needsExpireDate(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsCvv(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsName(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsCardNo(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsCardType(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsPhoneNo(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsVerifyCode(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsCardBankCountry(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsCardBank(currentCreditCard, currentCreditCard.operateEnum)
                || PayUtil.needsBillAddress(currentCreditCard, currentCreditCard.operateEnum)
    }

    /**
     * 通过 fragmentManager 判断 PayCreditCardView 是否有 smsCodeViewHolder
     */
    fun hasSmsCodeView(fragmentManager: FragmentManager?): Boolean {
        // The return inside the nested inline lambdas leaves the whole method, so true means the
        // manager, fragment, credit card view and SMS holder were all found.
        fragmentManager?.let { mgr ->
            findCardHalfFragment(mgr)?.let { fragment ->
                fragment.getPayCreditCardView()?.getSmsCodeViewHolder()?.let { smsCodeViewHolder ->
                    return true
                }
            }
        }
        return false
    }

    /**
     * 通过 fragmentManager 获取 PayCreditCardView 的 smsCodeViewHolder 并更新短信验证码状态
     */
    fun updateSmsCodeState(
        fragmentManager: FragmentManager?,
        isCardListChanged: Boolean,
        smsCodeSent: Boolean
    ): Boolean {
        fragmentManager?.let { mgr ->
            findCardHalfFragment(mgr)?.let { fragment ->
                fragment.getPayCreditCardView()?.getSmsCodeViewHolder()?.let { smsCodeViewHolder ->
                    smsCodeViewHolder.smsRequested = smsCodeSent
                    if (isCardListChanged) {
                        smsCodeViewHolder.resendIfCardChanged()
                    }
                    // True means the holder was found and updated. False means nothing was
                    // changed.
                    return true
                }
            }
        }
        return false
    }

    /**
     * 通过 fragmentManager 获取 PayCardHalfFragment 并提交信用卡支付
     */
    fun submitCardPay(fragmentManager: FragmentManager?) {
        // A null manager or a missing fragment makes the submit a silent no-op.
        findCardHalfFragment(fragmentManager)?.submitCardPay()
    }

    /**
     * 根据状态记录短信验证码错误埋点
     */
    fun logSmsError(
        smsSendSuccess: Boolean,
        isVerifySuccess: Boolean,
        isShowError: Boolean
    ) {
        // Only five of the eight flag combinations map to a tag. For example, a successful verify
        // with the error shown, or any combination not listed, logs nothing.
        val tag = when {
            !smsSendSuccess && !isVerifySuccess && !isShowError -> "c_pay_smserror_1"
            smsSendSuccess && !isVerifySuccess && isShowError -> "c_pay_smserror_2"
            smsSendSuccess && !isVerifySuccess && !isShowError -> "c_pay_smserror_3"
            !smsSendSuccess && isVerifySuccess && !isShowError -> "c_pay_smserror_4"
            smsSendSuccess && isVerifySuccess && !isShowError -> "c_pay_smserror_5"
            else -> null
        }
        tag?.let { PayLogUtil.logAction(it) }
    }

    /**
     * 判断是否 1) 加新卡 2) 有实名信息的新卡
     */
    fun isAddingNewCard(operateEnum: PayCardOperateEnum?, verifyResultModel: CreditCardVerifyModel?): Boolean {
        // A null verify model counts as a new card: ADD with null gives true, but ADD with
        // isNewCard false gives false.
        return (operateEnum == PayCardOperateEnum.ADD || operateEnum == PayCardOperateEnum.HAS_REALNAME) &&
                (verifyResultModel?.isNewCard != false)
    }

    /**
     * 获取当前选中卡是否有首单优惠
     */
    fun getFirstOrderDiscount(paymentCache: PaymentCacheBean?): Boolean? {
        return paymentCache?.payInfo?.selectCardModel?.isFirstOrderDiscount
    }

    /**
     * 决定此次输入的卡是首单类型还是普通类型，只读，不修改原状态
     */
    fun resolveFirstOrderOperate(paymentCache: PaymentCacheBean?, operateEnum: PayCardOperateEnum?): PayCardOperateEnum? {
        val currentCard = paymentCache?.payInfo?.selectCardModel
        val currentDiscount = paymentCache?.discountCache?.currentDiscountModel
        // An override is considered only when the cached card both has the first-order discount
        // and supports it. Otherwise null means the caller keeps its own operation.
        if (currentCard != null && currentCard.isFirstOrderDiscount && currentCard.isSupportFirstOrder) {
            // In Kotlin, infix and binds tighter than ==, so this tests bit 0 of the status map.
            // For example, 5 has the bit set and 4 does not.
            if (currentCard.cardStatusBitMap and 1 == 1) {
                // With bit 0 set, the card becomes a common card only if it is not expired and the
                // discount status has bit 3 set. A status of 9 passes, because 9 and 8 gives 8.
                if (currentCard.expiredStatus == CreditCardViewItemModel.CreditCardExpiredEnum.NORMAL
                    && (currentDiscount != null && currentDiscount.discountStatus and 8 == 8)) {
                    return PayCardOperateEnum.COMMON_CARD
                }
            } else {
                // With bit 0 clear, only an ADD operation together with discount bit 3 is turned
                // into HAS_REALNAME.
                if (currentDiscount != null && (currentDiscount.discountStatus and 8 == 8)
                    && operateEnum == PayCardOperateEnum.ADD) {
                    return PayCardOperateEnum.HAS_REALNAME
                }
            }
        }
        return null
    }

    /**
     * 更新 Discount Amount
     */
    fun updateDiscountAmount(discountInformationModel: PDiscountInformationModel?) {
        // Only discount type 1 sets an amount. Any other type, or a null model, resets the shared
        // builder to 0, so an earlier discount does not carry over.
        if (discountInformationModel != null && discountInformationModel.discountType == 1) {
            AmountTextBuilder.getInstance().setDiscountAmount(discountInformationModel.discountAmount)
        } else {
            AmountTextBuilder.getInstance().setDiscountAmount(0L)
        }
    }

    /**
     * 用 CardInputItemModel fillCardInfo
     * @param creditCardPageModel 信用卡页面的 pageModel
     * @param cardInputCache 手动输入的信息
     * @param cardInputItemModel 用来构建卡片信息的信息
     */
    fun fillCardInfo(creditCardPageModel: CreditCardViewPageModel?, cardInputCache: BankCardPageModel?, cardInputItemModel: CardInputItemModel?) {
        //BIN
        if (cardInputItemModel?.isNeedBankCardNO == true && creditCardPageModel != null) {
            // The card number is copied only when it is needed and the page model exists. Unlike
            // the other fields, it is not cleared otherwise, so any existing number is kept.
            creditCardPageModel.selectCreditCard?.cardNum = cardInputCache?.cardInfoModel?.cardNameModel?.bankCardNO
        }

        //ExpireDate
        if (cardInputItemModel?.isNeedExpireDate == true) {
            creditCardPageModel?.selectCreditCard?.expireDate = cardInputCache?.expireDate
        } else {
            // A field that is not needed is cleared to an empty string rather than left with its
            // previous value.
            creditCardPageModel?.selectCreditCard?.expireDate = ""
        }
        //CVV
        if (cardInputItemModel?.isNeedCvv == true) {
            creditCardPageModel?.cvvNo = cardInputCache?.cvv
        } else {
            creditCardPageModel?.cvvNo = ""
        }
        //CardHolder
        if (cardInputItemModel?.isNeedName == true) {
            creditCardPageModel?.cardHolderName = cardInputCache?.cardHolder
        } else {
            creditCardPageModel?.cardHolderName = ""
        }

        //BankCountry
        if (cardInputItemModel?.isNeedCardIssuingCountry == true) {
            creditCardPageModel?.cardBankCountry = cardInputCache?.cardBankCountry
        } else {
            creditCardPageModel?.cardBankCountry = ""
        }
        //Bank
        if (cardInputItemModel?.isNeedIssuingBank == true) {
            creditCardPageModel?.cardBank = cardInputCache?.cardBank
        } else {
            creditCardPageModel?.cardBank = ""
        }
        //Address
        if (cardInputItemModel?.isNeedBillAddress == true) {
            creditCardPageModel?.billAddress = cardInputCache?.billAddress
        } else {
            // A field that is not needed is reset to a fresh empty model instead of null.
            creditCardPageModel?.billAddress = BillAddressViewModel()
        }
        //IDCARD
        if (cardInputItemModel?.isNeedIdType == true || cardInputItemModel?.isNeedIdCardNumber == true) {
            creditCardPageModel?.idCard = cardInputCache?.idCardChildModel
            creditCardPageModel?.idCard?.iDCardNo = cardInputCache?.idCardChildModel?.iDCardNo
        } else {
            creditCardPageModel?.idCard = IDCardChildModel()
        }

        //PhoneNO
        if (cardInputItemModel?.isNeedMobilePhone == true) {
            creditCardPageModel?.selectCreditCard?.phoneNO = cardInputCache?.phoneNO
        } else {
            creditCardPageModel?.selectCreditCard?.phoneNO = ""
        }

        //VerifyNO
        if (cardInputItemModel?.isNeedPhoneVerifyCode == true) {
            creditCardPageModel?.verifyNo = cardInputCache?.verifyCode
        } else {
            creditCardPageModel?.verifyNo = ""
            // When no verify code is needed, the reference ID is cleared together with the verify
            // number.
            creditCardPageModel?.selectCreditCard?.referenceID = ""
        }
    }

    /**
     * Both cards must be present and neither may be new. Two new cards never match, even when
     * their IDs are equal.
     */
    fun isSameCard(card: CreditCardViewItemModel?, otherCard: CreditCardViewItemModel?): Boolean {
        return card != null && otherCard != null &&
                !otherCard.isNewCard && !card.isNewCard && card.cardInfoId.equals(otherCard.cardInfoId)
    }

    /**
     * Compares the live pay info with its clone. Any missing pay info or selected card counts as a
     * change.
     */
    fun isPayInfoChanged(payInfo: PayInfoModel?, payInfoClone: PayInfoModel?): Boolean {
        val selectCard = payInfo?.selectCardModel
        val selectCardClone = payInfoClone?.selectCardModel

        if (payInfo == null || payInfoClone == null || selectCard == null || selectCardClone == null) {
            return true
        }
        // 付款方式改变
        if (payInfo.selectPayType != payInfoClone.selectPayType) {
            return true
        }
        // 选择不同的信用卡，比较 brandId
        if (selectCard.brandId != selectCardClone.brandId) {
            return true
        }
        // cardInfoId 均为空时，卡号相同或卡号为空视为未改变
        if (selectCard.cardInfoId.isNullOrBlank() && selectCardClone.cardInfoId.isNullOrBlank() &&
            (selectCard.cardNum == selectCardClone.cardNum
                    || selectCard.cardNum.isNullOrBlank())
        ) {
            return false
        }
        // cardInfoId 相同且不为空时视为未改变
        if (!selectCard.cardInfoId.isNullOrBlank() && selectCard.cardInfoId == selectCardClone.cardInfoId) {
            return false
        }
        // All remaining cases count as a change, for example one blank ID and one set ID.
        return true
    }
}

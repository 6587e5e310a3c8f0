/*
 * Adapts one bound bank card, a BindCardInformationModel, to the PayMethodItem interface used by
 * the fast-pay list. The title and discount depend on isQuickPay, so setPageTag must run before
 * they are read. The secondary line is shown when the order amount exceeds the card limit or
 * isPeriodValid holds for the card bitmap, balance and order amount. getSecondaryText picks its
 * tip with the same two checks in the same order.
 */
package ctrip.android.pay.fastpay.payitem

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.paymethod.AbstractCardPayItem
import ctrip.android.pay.fastpay.paymethod.PayMethodItem.IconInfo
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.DiscountFilterUtil
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.fastpay.utils.isExceedLimit
import ctrip.android.pay.fastpay.utils.isPeriodValid
import ctrip.android.pay.foundation.server.model.BindCardInformationModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.text.CharsSplitter
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getString

class BankCardPayItem(
        val bankInfo: BindCardInformationModel,
        private val mCacheBean: FastPayOrderModel
) : AbstractCardPayItem() {
    override val itemId: String
        get() = bankInfo.sCardInfoId

    override val iconUrl: String
        get() = mCacheBean.icoResourceUrl

    override fun getTitle(): CharSequence {
        return if (isQuickPay) {
            FastPayTextUtils.getCardNoticeText(mCacheBean, bankInfo)
        } else {
            FastPayTextUtils.getCardDescription(bankInfo)
        }
    }

    override fun getSubtitle(): CharSequence {
        return ""
    }

    override fun getIconInfo(): IconInfo {
        // cardBitmap becomes the icon flags, so bit 0x100 makes getBankCode return its fixed code
        // instead of bankcode; a null bankcode becomes an empty string.
        return IconInfo(bankInfo.bankcode?:"", bankInfo.cardBitmap)
    }

    override val isPrimaryTextShown: Boolean
        get() = false

    override fun getPrimaryText(): CharSequence = ""

    override val isSecondaryTextShown: Boolean
        get() = isExceedLimit(mCacheBean.orderInfo.mainOrderAmount.priceValue,
                bankInfo.limitAmount.priceValue)
                || isPeriodValid(bankInfo.cardBitmap, bankInfo.balance.priceValue,
                mCacheBean.orderInfo.mainOrderAmount.priceValue)

    override fun getSecondaryText(): CharSequence {
        var tips = ""
        // The limit check wins when both conditions hold; if neither holds, tips stays empty and
        // an empty span is returned.
        if (isExceedLimit(mCacheBean.orderInfo.mainOrderAmount.priceValue, bankInfo.limitAmount.priceValue)) {
            tips = FastPayTextUtils.getFastLimitAmountRemind(mCacheBean, isQuickPay,
                    bankInfo.limitAmount.priceValue)
        } else if (isPeriodValid(bankInfo.cardBitmap, bankInfo.balance.priceValue, mCacheBean.orderInfo.mainOrderAmount.priceValue)) {
            // Quick-pay pages use a different balance string resource from other pages.
            tips = if (isQuickPay) {
                getString(R.string.pay_foundation_balance_not_enough_change_pay_type)
            } else {
                getString(R.string.pay_foundation_balance_not_enough)
            }
        }
        return CharsHelper.MultiSpanBuilder().apply {
            appendAppearance(tips, R.style.pay_text_12_384A5E)
        }.build()
    }

    override val flags: Int
        get() = 2

    override val discountInfo: PDiscountInformationModel?
        get() {
            // In quick pay the order's selected discount is used as is; otherwise the discount is
            // matched by the card's own supportedDiscountKeys against the order's discount list.
            val discount: PDiscountInformationModel?
            discount = if (isQuickPay) {
                mCacheBean.selectedDiscount
            } else {
                DiscountFilterUtil.findDiscountByKey(mCacheBean.discountList, CharsSplitter(bankInfo.supportedDiscountKeys))
            }
            return discount
        }
}

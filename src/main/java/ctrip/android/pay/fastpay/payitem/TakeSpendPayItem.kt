/*
 * Adapts the finance-extend payment data held in a FastPayOrderModel into the display values a
 * PayMethodItem needs: title, subtitle, icon, warning texts, flags and discount. Most getters
 * branch on TakeSpendInfoUtil.isStatusBit16 of financeExtendPayWayInfo, switching between a built
 * title showing the usable balance and configured texts fetched with getItemValue. Titles and
 * discount also branch on the inherited isQuickPay. Every value is recomputed from the shared
 * cache bean on each call, so the item reflects whatever the bean holds at that moment.
 */
package ctrip.android.pay.fastpay.payitem

import ctrip.android.pay.business.image.TakeSpendInfoUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.DiscountFilterUtil
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.fastpay.utils.isExceedLimit
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.text.CharsSplitter
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.foundation.util.StringUtil

class TakeSpendPayItem(
    private val mCacheBean : FastPayOrderModel
) : PayMethodItem() {
    override val itemId: String get() {
        return ""
    }

    override val iconUrl: String get() {
        return ""
    }

    /**
     * Both branches return the estimated-balance title when status bit 16 is set; isQuickPay only
     * decides what shows otherwise: configured item 41 in quick-pay mode, a built balance title in
     * the other mode.
     */
    override fun getTitle(): CharSequence {
        return if (isQuickPay) {
            getTakeSpendTitle()
        } else {
            buildBalanceTitle()
        }
    }

    private fun getTakeSpendTitle(): CharSequence {
        return if (TakeSpendInfoUtil.isStatusBit16(mCacheBean.financeExtendPayWayInfo)) {
            buildEstimatedBalanceTitle()
        } else {
            mCacheBean.getItemValue(41)
        }
    }

    private fun buildBalanceTitle(): CharSequence {
        return if (TakeSpendInfoUtil.isStatusBit16(mCacheBean.financeExtendPayWayInfo)) {
            buildEstimatedBalanceTitle()
        } else {
            val takeSpendName = getString(R.string.pay_fast_pay_use_take_spend)
            val title =
                takeSpendName + "(额度 ${getString(R.string.pay_rmb)}${mCacheBean.financeExtendPayWayInfo.canUsedBalance.priceValue.let { toDecimalString(it) }})"
            // The span starts right after the name, so only the parenthesised amount gets the
            // pay_text_14_666666 appearance; with a name of length 4, characters 4 up to the end
            // are styled.
            CharsHelper.SpanBuilder(title).appearanceSpanFrom(
                takeSpendName.length,
                title.length,
                R.style.pay_text_14_666666
            ).build()
        }
    }

    /**
     * Same layout as the plain balance title but with the 预计额度 label; the amount is canUsedBalance
     * formatted by toDecimalString.
     */
    private fun buildEstimatedBalanceTitle(): CharSequence {
        val takeSpendName = getString(R.string.pay_fast_pay_use_take_spend)
        val title =
            takeSpendName + "(预计额度 ${getString(R.string.pay_rmb)}${mCacheBean.financeExtendPayWayInfo.canUsedBalance.priceValue.let { toDecimalString(it) }})"
        return CharsHelper.SpanBuilder(title).appearanceSpanFrom(
            takeSpendName.length,
            title.length,
            R.style.pay_text_14_666666
        ).build()
    }

    override fun getSubtitle(): CharSequence {
        return if (TakeSpendInfoUtil.isStatusBit16(mCacheBean.financeExtendPayWayInfo)) {
            getActivationDescription()
        } else {
            mCacheBean.getItemValue(44)
        }
    }

    /**
     * Prefers the configured text under key 31002001-T-LoanPay and falls back to the bundled
     * string resource when that text is empty.
     */
    fun getActivationDescription(): String {
        var desText = mCacheBean.getItemValue("31002001-T-LoanPay")
        if (StringUtil.isEmpty(desText)) {
            desText = getString(R.string.pay_take_spend_activation_desc_fast_pay)
        }
        return desText
    }

    /**
     * Only with status bit 16 set does this return configured item 53; otherwise it returns an
     * empty string.
     */
    fun getDisplayNote(): String {
        return if (TakeSpendInfoUtil.isStatusBit16(mCacheBean.financeExtendPayWayInfo)) {
            mCacheBean.getItemValue(53)
        } else {
            ""
        }
    }

    override fun getIconInfo(): IconInfo {
        return IconInfo(R.drawable.pay_business_take_spend_logo)
    }

    /**
     * Controlled by status bit 4; the text shown is the fixed maintenance string from
     * getPrimaryText.
     */
    override val isPrimaryTextShown: Boolean get() {
        return TakeSpendInfoUtil.isStatusBit4(mCacheBean.financeExtendPayWayInfo)
    }

    override fun getPrimaryText(): CharSequence {
        return getString(R.string.pay_fast_pay_take_spend_maintenance)
    }

    /**
     * Compares the order's main amount with the usable balance through isExceedLimit;
     * getSecondaryText supplies the reminder shown in that case.
     */
    override val isSecondaryTextShown: Boolean get() {
        return isExceedLimit(
            mCacheBean.orderInfo.mainOrderAmount.priceValue,
            mCacheBean.financeExtendPayWayInfo.canUsedBalance.priceValue
        )
    }

    override fun getSecondaryText(): CharSequence {
        val fastLimitRemind = FastPayTextUtils.getFastLimitRemind(mCacheBean, isQuickPay)
        return CharsHelper.MultiSpanBuilder()
            .appendAppearance(fastLimitRemind, R.style.pay_text_12_384A5E).build()
    }

    override val flags: Int get() {
        return 1024
    }

    /**
     * In quick-pay mode the discount already selected on the bean is reused; otherwise
     * discountList is searched with the keys in supportedDiscountKeys, split by CharsSplitter, and
     * the result may be null.
     */
    override val discountInfo: PDiscountInformationModel? get() {
        return if (isQuickPay) {
            mCacheBean.selectedDiscount
        } else {
            DiscountFilterUtil.findDiscountByKey(
                mCacheBean.discountList,
                CharsSplitter(mCacheBean.financeExtendPayWayInfo.supportedDiscountKeys)
            )
        }
    }

}

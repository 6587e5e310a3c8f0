/*
 * Builds the Alipay entry of the fast-pay method list for the shared PayMethodItem rendering. Each
 * getter looks up the third-party pay model for brandId through FastPayTextUtils.findThirdPayModel
 * on every call, so nothing is cached and the texts follow the current order model. Bit 0x2 of
 * that model's status switches the title, subtitle and icon together, and a missing model counts
 * as status 0. The page tag set on the base class decides, through isQuickPay, which title source
 * and which discount lookup are used.
 */
package ctrip.android.pay.fastpay.payitem

import android.text.TextUtils
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.paymethod.PayMethodItem
import ctrip.android.pay.fastpay.paymethod.PayMethodItem.IconInfo
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.DiscountFilterUtil
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.fastpay.utils.isExceedLimit
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.text.CharsSplitter
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getString

class AlipayPayItem(
        private val mCacheBean: FastPayOrderModel
) : PayMethodItem() {

    override val itemId = ""

    override val iconUrl = ""

    /**
     * Fixed brand key used for every model lookup in this class; QuickPayPresenter checks the same
     * key, compared ignoring case.
     */
    val brandId: String
        get() = "AlipayQuick"

    override fun getTitle(): CharSequence {
        val titleText = if (isQuickPay) {
            mCacheBean.getItemValue(31)
        } else {
            // Outside quick pay, a configured text under this key wins; TextUtils.isEmpty treats
            // both null and an empty value as absent, so either falls back to the string resource.
            val payAtWindowTitle = mCacheBean.getItemValue("31002001-T-Alipay")
            var defaultTitle = getString(R.string.pay_fast_pay_use_alipay_no_psd)
            if (!TextUtils.isEmpty(payAtWindowTitle)) {
                defaultTitle = payAtWindowTitle
            }
            defaultTitle
        }

        // status 含 0x2 标记时改用对应的展示文案
        val payModel = FastPayTextUtils.findThirdPayModel(mCacheBean, brandId)
        if ((payModel?.status ?: 0) and 2 != 0) {
            return mCacheBean.getItemValue(55)
        }
        return titleText
    }

    override fun getSubtitle(): CharSequence {
        val subtitleStr: CharSequence
        val payModel = FastPayTextUtils.findThirdPayModel(mCacheBean, brandId)
        // As in getTitle, a missing model counts as status 0 here.
        if ((payModel?.status ?: 0) and 2 != 0) {
            subtitleStr = mCacheBean.getItemValue(56)
        } else {
            subtitleStr = mCacheBean.getItemValue(46)
        }
        return subtitleStr
    }

    override fun getIconInfo(): IconInfo {
        var iconRes = IconInfo(R.color.pay_icon_alipay_color, R.raw.pay_icon_alipay_64_svg)
        val payModel = FastPayTextUtils.findThirdPayModel(mCacheBean, brandId)
        if ((payModel?.status ?: 0) and 2 != 0) {
            iconRes = IconInfo(R.drawable.pay_fast_pay_alipay_point)
        }
        return iconRes
    }

    override val isPrimaryTextShown: Boolean
        get() = false

    override fun getPrimaryText(): CharSequence = ""

    override val isSecondaryTextShown: Boolean
        get() {
            val payModel = FastPayTextUtils.findThirdPayModel(mCacheBean, brandId)
            // Requires a model; with none, the secondary line stays hidden even when the order
            // amount is large.
            return payModel != null && isExceedLimit(mCacheBean.orderInfo.mainOrderAmount.priceValue,
                    payModel.limitAmount.priceValue)
        }

    override fun getSecondaryText(): CharSequence {
        val payModel = FastPayTextUtils.findThirdPayModel(mCacheBean, brandId)
        // getDescription calls this only after isSecondaryTextShown returned true, and that
        // requires a non-null model.
        val limitRemind = FastPayTextUtils.getFastLimitAmountRemind(mCacheBean, isQuickPay, payModel.limitAmount.priceValue)
        return CharsHelper.MultiSpanBuilder().apply {
            appendAppearance(limitRemind, R.style.pay_text_12_384A5E)
        }.build()
    }

    override val flags: Int
        get() = 128

    override val discountInfo: PDiscountInformationModel?
        get() {
            val payModel = FastPayTextUtils.findThirdPayModel(mCacheBean, brandId)
            val discount: PDiscountInformationModel?
            discount = if (isQuickPay) {
                mCacheBean.selectedDiscount
            } else {
                // Without a model the result is null, so getDescription skips the discount branch
                // and shows the subtitle instead.
                payModel?.let { DiscountFilterUtil.findDiscountByKey(mCacheBean.discountList, CharsSplitter(it.supportedDiscountKeys)) }
            }
            return discount
        }
}

/*
 * Describes the WeChat quick-pay option, combining configured texts from the shared
 * FastPayOrderModel with the third-pay model that FastPayTextUtils.findThirdPayModel looks up by
 * the WechatQuick channel code. That lookup is repeated in each getter rather than cached. Bit 2
 * of the model's status switches title, subtitle and icon to alternate configured texts and a
 * different drawable. Subtitle, icon, secondary text and, outside quick-pay mode, discountInfo
 * dereference the model with !!, so they throw if no model is found, while the title and the limit
 * check treat a missing model as the default case.
 */
package ctrip.android.pay.fastpay.payitem

import android.text.TextUtils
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

class WechatPayItem(
    private val mCacheBean : FastPayOrderModel
) : PayMethodItem() {
    override val itemId: String get() {
        return ""
    }

    override val iconUrl: String get() {
        return ""
    }

    /**
     * Without a third-pay model no limit reminder is shown; otherwise the main order amount is
     * checked against the model's limitAmount.
     */
    override val isSecondaryTextShown: Boolean get() {
        val thirdPayModel = FastPayTextUtils.findThirdPayModel(mCacheBean, getChannelCode())
        return if (thirdPayModel != null) {
            isExceedLimit(
                mCacheBean.orderInfo.mainOrderAmount.priceValue,
                thirdPayModel.limitAmount.priceValue
            )
        } else false
    }

    override val discountInfo: PDiscountInformationModel? get() {
        val thirdPayModel = FastPayTextUtils.findThirdPayModel(mCacheBean, getChannelCode())
        return if (isQuickPay) {
            mCacheBean.selectedDiscount
        } else {
            DiscountFilterUtil.findDiscountByKey(
                mCacheBean.discountList,
                CharsSplitter(thirdPayModel!!.supportedDiscountKeys)
            )
        }
    }

    /**
     * Order matters: the mode-based text is chosen first, then bit 2 of the status overrides it
     * with configured item 57. Outside quick-pay mode, the configured text under 31002001-T-WeChat
     * replaces the bundled default only when non-empty.
     */
    override fun getTitle(): CharSequence {
        var titleText: String
        if(isQuickPay) {
            titleText = mCacheBean.getItemValue(25)
        } else {
            val desc = mCacheBean.getItemValue("31002001-T-WeChat")
            titleText = getString(R.string.pay_fast_pay_use_wechat_no_psd)
            if (!TextUtils.isEmpty(desc)) {
                titleText = desc
            }
        }
        val thirdPayModel = FastPayTextUtils.findThirdPayModel(mCacheBean, getChannelCode())
        if ((thirdPayModel != null) && (thirdPayModel.status and 2) == 2) {
            titleText = mCacheBean.getItemValue(57)
        }
        return titleText
    }

    override fun getSubtitle(): CharSequence {
        return (FastPayTextUtils.findThirdPayModel(
            mCacheBean,
            getChannelCode()
        )!!.let {
            if ((it.status and 2) == 2) {
                mCacheBean.getItemValue(58)
            } else {
                mCacheBean.getItemValue(45)
            }
        })
    }

    override fun getIconInfo(): IconInfo {
        return FastPayTextUtils.findThirdPayModel(
            mCacheBean,
            getChannelCode()
        )!!.let {
            if ((it.status and 2) == 2) {
                IconInfo(R.drawable.pay_fast_pay_wechat_point)
            } else {
                // Without bit 2 the icon is built from a color resource and a raw icon resource
                // instead of a single drawable.
                IconInfo(R.color.pay_icon_wechat_green, R.raw.pay_icon_ico_wechat)
            }
        }
    }

    override val isPrimaryTextShown: Boolean get() {
        return false
    }

    override fun getPrimaryText(): CharSequence {
        return ""
    }

    override fun getSecondaryText(): CharSequence {
        val thirdPayModel = FastPayTextUtils.findThirdPayModel(mCacheBean, getChannelCode())
        // The limit passed to the reminder comes explicitly from the third-pay model's
        // limitAmount.
        val fastLimitRemind = FastPayTextUtils.getFastLimitAmountRemind(
            mCacheBean,
            isQuickPay,
            thirdPayModel!!.limitAmount.priceValue
        )
        return CharsHelper.MultiSpanBuilder()
            .appendAppearance(fastLimitRemind, R.style.pay_text_12_384A5E).build()
    }

    /**
     * Key used for every findThirdPayModel lookup in this class.
     */
    fun getChannelCode(): String {
        return "WechatQuick"
    }

    override val flags: Int get() {
        return 256
    }

}

/*
 * Picks the pay way to preselect for an order and then opens the quick-pay half screen. start
 * first tries the first entry of bindSelectPayTypes, matching it to a bound card or else to a pay
 * way by its payment way id. If nothing matches, it falls back to the bound card whose cardBitmap
 * has bit 1 set, or to the first bound card. If the type is still 0 and the quick-option checks
 * allow it, one quick option is chosen. Every choice is written into mCacheBean.selectedPayInfo,
 * which openFastPayPage then reads to pick the page tag before showing FastPayFragment.
 */
package ctrip.android.pay.fastpay.fragment

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.fragment.gotoHalfFragment
import ctrip.android.pay.business.fragment.removeAllHalfScreenFragments
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.FastPayFragmentConfig
import ctrip.android.pay.fastpay.utils.FastPayWidgetUtil
import ctrip.android.pay.fastpay.utils.FastPayTextUtils.hasMultipleQuickPayOptions
import ctrip.android.pay.fastpay.utils.FastPayTextUtils.hasQuickPayOptions
import ctrip.android.pay.fastpay.utils.FastPayTextUtils.hasWalletBinding
import ctrip.android.pay.fastpay.utils.FastPayTextUtils.isAlipayQuickAvailable
import ctrip.android.pay.fastpay.utils.FastPayTextUtils.isTouchPayAvailable
import ctrip.android.pay.fastpay.utils.FastPayTextUtils.isWechatQuickAvailable
import ctrip.android.pay.fastpay.utils.showChangeCardFragment
import ctrip.android.pay.fastpay.utils.updatePayTypeSelection
import ctrip.android.pay.foundation.util.CreditCardUtil

/**
 * 快捷支付页面的启动入口
 */
object FastPayHelper {

    /** The helper as Java callers name it (`FastPayHelper.instance`). */
    @JvmField
    val instance = this

    /**
     * The card step (1001): opens the change-card half screen with the pay ways the order offers
     * (its bound cards among them) and the add-card entry.
     */
    fun choiceSelectedCard(context: FragmentActivity, fragmentManager: FragmentManager, mCacheBean: FastPayOrderModel) {
        showChangeCardFragment(fragmentManager, mCacheBean, FastPayFragmentConfig.PayDisplayType.deductionType())
    }

    /**
     * Changes mCacheBean.selectedPayInfo in place before opening the page. A selectPayType that is
     * already nonzero is kept by the single-option step, but the card steps above it can still
     * overwrite it with 2.
     */
    fun start(context: FragmentActivity, mCacheBean: FastPayOrderModel) {
        // listResultCode 7 always skips the preferred-card lookup and goes straight to the default bound
        // card.
        if (mCacheBean.listResultCode == 7
            || !selectCardFromList(mCacheBean)
        ) {
            // 选中默认的绑定卡

            selectDefaultBindCard(mCacheBean)
        }

        // This block runs only when neither card step chose a type, for example when no card is
        // bound and no preferred entry matched. The checks go WeChat, Alipay, touch pay, then
        // wallet, so the first available one wins; if none passes, the type stays 0.
        if (mCacheBean.selectedPayInfo.selectPayType == 0
            && hasQuickPayOptions(mCacheBean) && !hasMultipleQuickPayOptions(mCacheBean)
        ) {
            if (isWechatQuickAvailable(mCacheBean)) {
                mCacheBean.selectedPayInfo.selectPayType = 256
            } else if (isAlipayQuickAvailable(mCacheBean)) {
                mCacheBean.selectedPayInfo.selectPayType = 128
            } else if (isTouchPayAvailable(mCacheBean)) {
                mCacheBean.selectedPayInfo.selectPayType = 1024
            } else if (hasWalletBinding(mCacheBean)) {
                mCacheBean.selectedPayInfo.selectPayType = 1
            }
        }
        // With selectPayType still 0, the page opens under the pay_main_quickpay tag instead of
        // pay_quickpay.
        openFastPayPage(context, mCacheBean)
    }

    fun openFastPayPage(context: FragmentActivity, mCacheBean: FastPayOrderModel) {
        // 设置Widget
        with(FastPayWidgetUtil) {
            // Both widget builders get the order model before the type check and before any
            // fragment is shown.
            buildWithholdModel(mCacheBean)
            buildHeaderModel(mCacheBean, context)
        }
        val tag: String
        // A nonzero type means a pay way was preselected, so the chosen type and selectedCard are
        // applied through updatePayTypeSelection before the fragment is created.
        if (mCacheBean.selectedPayInfo.selectPayType != 0) {
            // 有首选就选择首选,直接进入快捷支付首页
            updatePayTypeSelection(mCacheBean, mCacheBean.selectedPayInfo.selectPayType, mCacheBean.selectedPayInfo.selectedCard)
            tag = "pay_quickpay"
        } else {
            tag = "pay_main_quickpay"
        }
        // Half screens already on the activity's manager are removed before the new
        // FastPayFragment is added.
        removeAllHalfScreenFragments(context.supportFragmentManager)
        gotoHalfFragment(
            context.supportFragmentManager,
            FastPayFragment.create(tag),
            mCacheBean
        )
    }

    /**
     * 从绑卡列表中取优先选择的卡
     */
    private fun selectCardFromList(cacheBean: FastPayOrderModel): Boolean {
        // An empty preference list yields false, which sends start to selectDefaultBindCard.
        if (CommonUtil.isListEmpty(cacheBean.bindSelectPayTypes)) {
            return false
        }
        val model = cacheBean.bindSelectPayTypes[0]
        // Without a usable card id, or when no card is bound, the first preferred entry
        // is matched by payment way instead of by card.
        if (CreditCardUtil.isIllegalsCardinfoId(model.sCardInfoId) && model.cardInfoId == 0 || !cacheBean.hasBindCard) {
            // The way match's result is returned as is, so a failed match also sends start to the
            // default card.
            return selectPayTypeByPaymentWay(cacheBean, model.paymentWayID)
        } else {
            // A bound card matches when its sCardInfoId equals a usable preferred sCardInfoId, or
            // when its cardInfoId equals a nonzero preferred cardInfoId. For example, preferred
            // cardInfoId 0 with a legal sCardInfoId can match only by the string id. The first
            // match in list order wins.
            for (bindCardModel in cacheBean.bankCardInfo.bindCardList) {
                if (bindCardModel.sCardInfoId == model.sCardInfoId && !CreditCardUtil.isIllegalsCardinfoId(model.sCardInfoId)
                    || bindCardModel.cardInfoId == model.cardInfoId && model.cardInfoId != 0
                ) {
                    cacheBean.selectedPayInfo.selectedCard = bindCardModel.clone()
                    // Type 2 always goes together with a selectedCard; selectDefaultBindCard sets
                    // the same pair.
                    cacheBean.selectedPayInfo.selectPayType = 2
                    return true
                }
            }
        }
        // Reached when cards are bound but none matches the preferred ids, so start falls back to
        // the default card.
        return false
    }

    /**
     * 按首选的支付方式ID选择 LoanPay、三方快捷支付或钱包
     */
    private fun selectPayTypeByPaymentWay(cacheBean: FastPayOrderModel, paymentWayID: String): Boolean {
        // Each branch needs both the way to be available on the order and the preferred id to fit.
        // LoanPay and Wallet compare the id text directly, while WeChat and Alipay look the id up
        // in thirdPayList.
        return if (isTouchPayAvailable(cacheBean) && paymentWayID.equals(
                "LoanPay",
                ignoreCase = true
            )
        ) {
            // LoanPay首选
            cacheBean.selectedPayInfo.selectPayType = 1024
            true
        } else if (isWechatQuickAvailable(cacheBean) && matchThirdPay(
                cacheBean,
                paymentWayID,
                "WechatQuick"
            )
        ) {
            // 微信首选
            cacheBean.selectedPayInfo.selectPayType = 256
            true
        } else if (isAlipayQuickAvailable(cacheBean) && matchThirdPay(
                cacheBean,
                paymentWayID,
                "AlipayQuick"
            )
        ) {
            // 支付宝首选
            cacheBean.selectedPayInfo.selectPayType = 128
            true
        } else if (hasWalletBinding(cacheBean) && "Wallet".equals(
                paymentWayID,
                ignoreCase = true
            )
        ) {
            // 钱包
            cacheBean.selectedPayInfo.selectPayType = 1
            true
        } else false
    }

    /**
     * 支付方式ID对应的三方支付是否是指定的品牌
     *
     * @param cacheBean       store
     * @param paymentWayID    有可能是微信，有可能是支付宝
     * @param brandIdEnumName WechatQuick、AlipayQuick
     * @return
     */
    private fun matchThirdPay(
        cacheBean: FastPayOrderModel,
        paymentWayID: String,
        brandIdEnumName: String
    ): Boolean {
        // Only the first thirdPayList entry whose paymentWayID equals the given id (ignoring case)
        // decides, by its brandId; later entries with the same id are never checked, and an empty
        // list gives false.
        val thirdPaySize = cacheBean.thirdPayList.size
        for (i in 0 until thirdPaySize) {
            if (paymentWayID.equals(cacheBean.thirdPayList[i].paymentWayID, ignoreCase = true)) {
                return cacheBean.thirdPayList[i].brandId.equals(brandIdEnumName, ignoreCase = true)
            }
        }
        return false
    }

    /**
     * 选择默认绑定卡
     */
    private fun selectDefaultBindCard(cacheBean: FastPayOrderModel) {
        // With no bound card no card is preselected and the pay type stays unchanged.
        if (!cacheBean.hasBindCard) {
            return
        }
        var isContain = false
        for (bindcard in cacheBean.bankCardInfo.bindCardList) {
            // Bit 1 of cardBitmap marks the default card. For example, cardBitmap 3 (3 and 1 = 1)
            // qualifies, while 2 does not; the first such card in list order is taken.
            if ((bindcard.cardBitmap and 1) == 1) {
                cacheBean.selectedPayInfo.selectedCard = bindcard.clone()
                cacheBean.selectedPayInfo.selectPayType = 2
                isContain = true
                break
            }
        }
        // 没有默认卡时选第一张绑定卡
        if (!isContain && !CommonUtil.isListEmpty(cacheBean.bankCardInfo.bindCardList)) {
            cacheBean.selectedPayInfo.selectedCard = cacheBean.bankCardInfo.bindCardList[0].clone()
            cacheBean.selectedPayInfo.selectPayType = 2
        }
    }
}

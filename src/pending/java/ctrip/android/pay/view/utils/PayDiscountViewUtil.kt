package ctrip.android.pay.view.utils

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.server.model.PointRuleModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.viewmodel.PayPointCardItemModel
import java.util.concurrent.Semaphore

object PayDiscountViewUtil {

    /**
     * 为积分规则查找匹配的银行卡
     *
     * @param pointRule 积分规则
     * @param cacheBean 支付状态缓存，包含用户的银行卡列表
     * @return 匹配的卡列表，可能为空
     */
    private fun findCardsForPointRule(pointRule: PointRuleModel, cacheBean: PaymentState): List<CreditCardViewItemModel>? {
        val cardList: List<CreditCardViewItemModel> = cacheBean.creditCardViewItemModelList
        // The non-null assertion throws if the rule has no use amount, so callers must only pass
        // rules that carry one.
        val usedAmount: Long = pointRule.getUseAmountLong()!!
        val needAmount: Long = pointRule.consumePoint.toLong()
        val matchedCards: MutableList<CreditCardViewItemModel> = ArrayList()

        for (card in cardList) {
            var minAvailableAmount: Long = card.availableAmount
            // For tip types 0 and 5 the rule's points are taken off first, capped at the card's
            // regular amount; e.g. available 5000, need 800, regular 300 gives 4700.
            if (card.dAmountTipType == 0 || card.dAmountTipType == 5) {
                minAvailableAmount -= Math.min(
                    needAmount, card.regularAvailableAmount
                )
            }
            // Add-points credit cards override the adjusted value with bigAvailableAmount, so the
            // tip-type deduction never applies to them.
            if (card.isAddPointsForCredit) {
                minAvailableAmount = card.bigAvailableAmount
            }
            // A card matches only on exact equality with the rule's use amount; a near miss is not
            // included.
            if (usedAmount == minAvailableAmount) {
                matchedCards.add(card)
            }
        }

        return matchedCards
    }

    class LoadPointCardsTask(
        private val pointRules: ArrayList<PointRuleModel>,
        private val cacheBean: PaymentState,
        private val cardList: MutableList<PayPointCardItemModel>,
        private val semaphore: Semaphore
    ) : Runnable {

        override fun run() {
            // A rule with no matching card still yields one item with null cardData, so every rule
            // appears at least once.
            for (pointRule in pointRules) {
                val cards: List<CreditCardViewItemModel>? =
                    PayDiscountViewUtil.findCardsForPointRule(pointRule, cacheBean)
                if (cards.isNullOrEmpty()) {
                    val payPointCardItemModel = PayPointCardItemModel()
                    payPointCardItemModel.pointRule = pointRule
                    cardList.add(payPointCardItemModel)
                } else {
                    for (cardItem in cards) {
                        val payPointCardItemModel = PayPointCardItemModel()
                        payPointCardItemModel.cardData = cardItem
                        payPointCardItemModel.pointRule = pointRule
                        cardList.add(payPointCardItemModel)
                    }
                }
            }
            // 按 cardData 是否为 null 分组，有数据的在前，null 在后
            // 同组内按 pointRule.sortNo 排序（无规则时为 0），数字越小越靠前
            cardList.sortWith(compareBy<PayPointCardItemModel>(
                { it.cardData == null },
                { it.pointRule?.sortNo ?: 0 }
            ))
            // Release comes after the sort so a thread waiting on the semaphore sees the finished
            // list; an exception earlier would skip the release.
            semaphore.release()
        }
    }

    class ShowToastTask(private val stringResId: Int) : Runnable {
        override fun run() {
            CommonUtil.showToast(getString(stringResId))
        }
    }
}

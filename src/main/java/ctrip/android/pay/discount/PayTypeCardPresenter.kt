/*
 * Picks a bank card for the pay type fragment from a card list. Callers must set that list and the
 * selected card before calling the other methods. removeSelectedCard drops the current selection
 * from the list. selectCardWithinLimit scans the list in order and hands the first usable card to
 * the view; when no card is usable, it resets the view's pay data and layout. The setter keeps the
 * caller's list object, so removals change that list too.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.view.fragment.PayTypeFragment
import ctrip.business.handle.PriceType

/**
 * 选择卡列表逻辑实现。
 */
class PayTypeCardPresenter : CommonPresenter<PayTypeFragment?>() {
    /**
     * 当前选中卡。
     */
    private var selectedCard: CreditCardViewItemModel? = null
    /**
     * 可选卡列表。
     */
    private var cardList: MutableList<CreditCardViewItemModel?>? = null

    fun setSelectedCard(selectedCard: CreditCardViewItemModel?) {
        this.selectedCard = selectedCard
    }

    fun setCardList(cardList: MutableList<CreditCardViewItemModel?>?) {
        this.cardList = cardList
    }

    /**
     * 移除当前选中的卡号。
     */
    fun removeSelectedCard() {
        // Only the first card whose cardInfoId equals the selected card's is removed, and two null
        // ids count as equal. selectedCard itself stays set.
        if (selectedCard == null) return
        val id: String? = selectedCard!!.cardInfoId
        if (cardList == null) {
            return
        }
        var iterator = cardList!!.iterator()
        while (iterator.hasNext()) {
            val card = iterator.next()
            if (id == card!!.cardInfoId) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * 查找可用卡(符合价格限制)。
     */
    fun selectCardWithinLimit(totalPayAmount: PriceType?) {
        // A zero maxPayLimitAmount means no limit, and a null total counts as 0. For example, a
        // total of 60000 against a limit of 50000 skips the card, while a limit of 0 always
        // passes. Cards with isCardSwitch set are skipped as well.
        if (cardList == null) {
            return
        }
        var selectedCardModel: CreditCardViewItemModel? = null
        for (card in cardList!!) {
            val moreThanPayLimit = if (card!!.maxPayLimitAmount.priceValue == 0L
            ) false
            else (totalPayAmount?.priceValue ?: 0L) > card.maxPayLimitAmount.priceValue
            if (!card.isCardSwitch && !moreThanPayLimit) {
                selectedCardModel = card
                break
            }
        }
        if (selectedCardModel == null) {
            //无可用卡，重置已选择的支付方式
            val payInfoModel = PayInfoModel()
            view?.updateSelectPayData(payInfoModel)
            view?.initDefaultPayInfoLayout()
        } else {
            view?.onBankSelected(selectedCardModel, true, null)
        }
    }
}

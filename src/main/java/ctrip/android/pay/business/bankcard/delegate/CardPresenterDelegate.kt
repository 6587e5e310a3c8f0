/*
 * Joins a card presenter and a submit callback into one object through Kotlin delegation, and adds
 * saving and loading of card form data in CardDataCache. Each new delegate turns both
 * CardDataCache flags on in its init block. Saves and loads are keyed by the presenter's card id
 * and operate enum, so a load finds a model only when both match.
 */
package ctrip.android.pay.business.bankcard.delegate

import ctrip.android.pay.business.bankcard.billaddress.CardDataCache
import ctrip.android.pay.business.bankcard.presenter.PayCardView2
import ctrip.android.pay.business.bankcard.presenter.PaySubmitCallback
import ctrip.android.pay.business.viewmodel.BankCardPageModel

/**
 * CardPresenter-卡表单视图操作代理
 */
class CardPresenterDelegate(
    payCardHalfPresenter: PayCardView2,
    paySubmitPresenter: PaySubmitCallback
) : PayCardView2 by payCardHalfPresenter,
    PaySubmitCallback by paySubmitPresenter {

    private val halfPresenter = payCardHalfPresenter

    init {
        CardDataCache.setCvvEnabled(true)
        CardDataCache.setCacheEnabled(true)
    }

    /**
     * 存卡数据
     */
    fun saveCardData(storageCardData: BankCardPageModel) {
        // The flag is only ever turned off here: with isFastPay true it becomes false, the save
        // below is skipped, and later calls skip this branch.
        if (CardDataCache.isCvvEnabled()) {
            CardDataCache.setCvvEnabled(!halfPresenter.isFastPay())
        }

        if (CardDataCache.isCvvEnabled()) {
            storageCardData.isSavedCard = halfPresenter.isSavedCard()
            persistCardData(storageCardData)
        }
    }

    /**
     * 加载数据
     */
    fun loadCardData(): BankCardPageModel? {
        return CardDataCache.getModelByCard(halfPresenter.getCardId(), halfPresenter.getOperateEnum())
    }

    /**
     * 本地存储
     */
    private fun persistCardData(model: BankCardPageModel?) {
        if (CardDataCache.isCvvEnabled()) {
            // With the cache flag on, as init leaves it, the stored entry for this key is removed
            // rather than written; only with the flag off is the model keyed and saved, and a
            // blank key skips the save.
            if (!CardDataCache.isCacheEnabled()) {
                model?.apply {
                    this.cardDataStorageKey = CardDataCache.buildKey(
                        halfPresenter.getCardId(),
                        halfPresenter.getOperateEnum()
                    )
                    if (this.cardDataStorageKey?.isNotBlank() == true) {
                        CardDataCache.saveModel(this)
                    }
                }
            } else {
                CardDataCache.removeModel(
                    CardDataCache.buildKey(
                        halfPresenter.getCardId(),
                        halfPresenter.getOperateEnum()
                    )
                )
            }
        }
    }
}

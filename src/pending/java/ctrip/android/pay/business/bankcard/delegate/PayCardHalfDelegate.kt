/*
 * Exposes a card half-screen presenter and a submit presenter through delegation, and on close
 * decides whether the entered card data is kept. clickCloseIcon clears the shared store flag for a
 * new card with a card organization. If the flag is still set, it records the bottom selection and
 * stores or removes data under a key built from mCardNoRefID and operateEnum.
 */
package ctrip.android.pay.business.bankcard.delegate

import ctrip.android.pay.business.bankcard.presenter.IPayCardHalfPresenter
import ctrip.android.pay.business.bankcard.presenter.IPaySubmitPresenter
import ctrip.android.pay.business.bankcard.utils.CardDataStorageUtil
import ctrip.android.pay.business.viewmodel.BankCardPageModel

class PayCardHalfDelegate(
    private val payCardHalfPresenter: IPayCardHalfPresenter,
    private val paySubmitPresenter: IPaySubmitPresenter
) : IPayCardHalfPresenter by payCardHalfPresenter, IPaySubmitPresenter by paySubmitPresenter {

    /**
     * The flags live on the shared CardDataStorageUtil, so each new delegate resets them for any
     * other reader.
     */
    init {
        CardDataStorageUtil.isNeedStoreData = true
        CardDataStorageUtil.isNeedRemoveStoreData = true
    }

    fun clickCloseIcon(storageCardData: BankCardPageModel) {
        if (CardDataStorageUtil.isNeedStoreData) {
            // Within this class the flag is only ever turned off here, and only a new delegate
            // turns it back on.
            CardDataStorageUtil.isNeedStoreData = !(payCardHalfPresenter.isNewCardAndCardOrganization)
        }
        if (CardDataStorageUtil.isNeedStoreData) {
            storageCardData.isSavedCard = buttomSelectStatus
            storeCardData(storageCardData)
        }
    }

    fun getCardDataStorageModel(): BankCardPageModel? {
        return CardDataStorageUtil.getCardDataStorageModel(mCardNoRefID, operateEnum)
    }

    private fun storeCardData(storageCardData: BankCardPageModel?) {
        if (CardDataStorageUtil.isNeedStoreData) {
            // While the remove flag is set, as init leaves it, the stored entry is deleted instead
            // of saved. A blank key skips saving.
            if (!CardDataStorageUtil.isNeedRemoveStoreData) {
                storageCardData?.let {
                    it.cardDataStorageKey =
                        CardDataStorageUtil.buildPayDataStoreKey(mCardNoRefID, operateEnum)
                    if (!it.cardDataStorageKey.isNullOrBlank()) {
                        CardDataStorageUtil.saveCardData(it)
                    }
                }
            } else {
                CardDataStorageUtil.removeCardData(
                    CardDataStorageUtil.buildPayDataStoreKey(
                        mCardNoRefID,
                        operateEnum
                    )
                )
            }
        }
    }
}

/*
 * Contract between the half-screen card fragment and its presenter, adding view creation, binding,
 * discounts and card facts to the input and operate listeners it extends. Many members have
 * defaults, so implementations supply only the rest; the defaults describe a card that is not fast
 * pay, not valid, not empty, switching, with a blank data key.
 */
package ctrip.android.pay.business.bankcard.presenter

import android.view.View
import ctrip.android.pay.business.bankcard.callback.HalfScreenView
import ctrip.android.pay.business.bankcard.listener.CardInputProvider
import ctrip.android.pay.business.bankcard.listener.CardOperateListener
import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.business.bankcard.viewmodel.PayCreditCardModel
import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

interface PayCardView2 : CardInputProvider, CardOperateListener {

    fun getHalfScreenView(): PayHalfScreenView? = null
    fun createCardView(forceRefresh: Boolean?): View?
    fun applyDiscount(model: PDiscountInformationModel?) = Unit
    fun attachView(v: View)
    fun bindCardView(
        view: PayCreditCardView?,
        callback: HalfScreenView?
    )
    fun setCardViewVisible(visibility: Boolean, view: View?, height: Int) = Unit

    fun getStorageKey(): String
    fun getIdCardChildren(): ArrayList<IDCardChildModel>?
    fun getCardHint(): String

    /**
     * With getOperateEnum, forms the card cache key that CardPresenterDelegate builds.
     */
    fun getCardId(): Long
    /**
     * CardPresenterDelegate reads this before saving; true turns off CVV caching.
     */
    fun isFastPay() = false
    fun getLogTraceModel(): LogTraceViewModel?
    fun getCardType(): Int
    fun isSavedCard(): Boolean

    fun isCardEditable(): Boolean

    fun getCardModel():PayCreditCardModel
    fun getCardDataKey() = ""
    fun isCardValid() = false
    fun isCardEmpty() = false
    fun resetCardView() = Unit
    fun isCardSwitching() = true


}

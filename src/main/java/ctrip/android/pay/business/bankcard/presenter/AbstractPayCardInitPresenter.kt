/*
 * Base presenter that wires a card-input view and a half-screen card view, then lets subclasses
 * load their data and supply the card models and the verify callback. inits stores both views
 * before it calls initDatas, so subclasses can read mPayCreditCardView and mPayCardHalfView inside
 * initDatas. The selected card of type V is set separately through setSelectCreditCard and stays
 * null until then.
 */
package ctrip.android.pay.business.bankcard.presenter

import android.content.Context
import ctrip.android.pay.business.bankcard.callback.IVerifyCardInfoCallback
import ctrip.android.pay.business.bankcard.ivew.IPayCardHalfView
import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.business.bankcard.viewmodel.CardInfoModel
import ctrip.android.pay.business.bankcard.viewmodel.CardInputItemModel
import ctrip.android.pay.business.bankcard.viewmodel.CardNameModel
import ctrip.android.pay.business.bankcard.viewmodel.CardholderModel
import ctrip.android.pay.business.cachebean.PayBaseCacheBean

abstract class AbstractPayCardInitPresenter<V>(context: Context?, private val cacheBean: PayBaseCacheBean?) :
    PayCommonPresenter<Context>(context), IPayCardHalfPresenter {


    abstract fun initDatas()

    protected var mPayCreditCardView: PayCreditCardView? = null

    protected var mPayCardHalfView: IPayCardHalfView? = null

    protected var mSelectCreditCard: V? = null

    override fun inits(payCreditCardView: PayCreditCardView?, payCardHalfView: IPayCardHalfView?) {
        // On this early return neither view is stored and initDatas is not called.
        if (attached == null || cacheBean == null) {
            return
        }
        mPayCreditCardView = payCreditCardView
        mPayCardHalfView = payCardHalfView
        initDatas()
    }

    fun setSelectCreditCard(selectCreditCard: V) {
        mSelectCreditCard = selectCreditCard
    }

    abstract fun getCardInfoModel(): CardInfoModel

    abstract fun getCardInputItemModel(): CardInputItemModel

    abstract fun getCardNameModel(): CardNameModel

    abstract fun getCardholderModel(): CardholderModel

    abstract fun getVerifyCardInfoCallbcak(): IVerifyCardInfoCallback

}

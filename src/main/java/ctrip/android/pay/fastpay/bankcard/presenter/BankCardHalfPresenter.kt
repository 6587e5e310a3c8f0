/*
 * Opens the fast-pay bank card half-screen flow on the current activity and supplies the fast-pay
 * pieces it needs. createCardDelegate shows the half-screen container and then opens the card
 * fragment in fast-pay mode, but only while the presenter is attached. createCardPresenter stores
 * a FastPayBankCardPresenter in cardPresenter. getIPaySubmitPresenter reads that field, so it
 * should run after createCardPresenter for the agreement listener to reach FingerPayPresenter.
 * setFragmentHeight keeps the base sizing and then replaces the content height with a fast-pay
 * value.
 */
package ctrip.android.pay.fastpay.bankcard.presenter

import android.content.Context
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.bankcard.presenter.CardPresenter
import ctrip.android.pay.business.bankcard.presenter.PayCardView2
import ctrip.android.pay.business.bankcard.presenter.PaySubmitCallback
import ctrip.android.pay.business.fragment.showHalfScreenFragments
import ctrip.android.pay.business.image.PayScreenUtil
import ctrip.android.pay.fastpay.FastPayDimen
import ctrip.android.pay.fastpay.callback.FastPayListener
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.verify.FastPayVerifier
import ctrip.android.pay.foundation.init.CtripPayInit

/**
 * BankCardHalfPresenter 快捷支付银行卡半屏页
 */
class BankCardHalfPresenter(context: Context?, private val cacheBean: FastPayOrderModel?,
                                 private val payCallback: FastPayVerifier?,
                                 private val fastPayListener: FastPayListener?
) : CardPresenter(context, cacheBean) {


    fun createCardDelegate() {
        if (isAttached) {
            // Requires context to be a CtripBaseActivity; the half-screen container is shown
            // before go2PayCardHalfFragment runs.
            showHalfScreenFragments((context!! as CtripBaseActivity).supportFragmentManager)
            go2PayCardHalfFragment(isFastPay = true)
        }
    }

    override fun setFragmentHeight(payCardHalfFragment: PayCardHalfFragment, deviceRotation: Int) {
        super.setFragmentHeight(payCardHalfFragment, deviceRotation)
        // The current activity's content height goes through PayScreenUtil.clampHeight with
        // FastPayDimen.contentHeight, replacing whatever height super set.
        payCardHalfFragment.setContentHeight(PayScreenUtil.clampHeight(PayScreenUtil.getContentHeight(CtripPayInit.getCurrentActivity()), FastPayDimen.contentHeight))
    }


    override fun createCardPresenter(): PayCardView2? {
        // The card presenter is kept in cardPresenter because getIPaySubmitPresenter later reads
        // its agreementListener.
        cardPresenter = FastPayBankCardPresenter(context, cacheBean)
        (cardPresenter as? FastPayBankCardPresenter)!!.updateViewRef(cacheBean!!.selectedPayInfo.wrapSelectedCardModel)
        return cardPresenter
    }

    override fun getIPaySubmitPresenter(isFastPay: Boolean): PaySubmitCallback {

        // If the card presenter is not a FastPayBankCardPresenter or getHalfScreenPresenter() is null,
        // a null is passed in; a null card operator makes onSubmit do nothing.
        return FingerPayPresenter(context, cacheBean, payCallback, fastPayListener, getVerifyPresenter(),getHalfScreenPresenter()?.createCardOperator(),(cardPresenter as? FastPayBankCardPresenter)?.agreementListener)
    }

}

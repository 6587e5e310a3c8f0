/*
 * Decides whether a card needs an ID bound for points and, if so, hides the home fragments and
 * shows a confirm dialog. Confirming opens the bind page through a PointsBindPresenter and removes
 * the home fragments. Cancelling shows the home fragments again and forwards to the caller's
 * dialog callback. The bind presenter talks back through a stub CardPageView that only forwards
 * selectCard and returns the fragment. Both the presenter and the stub are created once and reused
 * across checks.
 */
package ctrip.android.pay.bankcard.presenter

import androidx.fragment.app.Fragment
import ctrip.android.pay.bankcard.callback.CardSelectionListener
import ctrip.android.pay.business.bankcard.presenter.WeakRefPresenter
import ctrip.android.pay.discount.PointsBindPresenter
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.card.CardPageView
import ctrip.android.pay.view.utils.hideFragments
import ctrip.android.pay.view.utils.removeAllHomeFragments
import ctrip.android.pay.view.utils.showFragments
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * 绑定证件功能
 */
class BindIdCardPresenter(
    val fragment: Fragment?,
    private val dialogCallback: CtripDialogHandleEvent?,
    private val cardCallback: CardSelectionListener?
) : WeakRefPresenter<Fragment?>(fragment) {

    /**
     * Stub view handed to the bind presenter; created on first use and cached.
     */
    private var bindViewCallback: CardPageView? = null
    private var bindPresenter: PointsBindPresenter? = null
    /**
     * 需要绑定证件时弹出提示框，返回是否已弹出
     */
    fun checkAndShowBindDialog(paymentCacheBean: PaymentState?,
                               needCheckPhone:Boolean?,
                               cardModel: CreditCardViewItemModel?): Boolean {
        // All five conditions must hold: needCheckPhone must be exactly true and the card's
        // pointInfo must require ID binding. A null in any of them returns false and shows no
        // dialog.
        if (fragment != null &&
            paymentCacheBean != null &&
            cardModel != null && needCheckPhone == true &&
            cardModel.pointInfo?.bindIdRequired == true) {
            // The bind presenter keeps the payment state from the first call; later calls reuse it
            // and only update the card.
            if(bindPresenter == null) {
                bindPresenter = PointsBindPresenter(paymentCacheBean)
                bindPresenter!!.attachView(createBindViewCallback())
            }
            bindPresenter!!.setCardModel(cardModel)
            // Home fragments stay hidden while the dialog is up; the confirm button removes them
            // and the cancel button shows them again.
            hideFragments(fragment.fragmentManager)
            AlertUtils.showExcute(
                fragment,
                "",
                getString(R.string.pay_verify_phone_number_point_bind_card),
                getString(R.string.pay_phone_modify),
                getString(R.string.pay_cancel),
                "sms.change.phone.dialog.point",
                false,
                false,
                false,
                object : CtripDialogHandleEvent {
                    override fun callBack() {
                        bindPresenter?.openBindCardPage()
                        removeAllHomeFragments(fragment.fragmentManager)
                    }
                },
                object : CtripDialogHandleEvent {
                    override fun callBack() {
                        showFragments(fragment.fragmentManager)
                        dialogCallback?.callBack()
                    }
                })
            return true
        }
        return false
    }

    private fun createBindViewCallback(): CardPageView {
        if (bindViewCallback == null) {
            bindViewCallback = object : CardPageView {
                override fun selectCard(vm: CreditCardViewItemModel?) {
                    // A card chosen on the bind page is passed to the constructor's card listener,
                    // if there is one.
                    cardCallback?.selectCard(vm)
                }

                override fun setWarningText(text: CharSequence?) {
                }

                override fun showPage() {
                }

                override fun refresh() {
                }

                override fun getPayFragment(): Fragment? {
                    return fragment
                }

                override fun isCardValid(): Boolean {
                    // Always reports the card as invalid to the bind presenter.
                    return false
                }

                override fun hidePage() {
                }
            }
        }
        return bindViewCallback!!
    }
}

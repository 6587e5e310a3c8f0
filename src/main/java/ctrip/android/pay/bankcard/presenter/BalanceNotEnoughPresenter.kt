/*
 * Shows the balance-not-enough dialog over a payment fragment. confirmBalanceNotEnough first
 * clears the home fragments, then shows a custom dialog whose view is built once by
 * createDialogView and reused on later calls. The controller's result listener shows the dialog
 * again with the flags it passes back. For error code 6, the dialog callback asks the
 * PayTypeCardPresenter made by setupPayTypeHelper to pick a card within the amount still to pay,
 * and onDestroy2 detaches that helper.
 */
package ctrip.android.pay.bankcard.presenter

import android.view.View
import androidx.fragment.app.Fragment
import ctrip.android.pay.business.bankcard.presenter.WeakRefPresenter
import ctrip.android.pay.discount.BalanceNotEnoughController
import ctrip.android.pay.discount.PayTypeCardPresenter
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountStateListener
import ctrip.android.pay.view.fragment.PayTypeFragment
import ctrip.android.pay.view.utils.removeAllHomeFragments
import ctrip.base.component.dialog.CtripDialogHandleEvent

class BalanceNotEnoughPresenter(
    private val fragment: Fragment?,
    private val paymentCacheBean: PaymentState?
) : WeakRefPresenter<Fragment?>(fragment) {

    /**
     * Built on the first dialog and kept, so later dialogs only rebuild its content.
     */
    private var dialogView: BalanceNotEnoughController? = null
    private var payTypeHelper: PayTypeCardPresenter? = null

    fun confirmBalanceNotEnough() {
        // Does nothing when no fragment is attached, so the !! on getAttached() below is only
        // reached while a view is present.
        if (isAttached) {
            removeAllHomeFragments(getAttached()!!.fragmentManager)
            showBalanceNotEnoughDialog(false, false)
        }
    }

    private fun showBalanceNotEnoughDialog(
        showNeverDialog: Boolean,
        showOtherDialog: Boolean
    ) {
        showCustomDialog(
            getAttached(),
            null,
            createDialogView(),
            "balance_notenough",
            showNeverDialog,
            showOtherDialog
        )
    }

    fun setupPayTypeHelper() {
        if (paymentCacheBean == null) {
            return
        }
        // The helper is created and bound to the fragment only once; later calls reuse it and only
        // refresh its card data.
        if (payTypeHelper == null) {
            payTypeHelper = PayTypeCardPresenter()
            payTypeHelper!!.attachView(fragment as? PayTypeFragment)
        }
        payTypeHelper!!.setSelectedCard(paymentCacheBean.payInfo?.selectCardModel)
        payTypeHelper!!.setCardList(paymentCacheBean.creditCardItems)
        // Runs after the selected card and the card list are set, so it acts on the current cache
        // values.
        payTypeHelper!!.removeSelectedCard()
    }

    /**
     * 创建余额不足弹框view.
     */
    private fun createDialogView(): View? {
        if (paymentCacheBean == null) return null

        if (dialogView == null) {
            dialogView = BalanceNotEnoughController.create(
                getAttached()?.context!!, paymentCacheBean, fragment as PayTypeFragment)
            // The controller reports back through this listener, which shows the same dialog again
            // with the flags it receives.
            dialogView!!.setResultListener(object : DiscountStateListener {
                override fun setDiscountEnabled(showNeverDialog: Boolean, showOtherDialog: Boolean) {
                    showBalanceNotEnoughDialog(
                        showNeverDialog,
                        showOtherDialog,
                    )
                }
            })
        }

        // 错误码为40或6时带上orderToken构建，6时还需设置弹框回调
        return if (paymentCacheBean.errorCode == 40
            || paymentCacheBean.errorCode == 6) {
            // Only result 6 gets the dialog callback; result 40 gets only the order token.
            if (paymentCacheBean.errorCode == 6) {
                dialogView!!.setDialogCallback(createCallBackEvent())
            }
            dialogView!!.buildBalanceView(paymentCacheBean.orderToken)
        } else {
            dialogView!!.buildBalanceView(null)
        }
    }

    private fun createCallBackEvent(): CtripDialogHandleEvent {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                // Does nothing if setupPayTypeHelper has not yet created the helper.
                payTypeHelper?.selectCardWithinLimit(paymentCacheBean!!.giftCardPage.stillNeedToPay)
            }
        }
    }

    override fun onDestroy2() {
        // Detaches the helper only when setupPayTypeHelper created one.
        if (payTypeHelper != null) {
            payTypeHelper!!.detachView()
        }
    }

    companion object
}

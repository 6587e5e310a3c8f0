/*
 * Builds a dialog that reports a paid discount, taking its amounts, flags and a callback binder
 * from a Bundle. setBundleData must run before buildView, because buildView reads the stored
 * values to fill the front PromptSuccessView. It also uses the shouldSaveCard flag to decide
 * whether to add a hidden, pre-flipped card-saving back view. The OK button either flips from
 * front to back when a card is to be saved, or sends a one-way transaction to the callback binder.
 */
package ctrip.android.pay.business.task.impl.discount

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.view.View
import android.widget.RelativeLayout

import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.Rotatable
import ctrip.android.pay.business.dialog.content.DialogPresenter
import ctrip.android.pay.business.task.impl.savecard.SaveNewCardController
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.toDecimalString

class DiscountResultView : DialogPresenter {


    private var discountAmount: Long = 0
    private var orderAmount: Long = 0
    private var shouldSaveCard: Boolean = false
    private var isUnionPay: Boolean = false
    private var callbackBinder: IBinder? = null
    private var frontView: View? = null
    private var backView: View? = null

    private var bundleData: Bundle? = null
    private var couponType: String? = null
    private var resultText: String? = null
    fun getCallbackBinder(): IBinder? = callbackBinder

    fun getFrontView(): View? = frontView

    fun getBackView(): View? = backView


    /**
     * Both views share one centred, full-size set of layout params, so the back view sits exactly
     * beneath the front one for the flip.
     */
    override fun buildView(rootView: RelativeLayout) {
        frontView = createPromptSuccessView(rootView)
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootView.addView(frontView, lp)
        if (shouldSaveCard) {
            createBackView(rootView)
            rootView.addView(backView, lp)
        }

    }

    /**
     * The back view starts hidden and pre-rotated by 180 degrees, so the Rotatable flip in the OK
     * handler turns it to face forward.
     */
    fun createBackView(rootView: RelativeLayout) {
        val controller = SaveNewCardController().apply {
            this@DiscountResultView.bundleData?.let { setBundleData(it) }
            showCardView(rootView)
        }
        backView = controller.saveNewCardView
        backView?.apply {
            visibility = View.GONE
            rotationY = 180f
        }
    }

    override fun setBundleData(data: Bundle) {
        bundleData = data
        // Missing keys fall back to 0 for the amounts, false for the flags and null for the binder
        // and strings.
        discountAmount = data.getLong("discountAmount")
        orderAmount = data.getLong("orderAmount")
        shouldSaveCard = data.getBoolean("shouldSaveCard", false)
        isUnionPay = data.getBoolean("isUnionPay", false)
        callbackBinder = data.getBinder("callback")  // 接收binder
        couponType = data.getString("couponType")
        resultText = data.getString("resultText")
    }


    private fun createPromptSuccessView(rootView: RelativeLayout) = PromptSuccessView(
        rootView.context, isUnionPay
    ).also {
        // The checker passes only when resultText is non-empty, which the !! below relies on.
        // UnionPay always takes the amount layout instead.
        if (DiscountCouponChecker.isCouponApplicable(couponType, resultText)  && !isUnionPay)
        {
            it.setDiscountContent(resultText!!)
        }
        else
        {
            it.setDiscountAmount("-" + R.string.pay_rmb.getString() + discountAmount.toDecimalString())
            it.setOrderAmount(R.string.pay_rmb.getString() + orderAmount.toDecimalString())
        }
        // The paid amount is always the difference, e.g. orderAmount 10000 and discountAmount 2000
        // pass 8000 to toDecimalString.
        it.setPaidAmount((orderAmount - discountAmount).toDecimalString())
        it.setOkBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (shouldSaveCard) {
                    Rotatable.Builder(
                        rootView
                    )
                        .sides(getFrontView(), getBackView())
                        .build().rotate(-180f, 350)
                } else {
                    // With no card to save, a one-way transaction with code 0 and an empty parcel
                    // notifies the binder's owner. Nothing is sent if no binder was supplied.
                    callbackBinder?.transact(
                        0,
                        Parcel.obtain(),
                        null,
                        IBinder.FLAG_ONEWAY
                    )
                }
            }
        })
    }

}

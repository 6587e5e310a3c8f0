/*
 * Shows the discount result and, when the bundle asks for it, a save-card prompt behind it.
 * setBundleData must run first, because buildView reads shouldSaveCard and the amounts. The stored
 * bundle is reused to set up an embedded SaveNewCardPresenter. Confirming either flips to the
 * save-card view, whose own buttons then report through the same binder, or reports code 0
 * straight away.
 */
package ctrip.android.pay.view.fragment.dialog.presenter

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.view.View
import android.widget.RelativeLayout

import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.view.commonview.PromptSuccessView
import ctrip.android.pay.view.component.RotationAnimator

class ShowDiscountResultPresenter : ICustomDialogPresenter {

    /*************************优惠后页面**********************/

    var callback: IBinder? = null
    var dicount: View? = null
    var saveNewCardView: View? = null
    var mContext: Context? = null

    var bundle: Bundle? = null

    var discountAmount: Long = 0L
    private var shouldSaveCard: Boolean = false
    var orderAmount: Long = 0L
    var isUnionPay = false

    override fun buildView(rootView: RelativeLayout) {
        dicount = createPromptView(rootView)
        var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootView.addView(dicount, layoutParams)
        if (shouldSaveCard) {
            initSaveCardView(rootView)
            // Both views share one layout params object and overlap, and the save-card view starts
            // hidden.
            rootView.addView(saveNewCardView, layoutParams)
        }
    }

    fun initSaveCardView(rootView: RelativeLayout) {
        var presenter = SaveNewCardPresenter()
        bundle?.let {
            presenter.setBundleData(it)
        }

        presenter.initSaveNewCardView(rootView)
        saveNewCardView = presenter.successView
        // It is kept hidden here; the prompt's confirm button passes it to RotationAnimator as the
        // second flip view.
        saveNewCardView?.visibility = View.GONE
        saveNewCardView?.rotationY = 180f
    }

    override fun setBundleData(data: Bundle) {
        this.bundle = data
        discountAmount = data.getLong("discountAmount")
        orderAmount = data.getLong("orderAmount")
        shouldSaveCard = data.getBoolean("shouldSaveCard", false)
        isUnionPay = data.getBoolean("isUnionPay", false)
        callback = data.getBinder("callback")
    }

    override fun startPresent() {
        //no-op
    }

    /**
     * The texts use the amounts from setBundleData, so building the view before that call shows
     * amounts of zero.
     */
    private fun createPromptView(rootView: RelativeLayout): PromptSuccessView {
        var context = rootView.context
        val promptView = PromptSuccessView(context!!, isUnionPay)

        promptView.setDiscountAmount("-￥" + toDecimalString(discountAmount))
        promptView.setOrderAmount("￥" + toDecimalString(orderAmount))
        // The paid amount is order minus discount: for example, 3000 and 500 give 2500 before
        // toDecimalString formats it.
        promptView.setPaidAmount(toDecimalString(orderAmount - discountAmount))
        promptView.setOkBtnClickListener(View.OnClickListener {
            if (shouldSaveCard) {
                // dicount is read at click time, after buildView has assigned it.
                RotationAnimator.Builder(rootView).setFlipViews(dicount, saveNewCardView)
                        .build()
                        .startRotation(-180f, 350)
            } else {
                callback?.transact(0, Parcel.obtain(), null, 1)
            }
        })
        return promptView
    }

}

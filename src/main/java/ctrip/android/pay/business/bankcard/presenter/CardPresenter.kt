/*
 * Base presenter that opens the half-screen card fragment on the attached activity. Subclasses
 * supply the card presenter and submit callback, which are wrapped in a CardPresenterDelegate and
 * passed to the fragment with the button text, both dialog events and a keyboard-height callback.
 * The context is held weakly, so opening does nothing once it is gone.
 */
package ctrip.android.pay.business.bankcard.presenter

import android.content.Context
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.bankcard.delegate.CardPresenterDelegate
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.bankcard.listener.FragmentCallback
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.ViewModel

abstract class CardPresenter(
    context: Context?,
    private val viewModel: PayPageCache?
) : WeakRefPresenter<Context>(context) {

    /**
     * Not assigned in this class; subclasses must set it for getHalfScreenPresenter to return
     * non-null.
     */
    protected var cardPresenter: PayCardView2? = null
    protected var submitPresenterRef: PaySubmitCallback? = null


    fun go2PayCardHalfFragment(
        halfScreenHeight: Int = 0,
        buttonText: CharSequence = "",
        leftEvent: CtripDialogHandleEvent? = null,
        rightEvent: CtripDialogHandleEvent? = null,
        isFastPay: Boolean = false,
        callback: FragmentCallback? = null
    ) {
        // Exits without opening anything when the context is collected or no page cache was given.
        if (getAttached() == null || viewModel == null) return
        val fragment = PayCardHalfFragment.newInstance(
            bankCardController = createCardDelegate(),
            payCallback = leftEvent,
            btnText = buttonText,
            cardExpireDateCallback = rightEvent,
            keyboardHeightListener = callback
        ).apply { this.mIsFastPay = isFastPay }

        // Overridable; by default the height, 0 unless given, goes to setFromHeight before the
        // fragment is shown.
        setFragmentHeight(fragment, halfScreenHeight)
        // The attached context must be a CtripBaseActivity, or this cast throws
        // ClassCastException.
        gotoHalfFragmentWithBackground(
            (getAttached()!! as CtripBaseActivity).supportFragmentManager,
            fragment
        )
    }

    open fun setFragmentHeight(payCardHalfFragment: PayCardHalfFragment, height: Int) {
        payCardHalfFragment.setFromHeight(height)
    }

    /**
     * Returns null when the subclass has no card presenter; only then is the submit callback
     * skipped, otherwise it is requested with isFastPay defaulting to true.
     */
    private fun createCardDelegate(): CardPresenterDelegate? {
        val halfPresenter = createCardPresenter()
        var delegate: CardPresenterDelegate? = null
        if (halfPresenter != null) {
            val submitPresenter = getIPaySubmitPresenter()
            delegate = CardPresenterDelegate(halfPresenter, submitPresenter)
        }
        return delegate
    }

    abstract fun createCardPresenter(): PayCardView2?

    abstract fun getIPaySubmitPresenter(isFastPay: Boolean = true): PaySubmitCallback

    fun getVerifyPresenter(): CardVerifyValidator {
        return CardVerifyPresenter(getAttached())
    }

    /**
     * Null when cardPresenter is unset or of another type; the type argument is not checked at
     * runtime.
     */
    fun getHalfScreenPresenter(): HalfScreenPresenter<ViewModel>? {
        return cardPresenter as? HalfScreenPresenter<ViewModel>
    }

}

/*
 * Opens the half-screen card fragment for a payment flow. go2PayCardHalfFragment builds a
 * PayCardHalfDelegate from the subclass's card-half and submit presenters and creates the fragment
 * with the given callbacks. configFragment then adjusts the fragment, and the attached activity's
 * fragment manager shows it. Subclasses supply both presenters, and the SMS and card-init
 * presenters are exposed as derived properties.
 */
package ctrip.android.pay.business.bankcard.presenter

import android.content.Context
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.bankcard.callback.RuleDescriptioinCallback
import ctrip.android.pay.business.bankcard.delegate.PayCardHalfDelegate
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.cachebean.PayBaseCacheBean
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.ViewModel

/**
 * PayToCardHalfPresenter
 *
 * Jump card half fragment
 */
abstract class AbstractPayToCardHalfPresenter(context: Context?, private val cacheBean: PayBaseCacheBean?) :
        PayCommonPresenter<Context>(context) {

    protected var mPayCardHalfPresenter: IPayCardHalfPresenter? = null
    protected var mPaySubmitPresenter: IPaySubmitPresenter? = null

    /**
     * fromHeight 起始显示高度
     */
    fun go2PayCardHalfFragment(
        fromHeight: Int = 0,
        buttonText: CharSequence = "",
        payCallBack: CtripDialogHandleEvent? = null,
        cardExpireDateCallback: CtripDialogHandleEvent? = null,
        isFastPay: Boolean = false,
        ruleCallback: RuleDescriptioinCallback? = null
    ): PayCardHalfFragment? {
        // When detached or without a cache bean, nothing is shown and null is returned.
        if (attached == null || cacheBean == null) {
            return null
        }

        // The delegate is null when iPayCardHalfPresenter is null, yet the fragment is still
        // created with it.
        val payCardHalfFragment = PayCardHalfFragment.newInstance(getPayCardHalfDelegate(), payCallBack, buttonText, cardExpireDateCallback, ruleCallback)
        // With isFastPay=false this passes true, so only fast-pay flows skip the white window.
        payCardHalfFragment.setMWindowIsNeedWhiteColor(!isFastPay)
        configFragment(payCardHalfFragment, fromHeight)
        // attached must be a CtripBaseActivity here, otherwise the cast throws ClassCastException.
        PayHalfFragmentUtil.go2HalfFragment((attached as CtripBaseActivity).supportFragmentManager, payCardHalfFragment)
        return payCardHalfFragment
    }

    /**
     * Open hook that runs before the fragment is shown. The base only sets the start height, so an
     * override that replaces it must set that height itself.
     */
    open fun configFragment(payCardHalfFragment: PayCardHalfFragment, fromHeight: Int = 0) {
        payCardHalfFragment.setFromHeight(fromHeight)
    }

    private fun getPayCardHalfDelegate(): PayCardHalfDelegate? {
        val payCardHalfPresenter = iPayCardHalfPresenter
                ?: return null
        val paySubmitPresenter = getIPaySubmitPresenter()
        return PayCardHalfDelegate(payCardHalfPresenter, paySubmitPresenter)
    }


    abstract val iPayCardHalfPresenter: IPayCardHalfPresenter?

    abstract fun getIPaySubmitPresenter(isHasInputItems: Boolean = true): IPaySubmitPresenter

    /**
     * Each read builds a new PayCardSmsVerifyPresenter on the current attached context.
     */
    val iCardSmsVerifyPresenter: ICardSmsVerifyPresenter
        get() = PayCardSmsVerifyPresenter(attached)

    /**
     * Reads the mPayCardHalfPresenter field, not iPayCardHalfPresenter, and yields null for any
     * other presenter type. The ViewModel type argument is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    val abstractPayCardInitPresenter: AbstractPayCardInitPresenter<ViewModel>?
        get() = mPayCardHalfPresenter as? AbstractPayCardInitPresenter<ViewModel>
}

/*
 * Base for presenters behind the half-screen card form. bindCardView stores the card view and page
 * callback, then calls the subclass hook onCardBound; subclasses also supply the card verifier and
 * can replace the view model of type V through updateViewRef.
 */
package ctrip.android.pay.business.bankcard.presenter

import android.content.Context
import ctrip.android.pay.business.bankcard.callback.HalfScreenView
import ctrip.android.pay.business.bankcard.listener.BankCardVerifier
import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.business.cache.PayPageCache

/**
 * 半屏操作UI的model操作基类
 */
abstract class HalfScreenPresenter<V>(
    context: Context?,
    private val presenterConfig: PayPageCache?,
) : WeakRefPresenter<Context>(context),
    PayCardView2 {
    /**
     * Settable only through bindCardView, so these stay null until a bind succeeds.
     */
    protected var cardView: PayCreditCardView? = null
        private set
    protected var halfScreenCallback: HalfScreenView? = null
        private set
    protected var viewRef: V? = null

    override fun bindCardView(view: PayCreditCardView?, callback: HalfScreenView?) {
        // When detached or without page cache, nothing is stored and onCardBound is not called.
        if (getAttached() == null || presenterConfig == null) return

        cardView = view
        halfScreenCallback = callback

        // 绑定后续操作
        onCardBound()
    }

    /**
     * 重新绑定ViewModel
     */
    fun updateViewRef(v: V?) {
        viewRef = v
    }

    /**
     * 卡视图绑定后调用
     */
    abstract fun onCardBound()

    abstract fun createCardOperator(): BankCardVerifier

}

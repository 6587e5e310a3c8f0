/*
 * Binds a CommonPresenter to the fragment's lifetime. onCreate builds it through createPresenter,
 * runs the onCreatePresenter hook and attaches the fragment as its view, and onDestroy detaches it
 * and drops the reference.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import ctrip.android.pay.business.common.CommonPresenter

abstract class PaymentPresenterFragment<V, P : CommonPresenter<V>> : PayBaseFragment() {
    protected var mPresenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        attachPresenter()
    }

    abstract fun createPresenter(): P?

    private fun attachPresenter() {
        mPresenter = createPresenter()
        mPresenter?.let {
            onCreatePresenter()
            // The cast to V is unchecked, so the subclass must implement V.
            mPresenter?.attachView(this as V)
        }
    }

    protected open fun onCreatePresenter() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            it.detachView()
            mPresenter = null
        }
    }
}

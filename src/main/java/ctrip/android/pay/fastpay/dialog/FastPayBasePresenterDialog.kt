/*
 * Ties a presenter's lifetime to the dialog. onCreate asks the subclass for a presenter and
 * attaches the dialog as its view. onDestroy detaches it and clears the field.
 */
package ctrip.android.pay.fastpay.dialog

import android.os.Bundle
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog

abstract class FastPayBasePresenterDialog<V, P : CommonPresenter<V>>() : AnimationBaseDialog() {

    @JvmField
    protected var mPresenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    private fun initPresenter() {
        mPresenter = createPresenter()
        if (mPresenter != null) {
            this.onCreatePresenter()
            // The cast to V is unchecked here, so subclasses must implement V themselves.
            @Suppress("UNCHECKED_CAST")
            mPresenter!!.attachView(this as V)
        }
    }

    open fun onCreatePresenter() {}

    /**
     * Returning null, the default, skips both onCreatePresenter and attachView.
     */
    open fun createPresenter(): P? = null

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            it.detachView()
            mPresenter = null
        }
    }

}

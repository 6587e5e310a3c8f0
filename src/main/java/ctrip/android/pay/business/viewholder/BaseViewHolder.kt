/*
 * Inflates a ViewStub once and passes the inflated view to the subclass's initViews; subclasses
 * supply initViews and refreshView.
 */
package ctrip.android.pay.business.viewholder

import android.view.View
import android.view.ViewStub

abstract class BaseViewHolder (private val viewStub: ViewStub?) {
    var rootView: View? = null
        private set
    protected var isInflate = false

    fun initRootView() {
        if (isInflate) return
        // The stub's listener sets isInflate, so later calls return early; a null stub leaves it
        // false, and initViews then receives null.
        viewStub?.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(stub: ViewStub, inflated: View) {
                isInflate = true
            }

        })
        rootView = viewStub?.inflate()
        initViews(rootView)
    }

    abstract fun initViews(rootView: View?)
    abstract fun refreshView()
}

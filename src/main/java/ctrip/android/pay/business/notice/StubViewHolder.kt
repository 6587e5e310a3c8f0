/*
 * Defers inflating a ViewStub until inflate is called, then hands the resulting view to the
 * subclass through onViewInflated.
 */
package ctrip.android.pay.business.notice

import android.view.View
import android.view.ViewStub

abstract class StubViewHolder(private val viewStub: ViewStub?) {
    var view: View? = null
        private set
    private var inflated: Boolean = false

    protected fun setInflated(value: Boolean) {
        inflated = value
    }

    protected fun isInflated(): Boolean {
        return inflated
    }

    fun inflate() {
        if (!isInflated()) {
            // The inflated flag is set only by this listener. With a null viewStub it stays false,
            // so each inflate call invokes onViewInflated again with a null view.
            viewStub?.setOnInflateListener { stub, inflatedView -> setInflated(true) }
            view = viewStub?.inflate()
            onViewInflated(view)
        }
    }

    abstract fun onViewInflated(view: View?)
}

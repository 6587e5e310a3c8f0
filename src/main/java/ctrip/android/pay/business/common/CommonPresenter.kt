/*
 * Holds the attached view weakly or strongly, as chosen by isWeakReference, and calls onAttach
 * only after a non-null view is attached; a null view is ignored.
 */
package ctrip.android.pay.business.common

import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class CommonPresenter<V> {
    private var mView: V? = null
    private var mViewRef: Reference<V>? = null

    open fun isWeakReference(): Boolean {
        return true
    }

    fun isViewAttached() = view != null

    /**
     * Named currentView for Java so its getter does not clash with the explicit getView() below.
     */
    @get:JvmName("currentView")
    val view: V? get() = if (isWeakReference()) mViewRef?.get() else mView

    fun getView(): V? = view

    fun attachView(view: V?) {
        if (view != null) {
            if (isWeakReference()) {
                mViewRef = WeakReference(view)
            } else {
                mView = view
            }
            onAttach()
        }
    }

    open fun onAttach() {

    }

    open fun detachView() {
        mViewRef?.clear()
        mViewRef = null
    }

}

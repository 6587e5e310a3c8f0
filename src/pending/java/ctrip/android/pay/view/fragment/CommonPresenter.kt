/*
 * Holds the view only through a weak reference: attachView stores it and calls onAttach, view
 * returns null once detached or collected, and detachView drops it.
 */
package ctrip.android.pay.view.fragment

import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class CommonPresenter<V> {

    private var viewRef: Reference<V>? = null

    val view: V?
        get() {
            viewRef?.apply {
                return get()
            }
            return null
        }
    val isViewAttached: Boolean
        get() = view != null

    fun attachView(view: V) {
        viewRef = WeakReference(view)
        onAttach()
    }

    open fun onAttach() {}

    open fun detachView() {
        viewRef?.clear()
        viewRef = null
    }
}

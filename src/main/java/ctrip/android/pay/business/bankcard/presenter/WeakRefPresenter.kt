/*
 * Base presenter holding its context only through a weak reference, so it does not keep that
 * context alive.
 */
package ctrip.android.pay.business.bankcard.presenter

import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class WeakRefPresenter<T>(context: T?) : PresenterLifecycle{

    private var contextRef: Reference<T>? = WeakReference(context)

    protected val context: T? get() = getAttached()

    fun getAttached(): T? = contextRef?.get()

    val isAttached: Boolean get() = getAttached() != null

    override fun onStart() {
    }

    override fun onResume2() {
    }

    override fun onPause2() {
    }

    /**
     * Afterwards getAttached always returns null and isAttached stays false.
     */
    override fun onDestroy2() {
        contextRef?.clear()
        contextRef = null
    }

}

/*
 * Base presenter that holds its view only weakly; all lifecycle hooks are empty except onDestroy,
 * which drops the reference so that attached reads null afterwards.
 */
package ctrip.android.pay.business.bankcard.presenter

import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class PayCommonPresenter<T>(val t: T?) : ILifeCyclePresenter {
    // Weak reference to the attached view, cleared in onDestroy
    private var mRef: Reference<T>? = WeakReference(t)
    
    val attached: T?
        get() = if (mRef == null) null else mRef!!.get()
    
    /**
     * True only while the reference exists and the view has not been garbage collected.
     */
    val isAttached: Boolean
        get() = mRef != null && mRef!!.get() != null
    
    override fun onResume() {}
    
    override fun onPause() {}
    
    override fun onStop() {}
    
    override fun onDestroy() {
        if (mRef != null) {
            mRef!!.clear()
        }
        mRef = null
    }
}

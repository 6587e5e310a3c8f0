/*
 * Holds the view in a WeakReference so the presenter doesn't keep it alive. getView returns null
 * once the view is collected or after onDestroy2 clears the reference. The other lifecycle hooks
 * are empty defaults.
 */
package ctrip.android.pay.qrcode.presenter

import ctrip.android.pay.business.bankcard.presenter.PresenterLifecycle
import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class WeakViewPresenter<T>(view: T) : PresenterLifecycle {

  private var viewRef: Reference<T>? = WeakReference(view)

  override fun onStart() {}

  override fun onResume2() {}

  override fun onPause2() {}

  override fun onDestroy2() {
    viewRef?.clear()
    viewRef = null
  }

  fun getView(): T? {
    return viewRef?.get()
  }
}

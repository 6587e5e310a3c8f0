/*
 * Presenter lifecycle hooks; WeakRefPresenter leaves all empty except destroy.
 */
package ctrip.android.pay.business.bankcard.presenter

interface PresenterLifecycle {
    fun onStart()
    fun onResume2()
    fun onPause2()
    fun onDestroy2()
}

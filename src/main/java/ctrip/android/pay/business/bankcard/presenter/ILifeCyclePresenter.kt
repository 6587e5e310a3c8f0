/*
 * Lifecycle callbacks for a presenter: resume, pause, stop and destroy.
 */
package ctrip.android.pay.business.bankcard.presenter

interface ILifeCyclePresenter {

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

}

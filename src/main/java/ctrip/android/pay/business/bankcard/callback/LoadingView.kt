/*
 * Lets a view show and hide a loading indicator.
 */
package ctrip.android.pay.business.bankcard.callback

interface LoadingView {
    fun startLoading()
    fun closeLoading()
}

/*
 * Exposes the current view model, which may be null.
 */
package ctrip.android.pay.business.bankcard.presenter

import ctrip.business.ViewModel

interface ViewModelProvider {

    fun getViewModel(): ViewModel?
}

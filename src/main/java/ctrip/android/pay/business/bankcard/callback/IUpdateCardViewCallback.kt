/*
 * Adds a view refresh call to the selectPayInfo data update callback, typed to ViewModel.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.business.ViewModel

interface IUpdateCardViewCallback : IUpdateDataCallback<ViewModel> {
    fun updateView()
}

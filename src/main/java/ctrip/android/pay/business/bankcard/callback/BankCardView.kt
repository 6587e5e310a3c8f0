/*
 * Bank-card view contract: takes a view model, refreshes or clears itself, and handles ID-card
 * selection.
 */
package ctrip.android.pay.business.bankcard.callback

import ctrip.business.ViewModel

interface BankCardView : IdCardListener {

    fun setViewModel(viewModel: ViewModel?)

    fun updateView()

    fun clearView()
}

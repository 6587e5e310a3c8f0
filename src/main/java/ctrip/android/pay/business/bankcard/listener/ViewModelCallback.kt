/*
 * Delivers a nullable view model whose type T must extend ViewModel.
 */
package ctrip.android.pay.business.bankcard.listener

import ctrip.business.ViewModel

interface ViewModelCallback<T : ViewModel> {
    fun onViewModel(viewModel: T?)
}

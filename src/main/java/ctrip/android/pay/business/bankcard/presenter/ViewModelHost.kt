/*
 * Host contract: declares its layout id and accepts a typed view model and its bill-address
 * listener.
 */
package ctrip.android.pay.business.bankcard.presenter

import ctrip.android.pay.business.bankcard.callback.BillAddressCallback
import ctrip.business.ViewModel

interface ViewModelHost<T : ViewModel> {

    fun getLayoutId(): Int

    fun setModelListener(listener: BillAddressCallback<T>?)

    fun setViewModel(viewModel: T?)


}

/*
 * Callback that supplies an optional ViewModel on request.
 */
package ctrip.android.pay.business.bankcard.presenter

import ctrip.business.ViewModel

interface IPayViewModelCallback {
    fun getViewModel(): ViewModel?
}

/*
 * Presenter contract for modifying a phone number, generic in ViewModel T. It reads and writes an
 * Int bitmap, sends a request for a view, and receives T on success.
 */
package ctrip.android.pay.business.bankcard.presenter

import ctrip.android.pay.business.bankcard.ivew.ModifyPhoneNumberView
import ctrip.business.ViewModel

interface IModifyPhoneNumPresenter <T: ViewModel>{

    fun getMCardPolicySubBitMap(): Int

    fun setMCardPolicySubBitMap(map: Int)

    fun sendUsedCardSecondRequest(view: ModifyPhoneNumberView<T>?)

    fun onSuccess(model: T?)
}

/*
 * Describes what a verification host exposes to the flow: its half-screen fragment, root view and
 * input view, the callback, three loading toggles for general, SMS and phone-change requests, and
 * removal of itself.
 */
package ctrip.android.pay.business.risk.verify.sms

import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.view.PayHalfScreenView

interface SecondaryVerifyHost {
    val fragment: PayBaseHalfScreenFragment?
    val rootView: PayHalfScreenView?
    val contentView: SecondaryVerifyInputView?

    fun callback(): SecondaryVerifyCallback?
    fun commonLoading(loading: Boolean)
    fun smsLoading(loading: Boolean)
    fun modifyPhoneLoading(loading: Boolean)

    fun remove(goBack: Boolean)
}

/*
 * Contract that a half-screen verification page implements, so that a presenter can reach its
 * input view, fragment, root view and callback, switch its loading states and close it.
 */
package ctrip.android.pay.business.risk.verify.sms

import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.view.PayHalfScreenView

interface IMultiVerifyView {
    // 丰富验证模板，增加一些数据，各自实现
    fun getContentView(): SecondaryVerifyInputView?

    fun smsLoading(loading: Boolean)
    fun modifyPhoneLoading(loading: Boolean)
    fun commonLoading(loading: Boolean)
    fun getFragment(): PayBaseHalfScreenFragment?
    fun getRootView(): PayHalfScreenView?
    fun callback(): RichVerificationCallback?
    fun remove(goBack: Boolean)
}

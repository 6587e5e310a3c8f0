/*
 * Shows a payment password input in the scan pay container and passes the entered password to the
 * attached view. Nothing is shown when no view or activity is attached. On commit the password
 * goes to view.handleResult and the password fragment is popped. Forgetting the password opens the
 * change-password flow in the same activity.
 */
package ctrip.android.pay.qrcode.scan.verify

import android.os.Bundle
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputView
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.qrcode.scan.actions.PayAlertActions
import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.android.pay.qrcode.scan.presenter.BaseScanPresenter
import ctrip.android.pay.qrcode.scan.viewmodel.MessageData
import ctrip.android.pay.qrcode.scan.viewmodel.VerifyViewData
import ctrip.android.pay.view.fragment.IPayPasswordCallback
import ctrip.android.pay.view.utils.PayFragmentHelper

class PasswordVerifyPresenter : BaseScanPresenter<VerifyViewData, String, MessageData>() {
    /**
     * Always returns true, whether or not the input could be shown.
     */
    fun verify(data: VerifyViewData): Boolean {
        showPasswordInput(data)
        return true
    }

    private fun showPasswordInput(data: VerifyViewData) {
        PayLogUtil.payLogDevTrace("o_pay_scan_start_password")
        // With no attached activity the method returns after the dev trace, so no fragment is
        // added.
        val activity = view?.contextActivity ?: return
        val passwordInputView = PasswordInputView(activity).apply {
            // PassportVerifyPresenter may have replaced this description when the fingerprint
            // changed.
            this.setDescription(data.descriptionText)
            this.setDescriptionShow(true)
        }
        val fragment = PayPasswordFragment.create(false, "", passwordInputView, object : IPayPasswordCallback {
            override fun passwordPage() {
                PayLogTraceUtil.logPage(ScanPayHolder.cachedSession(), "pay_activescan_input_password")
            }

            override fun backPressed() {
            }

            override fun commitPassword(password: String?) {
                // A null password throws NullPointerException, so in that case the fragment is not
                // popped.
                view?.handleResult(password ?: throw NullPointerException())
                activity.supportFragmentManager.popBackStack()
            }

            override fun cancel() {
            }

            override fun forgetPassword() {
                PayLogUtil.payLogAction("c_pay_activescan_input_password_forgotpassword",ScanPayHolder.cachedSession())
                PayAlertActions.openChangePassword(activity)
            }
        })
        fragment.arguments = Bundle().apply {
            this.putBoolean("BACK_CLICKABLE", true)
        }
        activity.supportFragmentManager?.let {
            PayFragmentHelper.addFragment(it, fragment, R.id.scan_pay_view_container)
        }
    }
}

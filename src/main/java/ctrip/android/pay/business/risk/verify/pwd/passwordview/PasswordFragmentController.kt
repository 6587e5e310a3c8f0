/*
 * Wraps a password view so it can be shown as a password fragment, and forwards every
 * PasswordViewContract call to that same view. showPasswordFragment builds the fragment around the
 * wrapped view and pushes it either as a half screen with a background or as a plain next
 * fragment. It then returns the controller so calls can be chained. The stored fragment and verify
 * flag are read later by removeFragment and closeFragment, so those only act after
 * showPasswordFragment has run.
 */
package ctrip.android.pay.business.risk.verify.pwd.passwordview

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.fragment.gotoNextFragment
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputView
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.fragment.IPayPasswordCallback
import ctrip.base.component.dialog.CtripDialogHandleEvent

class PasswordFragmentController(private val passwordView: PasswordViewContract) : PasswordViewContract {

    private var passwordFragment: PayPasswordFragment? = null
    private var isVerifyMode = false

    fun showPasswordFragment(
        context: Context, title: String, bean: CacheBean?,
        callback: IPayPasswordCallback, isVerifyMode: Boolean, inputNode: Int, backText: String?
    ): PasswordFragmentController {
        this.isVerifyMode = isVerifyMode
        passwordFragment =
            PayPasswordFragment.create(isVerifyMode, title, passwordView as PasswordInputView, callback, inputNode)
        passwordFragment?.setBackText(backText)
        val fragment = passwordFragment
        // If the context is not a FragmentActivity, the fragment is still created and stored but
        // never shown; only the failure trace is logged.
        if (context is FragmentActivity && null != fragment) {
            // Example: isVerifyMode true with inputNode 0 opens a half screen with the bean as
            // background; verify mode with inputNode 1, or isVerifyMode false, pushes a normal
            // next fragment.
            if (isVerifyMode && inputNode == 0) {
                gotoHalfFragmentWithBackground(
                    context.supportFragmentManager, fragment, bean
                )
            } else {
                gotoNextFragment(context.supportFragmentManager, fragment)
            }
            PayLogUtil.payLogDevTrace("o_pay_go2Password")
        } else {
            PayLogUtil.payLogDevTrace("o_pay_go2Password", "go2Password_fail")
        }
        return this
    }

    fun removeFragment() {
        if (passwordFragment != null) {
            passwordFragment!!.removeFragment()
        }
    }

    fun closeFragment(): Boolean {
        if (passwordFragment != null) {
            passwordFragment!!.closeFragment()
        }
        // Returns the flag from the last showPasswordFragment call, or false if it was never
        // called, whether or not a fragment was closed.
        return isVerifyMode
    }

    /**
     * This and the remaining overrides pass straight through to the wrapped view with no extra
     * logic.
     */
    override fun clearPassword() {
        passwordView.clearPassword()
    }

    override fun getLoadingListener(): ProgressDisplay? {
        return passwordView.getLoadingListener()
    }

    override fun hideKeyboard() {
        passwordView.hideKeyboard()
    }

    override fun setBottomText(text: String) {
        passwordView.setBottomText(text)
    }

    override fun setDescription(description: String) {
        passwordView.setDescription(description)
    }

    override fun setDescriptionShow(isShow: Boolean) {
        passwordView.setDescriptionShow(isShow)
    }

    override fun setLoadingText(text: String) {
        passwordView.setLoadingText(text)
    }

    override fun setOnBackClickListener(listener: CtripDialogHandleEvent) {
        passwordView.setOnBackClickListener(listener)
    }

    override fun showErrorMessage(errorMessage: String) {
        passwordView.showErrorMessage(errorMessage)
    }

    override fun showKeyboard() {
        passwordView.showKeyboard()
    }
}

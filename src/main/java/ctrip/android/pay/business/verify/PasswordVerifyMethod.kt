/*
 * Verifies a payment with a password typed into a half-screen PayPasswordFragment. verify builds a
 * PasswordInputView and the fragment on the current activity. Committing stores the password in
 * dataParam and calls verifyRequestData, whose request createRequest fills with an RSA-encrypted
 * sdata holding the URL-encoded password, pendingToken and a timestamp. Cancel, back and
 * dismissing the background all report failure, and "forget password" closes verification. A
 * failed server check only clears the input, leaving the dialog open for another try.
 */
package ctrip.android.pay.business.verify

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.fragment.isHalfScreenShowing
import ctrip.android.pay.business.fragment.showHalfScreenFragments
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputView
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.service.PwdAuthRequest
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.fragment.IPayPasswordCallback
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.RSAUtil
import java.net.URLEncoder

class PasswordVerifyMethod(attachContext: FragmentActivity, requestID: String, listener: VerifyListener?) : BasePayVerify(attachContext, requestID, listener) {

    /**
     * Holds the last committed password until the request is built; nothing here clears it
     * afterward.
     */
    var dataParam = ""
    private var passwordInput: PasswordInputView? = null
    /**
     * Copies context, request ID, listener and pendingToken from another verifier so the flow can
     * switch to password; pendingSecret is not copied.
     */
    constructor(verifyMethod: BasePayVerify) : this(verifyMethod.attachContext, verifyMethod.requestID, verifyMethod.listener) {
        pendingToken = verifyMethod.pendingToken
    }

    override fun verify(fastParams: Boolean) {
        showPasswordDialog(pendingSecret, fastParams)
    }

    override fun onVerifyFailed() {
        clearPassword()
    }

    override fun createRequest(): BusinessCallback<PwdAuthRequest> = object : BusinessCallback<PwdAuthRequest> {
        override fun onResult(request: PwdAuthRequest) {
            try {
                // URL-encoding stops "&" and "=" in the password from breaking the field layout;
                // for example, "a&b" becomes "a%26b".
                val cdata = "d=${URLEncoder.encode(dataParam, "UTF-8")}&n=$pendingToken&t=${System.currentTimeMillis()}"
                // Any encryption or encoding exception is swallowed, leaving request.sdata unset
                // by this callback.
                request.sdata = Base64.encodeToString(RSAUtil.encryptByPublicKey(cdata.toByteArray(Charsets.UTF_8), if (Env.isTestEnv()) publicKey else altPublicKey), Base64.NO_WRAP)
            } catch (e: Exception) {
            }
        }

    }

    private fun showPasswordDialog(secret: String?, fastParams: Boolean) {

        // Uses CtripPayInit's current activity rather than attachContext; the cast throws if that
        // activity is not a FragmentActivity.
        val currentActivity = CtripPayInit.getCurrentActivity() as FragmentActivity
        val fragmentManager = currentActivity.supportFragmentManager
        passwordInput = PasswordInputView(CtripPayInit.getCurrentActivity())
        // A null or empty secret falls back to the default reminder text.
        passwordInput?.setDescription(if (secret != null && "" != secret) secret else getString(R.string.pay_password_input_remind))
        passwordInput?.setDescriptionShow(true)
        // The fragment's background is transparent only when no half-screen is already showing.
        val transparent = !isHalfScreenShowing(fragmentManager)

        val fragment = PayPasswordFragment.create(transparent, "请输入安途支付密码", passwordInput!!, object : IPayPasswordCallback {
            override fun commitPassword(password: String) {
                dataParam = password
                verifyRequestData(fastParams)
            }

            override fun cancel() {
                notifyFailure()
            }

            override fun forgetPassword() {
                closeVerify()
            }

            override fun backPressed() {
                notifyFailure()
            }

            override fun passwordPage() {
                PayLogTraceUtil.logPage(LogTraceViewModel(0L, requestID, 0), "pay_verify_pay_pwd")
            }
        }, 0)
        // The half-screen container is shown before the fragment is pushed into it.
        showHalfScreenFragments(fragmentManager)
        gotoHalfFragmentWithBackground(fragmentManager, fragment, null, object : CtripDialogHandleEvent {
            override fun callBack() {
                notifyFailure()
            }
        })
    }

    /**
     * Does nothing before the dialog has been built, because passwordInput is still null then.
     */
    fun clearPassword() {
        passwordInput?.clearPassword()
    }

}

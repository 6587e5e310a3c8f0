/*
 * Supplies the password-verification flow that concrete verifiers extend. A subclass builds the
 * request in createRequest, and verifyRequestData sends it with a loading dialog shown. A zero
 * result reports {"token", "resultCode": 1} to the listener once the success dialog calls back.
 * Other results go to handleVerifyResult, whose alerts report failure (resultCode 3), cancel, or
 * restart password entry through verifyPassword. A transport failure shows a toast and hands
 * control to the subclass's onVerifyFailed. When listener is null, results and cancels are
 * dropped.
 */
package ctrip.android.pay.business.verify

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.dialog.helper.PayDialogs
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.service.PwdAuthRequest
import ctrip.android.pay.foundation.server.service.PwdAuthResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import org.json.JSONObject

abstract class BasePayVerify(
    val attachContext: FragmentActivity,
    val requestID: String,
    val listener: VerifyListener?,
) {
    protected val publicKey: String =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAym8TiUSkUi4LqFLxseL9NXC2/UgCGmvGvoD7CrJJEZJ/rTzFrs+TNqiD8YovHb010JiF45hLwCfCelYPT7BOhLFuLSpXmf5KpPPBTe7pzYfkY589H4GcY9M11nICUCb+X281xf3/NkFNMCOgLLX0b0LVr/R+MAg4bbOZNz/Yz33dZfJ1SDSexguEG3Bnx/a7V5oIjmsWeS5eTN+LOI6K1/l9A43TEVvbrxqQjewrCRtVyxKAmndM5IR8mQMeRwpRTg+P+TqPB7QaxRiNmOe6Pdq8Ii+xkyUq0niZXKO9x8Er0Ka67/wiuIz5//nHDLwvF9ptkpYloMzHrQCxc1n94QIDAQAB"

    protected val altPublicKey: String =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyIdGY08AhQFZNS6kKRlVbfbpZC6GxnIHRhz22wLg+AYZPSqZd4SXoiwnlXga6vlhrMHITKEBXWXIcqvx/SilrYtitG7iKkUEy7usYQfHJJyVHKhFegddylF0c4PEz2zaSoiXSc7utTHXuPcIpHkUCPXqcJRkdbGwEhFFXFrHq3iA+X+FQbNs1xTF0XcXlr2eUL0FWjZp+tQac/uJ30zMhbBTwHb9P0yeHTxgpGNJI2raUTrBPILlJBse+wHeiZvCFB2X0vc8osK/uPpkO57xTYi7cBxzPJ8qFrW7kVIICHJDSZuu63C3ay4bkqr10uoF5RVk2II8g1CI6npTSpFXvwIDAQAB"

    var pendingToken: String = ""

    /**
     * 重新验证密码时传给新验证器
     */
    var pendingSecret: String = ""

    abstract fun verify(fastParams: Boolean = false)

    abstract fun onVerifyFailed()

    abstract fun createRequest(): BusinessCallback<PwdAuthRequest>

    /**
     * Success payload; the token is taken as returned in the response.
     */
    private fun sendTokenResult(token: String) {
        val resultJson = JSONObject()
        resultJson.put("token", token)
        resultJson.put("resultCode", 1)
        listener?.onResult(resultJson)
    }

    /**
     * Failure carries only resultCode 3, with no token or message.
     */
    protected fun notifyFailure() {
        val failureJson = JSONObject()
        failureJson.put("resultCode", 3)
        listener?.onResult(failureJson)
    }

    protected fun closeVerify() {
        listener?.onCancel()
    }

    /**
     * 处理密码验证结果
     */
    open fun handleVerifyResult(resultCode: Int, message: String) {
        // Codes 2 and 21 pass notifyFailure first and closeVerify second, while code 6 passes them
        // in the opposite order. Keep this pairing with the button labels when editing either
        // branch.
        when (resultCode) {
            2, 21 -> {
                AlertUtils.showExcute(
                    attachContext, message, getString(R.string.pay_cancel),
                    getString(R.string.pay_str_reset_password), {
                        notifyFailure()
                    }, {
                        closeVerify()
                    }, false, ""
                )
            }
            6 -> {
                AlertUtils.showExcute(
                    attachContext, getString(R.string.fast_pay_not_setting_password),
                    getString(R.string.pay_go_to_set), getString(R.string.cancel), {
                        closeVerify()
                    }, {
                        notifyFailure()
                    }, false, ""
                )
            }
            // Codes 9 and 23 wait for the single button before password entry restarts, while
            // unknown codes restart it right away after a toast.
            9, 23 -> {
                AlertUtils.showSingleButtonExcute(
                    attachContext, message, getString(R.string.pay_determine), {
                        // 重新输入密码
                        verifyPassword()
                    }
                )
            }
            else -> {
                CommonUtil.showToast(message)
                verifyPassword()
            }
        }
    }

    /**
     * 发送验证密码请求
     */
    protected open fun verifyRequestData(fastParams: Boolean = false) {
        // createRequest is called on every send, so a retry builds a fresh request from the
        // subclass.
        PayBusinessSOTPClient.verifyIdentity(requestID, createRequest(), object : ProgressDisplay {
            override fun showProgress() {
                PayDialogs.showLoadingDialog(
                    attachContext.supportFragmentManager, getString(R.string.pay_verify_loading_text)
                )
            }

            override fun dismissProgress() {
                PayDialogs.dismissLoadingDialog(attachContext.supportFragmentManager)
            }
        }, object : PaySOTPCallback<CtripBusinessBean> {
            override fun onSucceed(bean: CtripBusinessBean) {
                handleResponse(bean as PwdAuthResponse)
            }

            fun handleResponse(bean: PwdAuthResponse) {
                // A result of 0 means success, and any other value is treated as a code for
                // handleVerifyResult.
                if (bean.result == 0) {
                    // 验证成功
                    if (fastParams) {
                        // Fingerprint IDs are refreshed only when the fast path was requested and
                        // verification succeeded.
                        FingerprintFacade.updateFingerprintIds()
                    }

                    val action = CtripDialogHandleEvent {
                        sendTokenResult(bean.token)
                    }
                    // The token reaches the listener from the dialog callback, not directly here,
                    // so it arrives after the success dialog finishes.
                    PayDialogs.showLoadingDialogWithCallback(
                        attachContext.supportFragmentManager, getString(R.string.pay_verify_success_text), action
                    )
                    // Without this return, a successful result would also fall through to
                    // handleVerifyResult.
                    return

                }
                handleVerifyResult(bean.result, bean.resultMessage)
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                // The error detail is not used; every transport failure gets the same toast.
                CommonUtil.showToast(getString(R.string.pay_auth_ali_get_Info_fail))
                onVerifyFailed()
            }

        })
    }

    /**
     * 验证密码
     * @param isFromConfirm 为 true 时把 pendingSecret 交给新的验证器
     */
    protected open fun verifyPassword(isFromConfirm: Boolean = false) {
        // If this is already the password verifier, its input is cleared for re-entry instead of
        // stacking another verifier on top.
        if (this is PasswordVerifyMethod) {
            this.clearPassword()
        } else {
            val verifier = PasswordVerifyMethod(this)
            if (isFromConfirm) {
                verifier.pendingSecret = pendingSecret
            }
            // isFromConfirm is passed on as the new verifier's fastParams.
            verifier.verify(isFromConfirm)
        }
    }

    interface VerifyListener {
        fun onCancel()
        fun onResult(resultJson: JSONObject)
    }
}

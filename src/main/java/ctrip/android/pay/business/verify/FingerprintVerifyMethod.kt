/*
 * Verifies a payment by fingerprint and falls back to password when the sensor can't be used, the
 * fingerprints have changed, or the user asks for password. verify first asks FingerprintFacade
 * whether the enrolled fingerprints changed. If they did, it sets the changed-fingerprint prompt
 * and goes straight to password; otherwise it stores the fingerprint IDs and starts a scan. After
 * a successful scan, FingerInfoControl fills touchPayInfo and calls back through a Handler into
 * verifyRequestData. verifyRequestData then either gives touchPayInfo to a FingerVerifyListener or
 * runs the base request flow, where createRequest fills the outgoing PwdAuthRequest. When a
 * FingerVerifyListener is set, it also takes over the password fallback.
 */
package ctrip.android.pay.business.verify

import android.os.Handler
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl
import ctrip.android.pay.business.verify.fingeridentify.FingerPass
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.business.verify.fingeridentify.isDeviceSupportFinger
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel
import ctrip.android.pay.foundation.server.service.PwdAuthRequest
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.RSAUtil
import ctrip.foundation.util.StringUtil

class FingerprintVerifyMethod(attachContext: FragmentActivity, val deviceInfosModel: CtripPaymentDeviceInfosModel?, requestID: String = "", listener: BasePayVerify.VerifyListener? = null) : BasePayVerify(attachContext, requestID, listener) {
    /**
     * Token set by the caller. FingerSecurityUtil encodes it both for touchPayInfo after a scan
     * and for the request's touchPayInfoModel.token.
     */
    var payToken = ""
    /**
     * Filled by FingerInfoControl.setFingerPayInfo after a successful scan, then passed to
     * FingerVerifyListener.onPayInfoReady when a listener is set.
     */
    val touchPayInfo = TouchPayInfoModel()
    /**
     * Invoked only for result codes 23 and 9 in handleVerifyResult.
     */
    private var dismissEvent: CtripDialogHandleEvent? = null
    override fun verify(fastParams: Boolean) {
        FingerprintFacade.fingerprintModified(object : FingerprintFacade.CallResult {
            override fun onResult(modified: Boolean) {
                // Changed fingerprints skip scanning. Passing true tells the password path, or the
                // listener's onPasswordRequired, that the fingerprints changed.
                if (modified) {
                    pendingSecret = getString(R.string.pay_finger_modified)
                    verifyPassword(true)
                } else {
                    FingerprintFacade.updateFingerprintIdsIfNotExist()
                    verifyFingerprint()
                }
            }
        })
    }

    /**
     * A failed server verification asks the user to scan again instead of switching to password.
     */
    override fun onVerifyFailed() {
        verifyFingerprint()
    }

    /**
     * Takes over the result handling when set instead of the default verification flow.
     */
    interface FingerVerifyListener {
        fun onPayInfoReady(touchPayInfo: TouchPayInfoModel)
        fun onPasswordRequired(isFingerChanged: Boolean)
    }

    private var fingerVerifyListener: FingerVerifyListener? = null
    fun setDismissEvent(dismissEvent: CtripDialogHandleEvent?) {
        this.dismissEvent = dismissEvent
    }

    fun setListener(fingerVerifyListener: FingerVerifyListener?) {
        this.fingerVerifyListener = fingerVerifyListener
    }

    override fun createRequest(): BusinessCallback<PwdAuthRequest> = object : BusinessCallback<PwdAuthRequest> {
        override fun onResult(request: PwdAuthRequest) {
            request.run {
                // A null deviceInfosModel leaves both deviceInfoModel and keyGUID null.
                touchPayInfoModel.deviceInfoModel = deviceInfosModel?.mPayDeviceInformationModel
                touchPayInfoModel.keyGUID = deviceInfosModel?.mKeyGUID
                touchPayInfoModel.token = FingerSecurityUtil.getEncodedToken(payToken)
                try {
                    // The d field stays empty because no password is typed on this path; n carries
                    // pendingToken and t the current time in milliseconds.
                    val cdata = "d=&n=$pendingToken&t=${System.currentTimeMillis()}"
                    // The key is chosen by Env.isTestEnv, and the result is Base64 without line
                    // wraps. Any exception is swallowed, leaving sdata as it was.
                    sdata = Base64.encodeToString(RSAUtil.encryptByPublicKey(cdata.toByteArray(Charsets.UTF_8), if (Env.isTestEnv()) publicKey else altPublicKey), Base64.NO_WRAP)
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun handleVerifyResult(result: Int, resultMessage: String) {
        // The base handling always runs first; dismissEvent fires after it, and only for codes 23
        // and 9.
        super.handleVerifyResult(result, resultMessage)
        when (result) {
            23, 9 -> {
                dismissEvent?.callBack()
            }
        }
    }

    override fun verifyRequestData(fastParams: Boolean) {
        // With a listener set, the base request is never sent and fastParams is ignored.
        fingerVerifyListener?.let {
            // touchPayInfo was filled by setFingerPayInfo before this runs.
            it.onPayInfoReady(touchPayInfo)
        } ?: super.verifyRequestData(fastParams)
    }

    private fun verifyFingerprint() {
        // An unsupported device and a refused identifyFinger call both end in the same
        // confirm-to-password dialog.
        if (!isDeviceSupportFinger(attachContext)) {
            showPasswordFallback()
            return
        }
        // Keeps any prompt already set, such as the changed-fingerprint text, and fills in the
        // default only when it is null or empty.
        if (StringUtil.emptyOrNull(pendingSecret)) {
            pendingSecret = getString(R.string.pay_finger_verify_text)
        }
        val fingerPass = FingerPass.getInstance(attachContext)
        val identifyListener = object : FingerPass.FingerIdentifyListener {
            override fun onIdentifySuccess(resultCode: Int) {
                // The Handler binds to the calling thread's Looper; its callback ignores the
                // message contents and calls verifyRequestData.
                val innerHandler = Handler(Handler.Callback {
                    verifyRequestData()
                    true
                })
                val encodedInfo = FingerSecurityUtil.getEncodedToken(payToken)
                FingerInfoControl.setFingerPayInfo(touchPayInfo, encodedInfo, innerHandler)
            }

            override fun onIdentifyFail(resultCode: Int) {
                // A mismatch shows an error dialog, and confirming it moves to password.
                AlertUtils.showSingleButtonExcute(attachContext, getString(R.string.pay_verify_finger_error), getString(R.string.pay_determine),
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            verifyPassword()
                        }
                    })
            }

            override fun onIdentifyCancel(resultCode: Int) {
                // Code 1004 goes to password. Any other code retries the scan unless
                // isCallCancelOnStop returns true or the code is 1003, in which case verification
                // fails. A null from isCallCancelOnStop counts the same as false, so it retries.
                when {
                    resultCode == 1004 -> {
                        verifyPassword()
                    }
                    fingerPass.isCallCancelOnStop() != true && resultCode != 1003 -> {
                        verifyFingerprint()
                    }
                    else -> {
                        notifyFailure()
                    }
                }

            }

            // The user chose password from inside the fingerprint dialog.
            override fun onCallPasswordFromFingerDialog() {
                verifyPassword()
            }
        }
        if (!fingerPass.identifyFinger(attachContext, true, pendingSecret, identifyListener)) {
            showPasswordFallback()
        }
    }

    private fun showPasswordFallback() {
        AlertUtils.showSingleButtonExcute(attachContext, getString(R.string.pay_finger_identify_fail_and_call_password_hint), getString(R.string.pay_btn_confirm),
            object : CtripDialogHandleEvent {
                override fun callBack() {
                    verifyPassword()
                }
            })
    }

    override fun verifyPassword(isFromConfirm: Boolean) {
        // onPasswordRequired returns a non-null Unit, so super runs only when no listener is set.
        fingerVerifyListener?.onPasswordRequired(isFromConfirm) ?: super.verifyPassword(isFromConfirm)
    }

}

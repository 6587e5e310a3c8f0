/*
 * Drives one fingerprint verification on API 23 and later: it shows a custom dialog, starts a
 * FingerprintManager scan through FingerprintHelper, and turns the platform callbacks into codes
 * sent to the FingerPass.FingerIdentifyListener. setListener must be called before startIdentify,
 * and the context must be a CtripBaseActivity for isSupported to report true and for the dialog to
 * be found again by its tag. Dialog buttons and handlers cancel the scan and set
 * passwordFallbackEnabled, which decides whether the resulting cancel error goes to the password
 * path or to a plain cancel. FingerStateTracker animates the dialog and shows the error hint on
 * failed or unclear reads.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.annotation.TargetApi
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.LogUtil

/**
 * Acts as its own AuthenticationCallback, so every scan started by startListening reports back
 * into the overrides below.
 */
@TargetApi(Build.VERSION_CODES.M)
class FingerprintVerifier(private val context: Context?) : FingerprintManager.AuthenticationCallback(), BrandFingerIdentify {
    private var listener: FingerPass.FingerIdentifyListener? = null
    /**
     * Exposed through isPaused; set true when the dialog's first handler dismisses it, and reset
     * to false by startIdentify and resume.
     */
    private var identifying = false
    /**
     * Chooses how FINGERPRINT_ERROR_CANCELED is reported: true sends the listener to password
     * entry, false reports a cancel. It starts true and startIdentify does not reset it, so the
     * last button pressed carries over to the next identification.
     */
    private var passwordFallbackEnabled = true
    private var activity: CtripBaseActivity? = null

    private var dialogController: FingerStateTracker? = null
    private var fingerHelper: FingerprintHelper? = null

    fun setIdentifying(identifying: Boolean) {
        this.identifying = identifying
    }

    override fun isPaused(): Boolean {
        return identifying
    }

    override fun isSameContext(context: Context?): Boolean {
        // A null own context never matches, even when the argument is null too.
        return if (this.context != null) this.context == context else false
    }

    override fun isSupported(): Boolean {
        // Requires the context to be a CtripBaseActivity; any other context makes every support
        // check false.
        return if (activity == null)
            false
        else if (fingerHelper == null)
            false
        else fingerHelper!!.isHardwareAvailable
    }

    override fun hasEnrolledFingers(): Boolean {
        return (isSupported()
                && fingerHelper != null
                && fingerHelper!!.hasEnrolled)
    }

    override fun startIdentify(istogglePwd: Boolean, bankIcon: String?,
                                       isShowBankInfo: Boolean): Boolean {
        PayLogUtil.payLogDevTrace("o_pay_finger_android_start")
        if (!checkPreconditions()) {
            return false
        }
        // Beyond the hardware check, this needs the key store and cipher setup in
        // FingerprintHelper to have succeeded.
        if (fingerHelper != null && fingerHelper!!.isSupported()) {
            setIdentifying(false)
            val dialogLayout = createDialogView(istogglePwd, bankIcon)
            showCustomDialog(null, activity, dialogLayout,
                "tag_custom_view_android_finger", false, isShowBankInfo,
                object : CtripDialogHandleEvent{
                    override fun callBack() {
                        val dialogFragment = activity!!.supportFragmentManager.
                            findFragmentByTag("tag_custom_view_android_finger")
                        // isRemoving != false is true both when no fragment carries the tag (null)
                        // and when it is already being removed, so the handler acts only on a
                        // dialog still showing.
                        if (dialogFragment?.isRemoving != false) {
                            return
                        }
                        // Cancelling the scan then produces FINGERPRINT_ERROR_CANCELED, which with
                        // this flag false becomes onIdentifyCancel(1003).
                        passwordFallbackEnabled = false
                        setIdentifying(true)
                        dismissDialog()
                        fingerHelper?.cancelListening()
                    }
                },
                object : CtripDialogHandleEvent{
                    override fun callBack() {
                        passwordFallbackEnabled = false
                        fingerHelper?.cancelListening()
                    }
                })
            dialogController?.startScanAnimation()
            // startListening checks the preconditions again and may return false while the dialog
            // is already shown.
            return startListening()
        } else {
            LogUtil.e("Can't finger auth.")
            return false//指纹不支持
        }
    }

    private fun checkPreconditions(): Boolean {
        // Checks run in this order; the first failure is logged and returns false.
        if (listener == null) {
            LogUtil.e("Identify listener is null.")
            return false
        } else if (context == null) {
            LogUtil.e("Context does not exist.")
            return false
        } else if (fingerHelper == null) {
            LogUtil.e("fingerAuthentication is null")
            return false
        } else if (fingerHelper?.isHardwareAvailable != true) {
            LogUtil.e("Fingerprint Service is not supported in the device")
            return false
        }
        return true
    }

    private fun createDialogView(istogglePwd: Boolean, bankIcon: String?): View? {
        PayLogUtil.payLogDevTrace("o_pay_finger_android_init_dialog_view")
        // The first handler is the cancel button and the second switches to password; both stop
        // the scan, and the flag each sets decides how the resulting cancel error is reported.
        return dialogController?.createView(context, istogglePwd, bankIcon,
            object : CtripDialogHandleEvent{
                override fun callBack() {
                    passwordFallbackEnabled = false
                    fingerHelper?.cancelListening()
                    PayLogUtil.payLogDevTrace("o_pay_finger_android_cancel")
                }
            },
            object : CtripDialogHandleEvent{
                override fun callBack() {
                    passwordFallbackEnabled = true
                    fingerHelper?.cancelListening()
                    PayLogUtil.payLogDevTrace("o_pay_finger_android_to_pwd")
                }
            })
    }

    override fun setListener(fingerIdentifyListener: FingerPass.FingerIdentifyListener) {
        listener = fingerIdentifyListener
    }

    override fun cancel(): Boolean {
        // Leaves passwordFallbackEnabled as it is, so the cancel error this triggers follows
        // whatever the flag currently holds.
        fingerHelper?.cancelListening()
        return true
    }

    override fun resume() {
        setIdentifying(false)
    }

    fun startListening(): Boolean {
        if (!checkPreconditions()) {
            return false
        }
        // Passing this makes the callback overrides below receive the scan results.
        fingerHelper?.authenticate(this)
        PayLogUtil.payLogDevTrace("o_pay_finger_android_start")
        return true
    }

    private fun dismissDialog() {
        val dialogFragment = activity?.supportFragmentManager?.
            findFragmentByTag("tag_custom_view_android_finger")
        // Only a CtripBaseDialogFragmentV2 is dismissed; a missing fragment or another type is
        // left open.
        if (dialogFragment is CtripBaseDialogFragmentV2) {
            dialogFragment.dismissSelf()
        }
    }

    // 鉴别出错
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        PayLogUtil.payLogDevTrace("o_pay_finger_auth_error", "errorCode:$errorCode")
        // Without a listener the error is only logged and the dialog stays open.
        if (listener == null) {
            PayLogUtil.payLogDevTrace("o_pay_finger_auth_error",
                "mFingerIdentifyListener is null and errorCode:$errorCode")
            return
        }
        dismissDialog()
        // For example, FINGERPRINT_ERROR_TIMEOUT reports onIdentifyCancel(1004), while a hardware,
        // storage, lockout or unlisted error reports onIdentifyFail(1002).
        when (errorCode) {
            FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE,FingerprintManager.FINGERPRINT_ERROR_NO_SPACE,
            FingerprintManager.FINGERPRINT_ERROR_LOCKOUT -> listener?.onIdentifyFail(1002)
            FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS -> listener?.onIdentifyFail(1005)
            FingerprintManager.FINGERPRINT_ERROR_TIMEOUT -> listener?.onIdentifyCancel(1004)
            FingerprintManager.FINGERPRINT_ERROR_CANCELED -> {
                // After the password button in the dialog view the flag is true, so the listener
                // is told to open password entry instead of a cancel.
                if (passwordFallbackEnabled) {
                    listener?.onCallPasswordFromFingerDialog()
                } else {
                    listener?.onIdentifyCancel(1003)
                }
            }
            else -> listener?.onIdentifyFail(1002)
        }
    }

    /**
     * On Xiaomi devices the vendor help code is only logged and shows no hint; every other help
     * code shows the error hint.
     */
    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
        // 指纹采集出错
        if (isXiaoMiDevice() && FINGERPRINT_ACQUIRED_VENDOR == helpCode) {
            PayLogUtil.payLogDevTrace("o_pay_xiaomi_finger_android_help")
        } else {
            PayLogUtil.payLogDevTrace("o_pay_finger_android_help")
            dialogController?.showErrorHint()
        }
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        PayLogUtil.payLogDevTrace("o_pay_finger_android_success")
        // With no listener the success is only logged and the dialog stays open.
        if (listener != null) {
            dialogController?.setErrorHintVisibility(4)
            dismissDialog()
            listener?.onIdentifySuccess(1000)
        }
    }

    /**
     * Called for a read that did not match; the scan keeps running, so only the hint is shown.
     */
    override fun onAuthenticationFailed() {
        PayLogUtil.payLogDevTrace("o_pay_finger_android_failed")
        dialogController?.showErrorHint()
    }

    companion object {
        /**
         * Help code compared in onAuthenticationHelp on Xiaomi devices.
         */
        private const val FINGERPRINT_ACQUIRED_VENDOR = 1021
    }

    /**
     * Runs after the property initializers above, so its assignments are not overwritten by their
     * null defaults; building FingerprintHelper here performs the whole key store setup at
     * construction.
     */
    init{
        activity = if (context is CtripBaseActivity) context else null
        if (context != null) {
            dialogController = FingerStateTracker(context)
            fingerHelper = FingerprintHelper(context)
        }
    }
}

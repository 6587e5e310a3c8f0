/*
 * Provides fingerprint identification through the platform FingerprintManager. The object is also
 * the AuthenticationCallback given to AndroidFingerAuthentication. setOnFinishListener must be
 * called before identifyFinger, because prepIdentify rejects a missing listener. identifyFinger
 * shows a custom dialog under TAG_CUSTOM_VIEW_ANDROID_FINGER and starts listening. The platform
 * callbacks then dismiss the dialog and pass numeric results to the listener. The dialog buttons
 * set mIsCancelCallPsd, and onAuthenticationError reads it to decide whether a cancellation leads
 * to the password path or to a plain cancel.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.annotation.TargetApi
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayUiUtil
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.LogUtil

@TargetApi(Build.VERSION_CODES.M)
class AndroidFingerIdentify(private val mContext: Context?) : FingerprintManager.AuthenticationCallback(),
        IBrandFingerIdentify {
    private var mFingerAuthentication: AndroidFingerAuthentication? = null
    private var mFingerIdentifyListener: FingerPass.FingerIdentifyListener? = null
    private var mFingerIdentifyView: FingerIdentifyView? = null
    /**
     * Read when a cancel error arrives. True sends the user to the password path, and false
     * reports onIdentifyCancel(1003).
     */
    private var mIsCancelCallPsd = true
    override var isCallCancelOnStop = false
    private var mCtripBaseActivity: CtripBaseActivity? = null

    override fun isFingerPassEnabled(): Boolean {
        // Only a CtripBaseActivity context counts, because the dialog needs its fragment manager.
        return if (mCtripBaseActivity == null) false else mFingerAuthentication?.isFingerPrintEnabled() ?: false
    }

    override fun isFingerRegistered(): Boolean {
        return if (!isFingerPassEnabled()) false else mFingerAuthentication?.isFingerPrintRegister() ?: false
    }

    override fun isDuplicatedContext(context: Context?): Boolean {
        return if (mContext == null) {
            false
        } else {
            // Compared with ==, which calls equals, so passing null gives false.
            mContext == context
        }
    }

    /**
     * Starts listening without showing a dialog, after the same checks.
     */
    fun identifyFinger(): Boolean {
        if (!prepIdentify())
            return false
        mFingerAuthentication?.startFingerListening(this)
        PayLogUtil.payLogDevTrace("o_pay_finger_android_start")
        return true
    }

    override fun identifyFinger(allowPassword: Boolean, hint: String?, isBackable: Boolean): Boolean {
        PayLogUtil.payLogDevTrace("o_pay_finger_android_start")
        if (!prepIdentify())
            return false
        val couldFingerAuth: Boolean? = mFingerAuthentication?.isCouldFingerAuth
        return if (couldFingerAuth != null && couldFingerAuth) {
            // Resets the stop flag at the start of each dialog session.
            isCallCancelOnStop = false
            val goToPwdListener = CtripDialogHandleEvent {
                val activity = mCtripBaseActivity!!
                val fragment: Fragment? = activity.supportFragmentManager.findFragmentByTag(TAG_CUSTOM_VIEW_ANDROID_FINGER)
                // Acts only while the tagged dialog is still attached. This keeps the handler from
                // running again on a dialog that is already being removed.
                if (fragment != null && !fragment.isRemoving) {
                    mIsCancelCallPsd = false
                    isCallCancelOnStop = true
                    dismissDialog()
                    mFingerAuthentication?.stopFingerListening()
                }
            }
            // Clearing mIsCancelCallPsd first means that a cancel error reported after stopping
            // leads to onIdentifyCancel(1003), not to the password path.
            val cancelListener = CtripDialogHandleEvent {
                mIsCancelCallPsd = false
                mFingerAuthentication?.stopFingerListening()
            }
            PayUiUtil.showCustomDialog(null, mCtripBaseActivity, getfingerView(allowPassword, hint), TAG_CUSTOM_VIEW_ANDROID_FINGER, false, isBackable, goToPwdListener, cancelListener)
            mFingerIdentifyView?.startScanAnimation()
            // Runs prepIdentify again and starts listening. Its result, true when the checks pass,
            // is what this method returns.
            identifyFinger()
        } else {
            LogUtil.e("Can't finger auth.")
            false
        }
    }

    /**
     * Checks that a listener, a context and fingerprint hardware are available.
     */
    private fun prepIdentify(): Boolean {
        // Checked in this order, so the log shows the first missing piece.
        if (mFingerIdentifyListener == null) {
            LogUtil.e("Identify listener is null.")
            return false
        }
        if (mContext == null) {
            LogUtil.e("Context does not exist.")
            return false
        }
        if (mFingerAuthentication == null) {
            LogUtil.e("fingerAuthentication is null")
            return false
        }
        val fingerPrintEnabled: Boolean? = mFingerAuthentication?.isFingerPrintEnabled()
        return if (fingerPrintEnabled == null || !fingerPrintEnabled) {
            LogUtil.e("Fingerprint Service is not supported in the device")
            false
        } else {
            true
        }
    }

    /**
     * The first handler sets up a plain cancel and the second sets up the password path. For
     * example, after the second handler runs, mIsCancelCallPsd is true. A CANCELED error that
     * arrives after the stop then calls onCallPasswordFromFingerDialog and clears the listener.
     */
    private fun getfingerView(allowPassword: Boolean, hint: String?): View? {
        PayLogUtil.payLogDevTrace("o_pay_finger_android_init_dialog_view")
        return mFingerIdentifyView?.getFingerView(mContext, allowPassword, hint, object : CtripDialogHandleEvent {
            override fun callBack() {
                mIsCancelCallPsd = false
                mFingerAuthentication?.stopFingerListening()
                PayLogUtil.payLogDevTrace("o_pay_finger_android_cancel")
            }
        }, object : CtripDialogHandleEvent {
            override fun callBack() {
                mIsCancelCallPsd = true
                mFingerAuthentication?.stopFingerListening()
                PayLogUtil.payLogDevTrace("o_pay_finger_android_to_pwd")
            }
        })
    }

    override fun setOnFinishListener(fingerIdentifyListener: FingerPass.FingerIdentifyListener) {
        mFingerIdentifyListener = fingerIdentifyListener
    }

    /**
     * Always returns true, even when no authentication object exists.
     */
    override fun cancelIdentify(): Boolean {
        mFingerAuthentication?.stopFingerListening()
        return true
    }

    override fun setCallCancelOnStopDefalutValue() {
        isCallCancelOnStop = false
    }

    /**
     * dismiss custom dialog
     */
    private fun dismissDialog() {
        val activity = mCtripBaseActivity
        // Does nothing when the activity is missing or the tagged fragment is not a
        // CtripBaseDialogFragmentV2.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(TAG_CUSTOM_VIEW_ANDROID_FINGER)
        if (fragment is CtripBaseDialogFragmentV2) {
            fragment.dismissSelf()
        }
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        PayLogUtil.payLogDevTrace("o_pay_finger_auth_error", "errorCode:$errorCode")
        // Returns early without dismissing the dialog when no listener is set, for example after a
        // cancel has already cleared it.
        if (mFingerIdentifyListener == null) {
            PayLogUtil.payLogDevTrace("o_pay_finger_auth_error", "mFingerIdentifyListener is null and errorCode:$errorCode")
            return
        }
        dismissDialog()
        when (errorCode) {
            // HW_UNAVAILABLE, NO_SPACE and any code not listed here all map to
            // onIdentifyFail(1002).
            FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, FingerprintManager.FINGERPRINT_ERROR_NO_SPACE -> mFingerIdentifyListener?.onIdentifyFail(1002)
            FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS -> mFingerIdentifyListener?.onIdentifyFail(1005)
            FingerprintManager.FINGERPRINT_ERROR_TIMEOUT -> mFingerIdentifyListener?.onIdentifyCancel(1004)
            // Only the two cancel branches clear the listener. Later callbacks for this session
            // are then ignored by the null checks.
            FingerprintManager.FINGERPRINT_ERROR_CANCELED, FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED -> if (mIsCancelCallPsd) {
                mFingerIdentifyListener?.onCallPasswordFromFingerDialog()
                mFingerIdentifyListener = null
            } else {
                mFingerIdentifyListener?.onIdentifyCancel(1003)
                mFingerIdentifyListener = null
            }
            FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT -> mFingerIdentifyListener?.onIdentifyFail(1007)
            else -> mFingerIdentifyListener?.onIdentifyFail(1002)
        }
    }

    /**
     * Help events do not finish the session. Apart from the excluded code, they only show the
     * error hint.
     */
    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
        // Help code 1021 is ignored on Xiaomi devices
        if (isXiaoMiDevice() && 1021 == helpCode) {
            PayLogUtil.payLogDevTrace("o_pay_xiaomi_finger_android_help")
        } else {
            PayLogUtil.payLogDevTrace("o_pay_finger_android_help")
            mFingerIdentifyView?.showErrorHint()
        }
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        PayLogUtil.payLogDevTrace("o_pay_finger_android_success")
        // A success that arrives after a cancel cleared the listener is logged and then ignored.
        // The listener is not cleared after success.
        if (mFingerIdentifyListener == null) {
            return
        }
        mFingerIdentifyView?.setErrorHintVisibility(View.INVISIBLE)
        dismissDialog()
        mFingerIdentifyListener?.onIdentifySuccess(1000)
    }

    /**
     * A finger that does not match only shows the hint. Listening continues, so the user can try
     * again.
     */
    override fun onAuthenticationFailed() {
        PayLogUtil.payLogDevTrace("o_pay_finger_android_failed")
        mFingerIdentifyView?.showErrorHint()
    }

    /**
     * With a null context, neither the view nor the authentication object is created, so
     * prepIdentify fails. Creating AndroidFingerAuthentication here sets up the keystore key right
     * away.
     */
    init {
        if (mContext is CtripBaseActivity) {
            mCtripBaseActivity = mContext
        }
        mContext?.let {
            mFingerIdentifyView = FingerIdentifyView(it)
            mFingerAuthentication = AndroidFingerAuthentication(it)
        }
    }

    companion object {
        const val TAG_CUSTOM_VIEW_ANDROID_FINGER = "tag_custom_view_android_finger"
    }
}

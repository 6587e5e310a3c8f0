/*
 * Runs fingerprint identification through HwFingerprintAuth behind a custom dialog and reports
 * every outcome to a FingerPass.FingerIdentifyListener. startIdentify shows the dialog tagged
 * CUSTOM_TAG, starts the scan animation, then startAuth reopens the hwAuth handle through
 * checkReady and starts identification with identifyListener. Results arrive in onResult: final
 * outcomes release the handle, dismiss the dialog and call the listener. A mismatch under the
 * limit instead sets retryPending, so a later onStatus code 3 restarts identification through
 * retryIdentify. setListener must be called before startIdentify, and dialogs and isSupported need
 * the constructor context to be a CtripBaseActivity.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context
import android.view.View
import com.huawei.securitymgr.HwFingerprintAuth
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.LogUtil

/**
 *  Encapsulation of Huawei mobile phone fingerprint authentication
 */
class HuaWeiFingerIdentify(mContext: Context?) : BrandFingerIdentify {
    /**
     * Set only in init; used for isSameContext, dialog view creation and signature verification.
     */
    private var context: Context? = null
    /**
     * Non-null only when the constructor context is a CtripBaseActivity; without it isSupported
     * returns false and dialog lookups find nothing.
     */
    private var activity: CtripBaseActivity? = null
    private var listener: FingerPass.FingerIdentifyListener? = null
    /**
     * Shared handle, opened by checkReady or hasEnrolledFingers and nulled by releaseAuth.
     */
    private var hwAuth: HwFingerprintAuth? = null
    private var challenge: ByteArray? = null
    private var verifyRequired: Boolean = false
    private var dialogHelper: FingerStateTracker? = null
    private val supported: Boolean = true
    private var paused: Boolean = false
    private var dialogTitle: String? = null
    /**
     * Counts 2002 results; only a non-retry startAuth resets it, so retries keep counting.
     */
    private var failCount: Int = 0
    /**
     * showDialog and dialogTitle are kept so retryIdentify can restart with the same arguments.
     */
    private var showDialog: Boolean = false
    /**
     * Set only when a 2002 result stays within the limit; cleared at each onResult and consumed by
     * retryIdentify.
     */
    private var retryPending: Boolean = false

    fun setPaused(b: Boolean) {
        paused = b
    }

    override fun isPaused(): Boolean {
        return paused
    }

    override fun isSupported(): Boolean {
        return if (activity == null) false else HwFingerprintAuth.isSupported()
    }

    override fun hasEnrolledFingers(): Boolean {
        // Opens a temporary handle, reads its ids and releases it before returning, so true means
        // one or more enrolled ids.
        if (isSupported()) {
            hwAuth = HwFingerprintAuth.open(1)
            if (hwAuth != null) {
                val ids = hwAuth?.ids
                releaseAuth()
                return ids != null && ids.size > 0
            }
        }
        return false
    }

    private fun releaseAuth() {
        hwAuth?.release()
        hwAuth = null
    }

    override fun isSameContext(context: Context?): Boolean {
        return if (this.context != null) this.context == context else false
    }

    /**
     * Relies on checkReady leaving hwAuth open on success; any start result other than 0,
     * including null, releases the handle and returns false.
     */
    private fun startAuth(showDialog: Boolean, title: String?, isRetry: Boolean): Boolean {
        if (!isRetry) failCount = 0
        this.showDialog = showDialog
        this.dialogTitle = title
        if (!checkReady()) {
            return false
        }
        val result = hwAuth?.startIdentify(
            identifyListener, RETRY_INTERVAL,
            hwAuth?.ids, 0
        )
        if (result == null || result != 0) {
            releaseAuth()
            return false
        }
        PayLogUtil.payLogDevTrace("o_pay_finger_huawei_start")
        return true
    }

    /**
     * checkReady runs first so nothing is shown when prerequisites fail; its handle is then
     * released because startAuth opens a fresh one.
     */
    override fun startIdentify(showDialog: Boolean, title: String?, cancelable: Boolean): Boolean {
        if (!checkReady()) return false
        releaseAuth()
        setPaused(false)
        val customView = createDialogView(showDialog, title)
        // checkReady has already required a non-null context, which means init created
        // dialogHelper.
        showCustomDialog(null, activity, customView!!, CUSTOM_TAG, false, cancelable, CtripDialogHandleEvent {
            // Acts only if the tagged fragment is still attached and not being removed: then it
            // pauses, dismisses and reports 1003.
            releaseAuth()
            val fragment = activity?.supportFragmentManager?.findFragmentByTag(CUSTOM_TAG)
            if (fragment != null && !fragment.isRemoving) {
                setPaused(true)
                dismissDialog()
                listener?.onIdentifyCancel(1003)
            }
        }, CtripDialogHandleEvent {
            // Reports 1003 without releasing the handle or dismissing.
            listener?.onIdentifyCancel(1003)
        })
        dialogHelper?.startScanAnimation()
        return startAuth(showDialog, title, false)
    }

    /**
     * Checks run in order listener, context, handle, enrolled ids; on success the opened handle
     * stays in hwAuth for the caller.
     */
    private fun checkReady(): Boolean {
        if (!supported) {
            LogUtil.e("Fingerprint Service is not supported in the device")
            return false
        }
        if (listener == null) {
            LogUtil.e("Identify listener is null.")
            return false
        }
        if (context == null) {
            LogUtil.e("Context does not exist.")
            return false
        }
        hwAuth = HwFingerprintAuth.open(1)
        if (hwAuth == null) {
            LogUtil.e("Get HwFingerprintAuth instance failed.")
            return false
        }
        val ids = hwAuth?.ids
        return if (ids == null || ids.isEmpty()) {
            LogUtil.e("Please register finger first")
            releaseAuth()
            false
        } else {
            true
        }
    }

    /**
     * Always returns true; aborts identification, dismisses the dialog and reports 1003 whether or
     * not anything was running.
     */
    override fun cancel(): Boolean {
        hwAuth?.abort()
        dismissDialog()
        listener?.onIdentifyCancel(1003)
        return true
    }

    override fun resume() {
        setPaused(false)
    }

    /**
     * First handler aborts and reports cancel 1003; second aborts and hands over to password
     * entry.
     */
    private fun createDialogView(showDialog: Boolean, title: String?): View? {
        return dialogHelper?.createView(this.context, showDialog, title, CtripDialogHandleEvent {
            hwAuth?.abort()
            dismissDialog()
            listener?.onIdentifyCancel(1003)
        }, CtripDialogHandleEvent {
            hwAuth?.abort()
            dismissDialog()
            listener?.onCallPasswordFromFingerDialog()
        })
    }

    /**
     * Set fingerprint authentication callback
     *
     * @param listener response of fingerprint Identification
     */
    override fun setListener(listener: FingerPass.FingerIdentifyListener) {
        this.listener = listener
    }

    private val identifyListener: HwFingerprintAuth.IdentifyListener = object : HwFingerprintAuth.IdentifyListener {
        // Does nothing without a listener; verify is true unless verifyRequired is set, in which
        // case the signed data must pass verifySignature.
        override fun onResult(result: Int, fingerId: Int, token: Int, errorNo: Int) {
            if (listener != null) {
                val verify = if (verifyRequired) {
                    if (hwAuth != null) {
                        val signedData = hwAuth?.identifySignedData
                        signedData != null && HwFingerprintAuth.verifySignature(context, signedData, challenge, fingerId)
                    } else {
                        false
                    }
                } else {
                    true
                }
                // Cleared first so only the current 2002 result can arm a retry.
                retryPending = false
                PayLogUtil.payLogDevTrace("o_pay_finger_huawei", "result_" + if (result == 0) "success" else if (result == 2000) "cancel" else result)
                when (result) {
                    0 -> {
                        releaseAuth()
                        if (verify) {
                            dialogHelper?.setErrorHintVisibility(View.INVISIBLE)
                            dismissDialog()
                            listener?.onIdentifySuccess(mapErrorCode(result))
                        } else {
                            // Failed verification of a matched finger reports 1006 directly,
                            // bypassing mapErrorCode.
                            listener?.onIdentifyFail(1006)
                        }
                    }
                    2000, 2001 -> {
                        releaseAuth()
                        dismissDialog()
                        listener?.onIdentifyCancel(mapErrorCode(result))
                    }
                    2002 -> {
                        // With the limit of 5, failures one to five arm a retry and show the error
                        // hint; the sixth gives failCount 6 > 5 and reports mapErrorCode(2002) =
                        // 1002.
                        failCount++
                        if (failCount > FINGERPRINT_FAIL_LIMIT) {
                            dismissDialog()
                            listener?.onIdentifyFail(mapErrorCode(result))
                        } else {
                            retryPending = true
                            dialogHelper?.showErrorHint()
                        }
                    }
                    2003, 2004, 2005 -> {
                        releaseAuth()
                        dismissDialog()
                        listener?.onIdentifyFail(mapErrorCode(result))
                    }
                    else -> {
                        // Any other result releases the handle without calling the listener.
                        releaseAuth()
                    }
                }
            }
        }

        override fun onStatus(errorCode: Int, cookie: Int, type: Int) {
            // restart identification when a failed attempt is waiting for a retry
            when (errorCode) {
                3 -> retryIdentify()
            }
        }
    }

    /**
     * Every unlisted code, such as 2002, 2003 or 2004, maps to 1002; for example 2001 maps to
     * 1004.
     */
    fun mapErrorCode(errorCode: Int): Int {
        return when (errorCode) {
            0 -> 1000
            2000 -> 1003
            2001 -> 1004
            2005 -> 1005
            else -> 1002
        }
    }

    /**
     * No-op when activity is null or the tagged fragment is not a CtripBaseDialogFragmentV2.
     */
    fun dismissDialog() {
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(CUSTOM_TAG)
        if (fragment is CtripBaseDialogFragmentV2) {
            fragment.dismissSelf()
        }
    }

    /**
     * Releases the handle even when no retry is pending; a restart that fails dismisses the dialog
     * and reports 1002.
     */
    private fun retryIdentify() {
        releaseAuth()
        if (retryPending) {
            retryPending = false
            if (!startAuth(showDialog, dialogTitle, true)) {
                dismissDialog()
                listener?.onIdentifyFail(1002)
            }
        }
    }

    companion object {
        private const val CUSTOM_TAG: String = "tag_custom_view_huawei_finger"
        private const val FINGERPRINT_FAIL_LIMIT: Int = 5

        private const val RETRY_INTERVAL: Int = 20000
    }

    /**
     * A null context leaves context, activity and dialogHelper null, so checkReady later fails.
     */
    init {
        if (mContext == null) {
            LogUtil.e("Context does not exist.")
        } else {
            context = mContext
            if (mContext is CtripBaseActivity) {
                activity = mContext
            }
            dialogHelper = FingerStateTracker(context!!)
        }
    }
}

package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context
import com.samsung.android.sdk.SsdkUnsupportedException
import com.samsung.android.sdk.pass.Spass
import com.samsung.android.sdk.pass.SpassFingerprint
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil

/**
 * Encapsulation of Samsung Fingerprint Authentication
 */
class SamsungFingerIdentify internal constructor(mContext: Context?) : BrandFingerIdentify {
    private var spass: Spass? = null
    private var spassFingerprint: SpassFingerprint? = null
    private var listener: FingerPass.FingerIdentifyListener? = null
    /**
     * Kept as given, so it may be null. isSameContext is then always false.
     */
    private val context: Context?
    private var available = true
    private var paused = false

    override fun isPaused(): Boolean {
        return paused
    }

    /**
     * Set fingerprint payment suspension status
     * @param isPaused Pause
     */
    fun setPaused(isPaused: Boolean) {
       paused = isPaused
    }

    /**
     * Whether the current device supports fingerprint functions
     *
     * @return Supported
     */
    override fun isSupported(): Boolean {
        // The flag only moves to false. Once a check fails, feature 0 is never queried again. A
        // null spass counts as unsupported.
        if (available)
            available = spass?.isFeatureEnabled(0) ?: false
        return available
    }

    /**
     * Whether fingerprints are enrolled on the device
     *
     * @return true if at least one fingerprint is enrolled, otherwise false.
     */
    override fun hasEnrolledFingers(): Boolean {
        if (isSupported()) {
            try {
                if (spassFingerprint != null) {
                    // An UnsupportedOperationException from the SDK is treated as no enrolled
                    // finger.
                    return spassFingerprint!!.hasRegisteredFinger()
                }
            } catch (e: UnsupportedOperationException) {
                LogUtil.d(e.toString())
            }
        }
        return false
    }

    /**
     *  Determine if it is the same context.
     * @param context Context.
     * @return true if the given Context is equal to the one, otherwise false.
     */
    override fun isSameContext(context: Context?): Boolean {
        return if (this.context != null) this.context == context else false
    }

    /**
     * Trigger fingerprint identification
     * @param showDialog Whether to show the dialog box.
     * @param title      Dialog box title
     * @return true if identification started successfully, otherwise false.
     */
    override fun startIdentify(showDialog: Boolean, title: String?, cancelable: Boolean): Boolean {
        try {
            // Reads the cached flag instead of calling isSupported, so a failed initialize in init
            // blocks identification.
            if (!available) {
                LogUtil.e("Fingerprint Service is not supported in the device")
                return false
            }
            if (spassFingerprint == null || !spassFingerprint!!.hasRegisteredFinger()) {
                LogUtil.e("Please register finger first")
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
            // The title is applied only when feature 2 is enabled and the title is non-empty. If
            // the SDK rejects it, the default title stays.
            if (spass != null && spass!!.isFeatureEnabled(2) && !StringUtil.emptyOrNull(title)) {
                try {
                    spassFingerprint?.setDialogTitle(title!!, 0)
                } catch (e: IllegalStateException) {
                    // the default dialog title is kept
                }
            }

            spassFingerprint?.startIdentifyWithDialog(context, identifyCallback, false)
        } catch (unsuported: UnsupportedOperationException) {
            LogUtil.d("Fingerprint Service is not supported in the device")
            return false
        }
        PayLogUtil.payLogDevTrace("o_pay_finger_samsung_start")
        return true
    }

    /**
     *  Cancel identification
     * @return true if cancel/abort successfully, otherwise false.
     */
    override fun cancel(): Boolean {
        // Returns false only when cancelIdentify throws. With no fingerprint object, there is
        // nothing to cancel and the result is true.
        if (spassFingerprint != null) {
            try {
                spassFingerprint?.cancelIdentify()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }

    /**
     * Resume identification
     */
    override fun resume() {
        setPaused(false)
    }

    /**
     * Set fingerprint authentication callback
     * @param listener response result of Open/SPass Identification
     */
    override fun setListener(listener: FingerPass.FingerIdentifyListener) {
        this.listener = listener
    }

    /**
     * Callback response of StartIdentify API
     */
    private val identifyCallback: SpassFingerprint.IdentifyListener = object : SpassFingerprint.IdentifyListener {
        override fun onFinished(eventStatus: Int) {
            // Results that arrive while no listener is set are dropped.
            if (listener != null) {
                PayLogUtil.payLogDevTrace("o_pay_finger_samsung", if (eventStatus == 0) "success" else if (eventStatus == 8) "cancel" else "" + eventStatus)
                when (eventStatus) {
                    0 -> {
                        listener!!.onIdentifySuccess(mapErrorCode(eventStatus))
                    }
                    // These statuses send the user to password entry instead of reporting a
                    // failure.
                    4, 8, 13 -> {
                        listener!!.onCallPasswordFromFingerDialog()
                    }
                    else -> listener!!.onIdentifyFail(mapErrorCode(eventStatus))
                }
            }
        }

        override fun onReady() {}
        override fun onStarted() {}
        override fun onCompleted() {}
    }

    /**
     * Mapping of return values from fingerprint module to FingerIdentifyListener codes
     * @param code Encoding of fingerprint module
     * @return FingerIdentifyListener code
     */
    fun mapErrorCode(code: Int): Int {
        // Several codes share a value. For example, 12, 16 and any unknown code all give 1002, and
        // 8 and 13 both give 1003.
        return when (code) {
            0 -> 1000
            4 -> 1004
            7 -> 1005
            8, 13 -> 1003
            12 -> 1002
            16 -> 1002
            100 -> 1001
            else -> 1002
        }
    }

    /**
     * With a null context, spass and spassFingerprint stay null, so isSupported and
     * hasEnrolledFingers return false.
     */
    init {
        if (mContext != null) {
            spass = Spass()
            try {
                spass!!.initialize(mContext)
            } catch (e: SsdkUnsupportedException) {
                LogUtil.e("Exception: $e")
                available = false
            } catch (e: UnsupportedOperationException) {
                LogUtil.e("Fingerprint Service is not supported in the device")
                available = false
            } catch (e: Exception) {
                LogUtil.e("Exception: $e")
                available = false
            }
            // Created even when initialize failed. The cleared flag then stops startIdentify.
            spassFingerprint = SpassFingerprint(mContext)
        }
        context = mContext
    }
}

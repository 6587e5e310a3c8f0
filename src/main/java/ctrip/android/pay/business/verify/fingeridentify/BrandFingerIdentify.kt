package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context

/**
 * Results go to the listener from setListener. When prerequisites are missing, startIdentify
 * returns false without calling it.
 */
interface BrandFingerIdentify {
    /**
     * Whether the current device supports fingerprint functions
     *
     * @return Supported
     */
    fun isSupported(): Boolean

    /**
     * Whether fingerprints are enrolled on the device
     *
     * @return true if at least one fingerprint is enrolled, otherwise false.
     */
    fun hasEnrolledFingers(): Boolean

    /**
     *  Determine if it is the same context.
     * @param context Context.
     * @return true if the given Context is equal to the one, otherwise false.
     */
    fun isSameContext(context: Context?): Boolean

    /**
     * Trigger fingerprint identification
     * @param showDialog Whether to show the dialog box.
     * @param title      Dialog box title
     * @return true if identification started successfully, otherwise false.
     */
    fun startIdentify(showDialog: Boolean, title: String?, cancelable: Boolean): Boolean

    /**
     * Cancel identification
     * @return true if cancel/abort successfully, otherwise false.
     */
    fun cancel(): Boolean

    /**
     * Resume identification
     */
    fun resume()

    /**
     * Return true if identification is paused, otherwise false
     */
    fun isPaused(): Boolean

    /**
     * Both implementations refuse to start identification until a listener is set.
     */
    fun setListener(listener: FingerPass.FingerIdentifyListener)
}

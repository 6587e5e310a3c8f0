/*
 * Asks the shared app context in FoundationContextHolder through a fresh FingerprintHelper. It
 * answers false when there is no context, no service or no sensor.
 */
package ctrip.android.pay.business.verify.fingeridentify.ov

import ctrip.android.pay.business.verify.fingeridentify.authentication.FingerprintHelper
import ctrip.foundation.FoundationContextHolder

/**
 * OPPO and Vivo phones on Android 5.1 bring their own fingerprint service; this tells whether this
 * device has one.
 */
object OVFingerSupport {

    @JvmStatic
    fun isSupported(): Boolean {
        return FingerprintHelper.from(FoundationContextHolder.context).isSupported()
    }
}

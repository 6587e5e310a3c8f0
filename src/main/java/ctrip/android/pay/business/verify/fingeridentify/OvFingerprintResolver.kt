/*
 * Resolves the platform FingerprintManager for the inherited FingerprintIdReader fields, binding
 * context and manager at construction or on a later initManager call. A null context changes
 * nothing. If the lookup throws, the manager is left as it was and a trace records the exception
 * class and the Base64-encoded message.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.util.Base64
import android.util.Pair
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil

@SuppressLint("NewApi", "WrongConstant")
class OvFingerprintResolver(context: Context?) : FingerprintIdReader() {

    init {
        initManager(context)
    }

    /**
     * Catching Throwable also covers a failed cast of the returned service.
     */
    fun initManager(context: Context?) {
        if (context != null) {
            this.context = context
            try {
                fingerprintManager = context.getSystemService("fingerprint") as FingerprintManager?
            } catch (e: Throwable) {
                PayLogTraceUtil.logTrace("o_pay_ov_fingerprint_manager_fetch_failure",
                    Pair.create("exception", e.javaClass.canonicalName) ?: Pair.create("", ""),
                    Pair.create("msg", Base64.encodeToString((e.message ?: "").toByteArray(),
                            Base64.NO_WRAP)) ?: Pair.create("", "")
                )
            }
        }
    }
}

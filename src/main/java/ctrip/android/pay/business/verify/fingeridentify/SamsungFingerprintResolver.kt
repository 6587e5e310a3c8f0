/*
 * Supplies Samsung enrolled fingerprint IDs as strings through the Spass SDK for EnrolledIdSource.
 */
package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context
import com.samsung.android.sdk.pass.SpassFingerprint

class SamsungFingerprintResolver(context: Context?) : EnrolledIdSource {
    private val spassFingerprint = if (context == null) null else SpassFingerprint(context)
    override fun getEnrolledIds(): List<String>? {
            // Returns null when there is no context or the SDK gives no IDs.
            val ids = spassFingerprint?.registeredFingerprintUniqueID ?: return null
            val size = ids.size()
            // Walks the sparse array by position through keyAt, dropping values that are not
            // strings; an empty array yields an empty list.
            return (0 until size).mapNotNull { idx -> ids[ids.keyAt(idx)] as? String }
        }
}

/*
 * Abstracts a source of enrolled fingerprint IDs; both the list and its entries may be null.
 */
package ctrip.android.pay.business.verify.fingeridentify

interface FingerprintResolver {

    fun getEnrolledIds(): List<String?>?
}

/*
 * Abstracts where enrolled fingerprint IDs come from; implementations may return null.
 */
package ctrip.android.pay.business.verify.fingeridentify

interface EnrolledIdSource {

    fun getEnrolledIds(): List<String>?
}

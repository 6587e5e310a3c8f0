/*
 * Receives the source value that a signing action was opened with, once that action launches.
 */
package ctrip.android.pay.business.business.sign

interface SignResultCallback {

    fun onResult(type: Int?)
}

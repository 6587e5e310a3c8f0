/*
 * A one-method listener; the whole typed input arrives as one String.
 */
package ctrip.android.pay.business.risk.verify.pwd

/**
 * Told when every digit of a code or password has been typed, with the full input.
 */
interface PasswordCompleteCallback {
    fun onComplete(s: String)
}

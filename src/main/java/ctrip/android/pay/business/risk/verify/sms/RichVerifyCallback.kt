/*
 * Both inherited hooks, onResult and onCallback, forward their data to onVerifyResult, so a
 * subclass handles either path in one place, and its Boolean is returned unchanged.
 */
package ctrip.android.pay.business.risk.verify.sms

/**
 * Verify callback with one result hook: the close code and the passed risk subtype both go to
 * onVerifyResult.
 */
abstract class RichVerifyCallback : SecondaryVerifyCallback {

    abstract fun onVerifyResult(value: Any?): Boolean

    override fun onResult(data: Any?): Boolean = onVerifyResult(data)

    override fun onCallback(data: Any?): Boolean = onVerifyResult(data)
}

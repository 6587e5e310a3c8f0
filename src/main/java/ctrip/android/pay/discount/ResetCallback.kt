/*
 * Callback contract with one hook, onReset, for a reset notification.
 */
package ctrip.android.pay.discount

interface ResetCallback {
    fun onReset()
}

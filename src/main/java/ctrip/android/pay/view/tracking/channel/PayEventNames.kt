/*
 * Each payment channel implements this to supply its four tracking event keys.
 */
package ctrip.android.pay.view.tracking.channel

interface PayEventNames {
    fun successEvent(): String
    fun failEvent(): String
    fun cancelEvent(): String
    fun startPayEvent(): String
}

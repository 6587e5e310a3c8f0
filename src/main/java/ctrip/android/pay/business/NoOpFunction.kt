/*
 * A single shared function that does nothing, for places that require a callback.
 */
package ctrip.android.pay.business

private object NoOpFunction : () -> Unit {
    override fun invoke() {}
}

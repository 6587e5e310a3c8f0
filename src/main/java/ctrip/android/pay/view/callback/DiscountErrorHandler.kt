/*
 * Receives an error string; DiscountSubmitCallback.submitDiscount takes one as its error handler.
 */
package ctrip.android.pay.view.callback

interface DiscountErrorHandler {
    fun showErrorMessage(error: String)
}

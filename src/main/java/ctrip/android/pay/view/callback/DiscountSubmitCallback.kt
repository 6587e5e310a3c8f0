/*
 * Submits a discount by subtype and activity ID, routing errors to a DiscountErrorHandler and
 * progress to a ProgressDisplay.
 */
package ctrip.android.pay.view.callback

import ctrip.android.pay.foundation.callback2.ProgressDisplay

interface DiscountSubmitCallback {
    fun submitDiscount (subType: String, activityID: String, discountView: DiscountErrorHandler, listener: ProgressDisplay)
    fun onReset()
}

package ctrip.android.pay.view.sdk.ordinarypay

/**
 * Pages the H5 ordinary pay returns to when the cashier reports its result (H5OrdinaryPay):
 * success, failure, cancel, and a third-party pay cancelled. Empty means no page to load.
 */
object OrdinaryPayResultUrls {
    var successUrl: String = ""
    var failUrl: String = ""
    var cancelUrl: String = ""
    var thirdPayCancelUrl: String = ""
}

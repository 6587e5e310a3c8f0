/*
 * A process-wide holder of four result page addresses, each starting empty. Any code can overwrite
 * them, and a value stays until the next write.
 */
package ctrip.android.pay.view.sdk.ordinarypay

/**
 * Pages the H5 ordinary pay returns to when the cashier reports its result (H5OrdinaryPay):
 * success (the order's sback), failure (eback), cancel (fromUrl) and a third-party pay cancelled
 * (rback), as OrdinaryPayOrderParser reads them from the order's merchant. Empty means no page.
 */
object OrdinaryPayResultUrls {
    var successUrl: String = ""
    var failUrl: String = ""
    var cancelUrl: String = ""
    var thirdPayCancelUrl: String = ""
}

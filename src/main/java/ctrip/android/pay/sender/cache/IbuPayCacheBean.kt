package ctrip.android.pay.sender.cache

/**
 * The cashier's payment state, under the name that the risk-verify page helpers use.
 */
typealias IbuPayCacheBean = PaymentState

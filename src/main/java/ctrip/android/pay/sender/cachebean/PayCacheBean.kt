package ctrip.android.pay.sender.cachebean

import ctrip.android.pay.sender.cache.PaymentState

/**
 * The cashier's payment state, under the name that the pay-type views and the front pages use.
 */
typealias PayCacheBean = PaymentState

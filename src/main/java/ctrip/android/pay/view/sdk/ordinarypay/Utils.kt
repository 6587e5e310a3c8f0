/*
 * Writes one int per business type into the private ctrip_payment_setting preferences of
 * CtripPayInit's application.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.content.Context
import ctrip.android.pay.foundation.init.CtripPayInit

/**
 * Keeps the route the pay-list service chose for this business type (0 Hybrid, 1 Native) under
 * the same "key_route_" setting that SavePaymentRouteJob writes.
 */
fun setGlobalParametersByResult(businessType: Int, paymentRoute: Int) {
    // apply() commits to memory at once and writes to disk in the background, and a later call for
    // the same businessType overwrites the earlier route.
    CtripPayInit.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
            .edit().putInt("key_route_$businessType", paymentRoute).apply()
}

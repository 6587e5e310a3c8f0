/*
 * Adds two hooks to IPayController. The sign flow reports its result as an Int pay type and asks
 * its caller for the log params.
 */
package ctrip.android.pay.callback

import ctrip.android.pay.foundation.controller.IPayController

/**
 * What the Alipay sign flow reports to: the result type, and the params its logs carry.
 */
interface AlipaySignCallback : IPayController {
    fun onSignResult(payType: Int)

    fun getLogParams(): HashMap<String, String>
}

/*
 * Result contract for CtripPaySOTPClient: a typed bean on success, a possibly null SOTPError on
 * failure.
 */
package ctrip.android.pay.foundation.server.sotp

import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

interface PaySOTPCallback<T : CtripBusinessBean> {
    fun onSucceed(response: T)
    fun onFailed(error: SOTPClient.SOTPError?)

    /**
     * Each NULL instance holds a callback that ignores both outcomes, for callers that don't need
     * the result.
     */
    class NULL<T : CtripBusinessBean> {
        val NULL: PaySOTPCallback<T> = object : PaySOTPCallback<T> {
            override fun onSucceed(response: T) {
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
            }
        }
    }
}

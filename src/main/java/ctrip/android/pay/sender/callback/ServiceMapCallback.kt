/*
 * Copies a pipe service response into an H5 pipe cache bean, then signals a plain SOTP callback.
 * On success the caller gets an entity with a null error. On a transport failure it gets a null
 * entity and the error. Callers read the outcome from the bean, whose result is -1 for any
 * failure.
 */
package ctrip.android.pay.sender.callback

import ctrip.android.pay.foundation.server.service.PayServiceMapResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.view.h5.plugin.H5PipeCachebean
import ctrip.business.BusinessResponseEntity
import ctrip.business.comm.SOTPClient

class ServiceMapCallback(val pipeId: Int, val cachebean: H5PipeCachebean, val callback: SOTPClient.SOTPCallback) : PaySOTPCallback<PayServiceMapResponse> {

    override fun onSucceed(response: PayServiceMapResponse) {
        // On a non-zero result the bean is marked failed and the callback is still signalled.
        if (response.result != 0) {
            payLogTrace("o_pay_get_sotppipe${pipeId}_nozero_response", "", "", "", "${response.result}", "")
            cachebean.result = -1
            cachebean.resultMessage = response.resultMessage
            // Only result and message are set here; the head and body keep whatever the bean held
            // before.
            callback?.onResponse(BusinessResponseEntity.getInstance(), null)
        } else {
            payLogTrace("o_pay_get_sotppipe${pipeId}_zero_response", "", "", "", "${response.result}", "")
            // Result is 0 here, copied from the response so success is stored the same way as the
            // server reports it.
            cachebean.result = response.result
            cachebean.resultMessage = response.resultMessage
            cachebean.resultHead = response.resultHead
            cachebean.resultBody = response.resultBody
            callback?.onResponse(BusinessResponseEntity.getInstance(), null)
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        payLogTrace("o_pay_get_sotppipe${pipeId}_nozero_response", "", "", "", "", "")
        cachebean.result = -1
        // The bean's message and body are not updated on this path, so they keep earlier values.
        callback?.onResponse(null, error)
    }
}

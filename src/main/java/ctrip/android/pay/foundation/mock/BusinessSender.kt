/*
 * Sends a business request to the mock server off the main thread and hands the result back on the
 * UI thread through an SOTP callback. send() queues a SendTask on a background thread and returns
 * an empty string at once. The task makes the blocking call through MockBusinessClient, turns a
 * BAFFLE_NOT_SELECTED state into an SOTPError, and then posts callback.onResponse to the UI
 * thread.
 */
package ctrip.android.pay.foundation.mock

import ctrip.android.pay.foundation.server.sotp.PaymentSOPTCode
import ctrip.business.BusinessRequestEntity
import ctrip.business.BusinessResponseEntity
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.threadUtils.ThreadUtils

interface BusinessSender<T : CtripBusinessBean> {

    fun send(request: BusinessRequestEntity?, responseBeanClass: Class<T>?, callBack: SOTPClient.SOTPCallback): String

    /**
     * The constructor is private, so instances come only from Factory.create().
     */
    class DefaultBusinessSender<T : CtripBusinessBean> private constructor() : BusinessSender<T> {

        companion object Factory {
            fun <T : CtripBusinessBean> create(): BusinessSender<T> {
                return DefaultBusinessSender()
            }
        }

        override fun send(request: BusinessRequestEntity?, responseBeanClass: Class<T>?, callBack: SOTPClient.SOTPCallback): String {
            ThreadUtils.runOnBackgroundThread(SendTask(request, responseBeanClass, callBack))
            return ""
        }

        private class SendTask(private val request: BusinessRequestEntity?,
                         private val responseClass: Class<*>?,
                         private val callback: SOTPClient.SOTPCallback) : Runnable {

            override fun run() {
                var response: BusinessResponseEntity? = MockBusinessClient.sendRequest(request, responseClass)
                var error: SOTPClient.SOTPError? = null

                // markUnsupported gives services the mock server does not cover this state. Here
                // the response is dropped and the caller gets an error with the NOT_SELECTED code
                // instead, so in this branch the response is null and the error is not.
                if (PayMockConfig.BAFFLE_NOT_SELECTED == response?.responseState) {
                    error = SOTPClient.SOTPError(PaymentSOPTCode.NOT_SELECTED.errorCode, PayMockConfig.BAFFLE_NOT_SELECTED)
                    response = null
                }

                ThreadUtils.runOnUiThread( { callback.onResponse(response, error) } )
            }
        }

    }
}

/*
 * Registers a bus endpoint for the given host whose handlers all do nothing: the data and URL jobs
 * return null at once, and the async variants never call their result listener.
 */
package ctrip.android.pay.business.bus

import android.content.Context

import ctrip.android.bus.BusObject

class PaymentBusinessBusObject(host: String) : BusObject(host) {

    override fun doDataJob(context: Context?, bizName: String?, vararg param: Any?): Any? = null

    override fun doAsyncDataJob(context: Context?, bizName: String?, resultListener: BusObject.AsyncCallResultListener?, vararg param: Any?) {}

    override fun doURLJob(context: Context?, url: String?): Any? = null

    override fun doAsyncURLJob(context: Context?, url: String?, resultListener: BusObject.AsyncCallResultListener?) {}
}

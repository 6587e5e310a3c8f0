/*
 * Registers a Bus endpoint under the given host whose jobs all do nothing: both synchronous jobs
 * return null, and neither async job ever calls its result listener.
 */
package ctrip.android.pay.foundation.bus

import android.content.Context
import ctrip.android.bus.BusObject

class PaymentFoundationBusObject(host: String) : BusObject(host) {

    override fun doDataJob(context: Context?, bizName: String?, vararg param: Any?): Any? {
        return null
    }

    override fun doAsyncDataJob(context: Context?, bizName: String?, resultListener: AsyncCallResultListener?, vararg param: Any?) {
    }

    override fun doURLJob(context: Context?, url: String?): Any? {
        return null
    }

    override fun doAsyncURLJob(context: Context?, url: String?, resultListener: AsyncCallResultListener?) {
    }


}

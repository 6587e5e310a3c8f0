/*
 * Serves as the bus entry for fast pay and dispatches on bizName in doDataJob.
 * "payFast/initFastPayWithEntry" creates a pay object from a FastPayEntryModel. "payFast/startPay"
 * with exactly two params builds a FastPayTask. Any other name or param count returns null. The
 * async and URL jobs do nothing.
 */
package ctrip.android.pay.fastpay.bus

import android.content.Context

import ctrip.android.bus.BusObject
import ctrip.android.pay.business.initpay.FastPayEntryModel
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.fastpay.sdk.FastPayCtripPay
import ctrip.android.pay.fastpay.sdk.FastPayTask

class PaymentFastBusObject (host: String) : BusObject(host){
    override fun doDataJob(context: Context?, bizName: String?, vararg params: Any?): Any? {
        var object_return_value : Any? = null
        // params[0] must be a FastPayEntryModel, or the hard cast throws.
        if ("payFast/initFastPayWithEntry" == bizName){
            //创建支付对象
            object_return_value = FastPayCtripPay.createPay(params[0] as FastPayEntryModel)
        }else if ("payFast/startPay" == bizName && params.size == 2){
            //FastPay支付任务
            val payToken = params[0] as? String        //支付pay_token
            val stateCallback = params[1] as? IPayCallback //支付结果回调函数

            object_return_value = FastPayTask(payToken,stateCallback)
        }
        return object_return_value
    }

    override fun doAsyncDataJob(context: Context?, bizName: String?, callback: AsyncCallResultListener?, vararg params: Any?) {

    }

    override fun doURLJob(context: Context?, bizName: String?): Any? {
        return null;
    }

    override fun doAsyncURLJob(context: Context?, bizName: String?, listener: AsyncCallResultListener?) {
    }
}

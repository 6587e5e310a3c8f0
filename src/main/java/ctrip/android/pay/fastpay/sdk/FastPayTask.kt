/*
 * Checks an order string through PayTask. When the check passes, it builds FastPayParams holding
 * the callback, a fixed business type and an order model marked as loading, then passes them to
 * FastPayActivity through PayDataStore. The params stay null until checkArgs returns true, and
 * doOperate stores whatever params holds.
 */
package ctrip.android.pay.fastpay.sdk

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.business.initpay.IPayTask
import ctrip.android.pay.business.initpay.PayTask
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.foundation.data.PayDataStore

class FastPayTask(private val payOrderInfo: String?, private val fastPayCallback: IPayCallback?) : IPayTask {

    companion object {
        const val INTENT_KEY_FAST_PAY = "FAST_PAY_MODEL_KEY"
    }

    private var params: FastPayParams? = null

    override fun checkArgs(): Boolean {
        val task = PayTask()
        val rtn = task.checkArgs(payOrderInfo)
        if (rtn) {
            prepareParams(task)
        }
        return rtn
    }

    private fun prepareParams(task: PayTask) {
        params = FastPayParams()
        params!!.callback = fastPayCallback
        // The business type is set to the fixed code 11003 for every task.
        params!!.bizType = 11003
        val cache = FastPayOrderModel()
        task.initCacheBean(cache)
        cache.isLoading = true
        params!!.cacheBean =cache
    }

    override fun doOperate(activity: Activity) {
        val intent = Intent(activity, FastPayActivity::class.java)
        // The key has the same value as the one FastPayTransaction uses, so both entry points
        // store their params under one PayDataStore key.
        PayDataStore.putValue(INTENT_KEY_FAST_PAY, params)
        activity.startActivity(intent)
    }


}

/*
 * Starts payment flows for a host activity. ordinaryPay wraps the order string in a
 * CardPayFlowStrategy, while fastPay gets its task from the bus route "payFast/startPay". Both
 * reject missing arguments and any call made within 500 ms of the last accepted call. They then
 * hand the task to startPay, which runs it only if the task's own argument check passes, and the
 * boolean result says whether the task started.
 */
package ctrip.android.pay.openapi

import android.app.Activity
import ctrip.android.bus.Bus
import ctrip.android.pay.business.initpay.IPayTask
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.sdk.ordinarypay.CardPayFlowStrategy

/**
 * @Description 支付任务入口，提供普通支付和快捷支付
 *
 */
class CtripPayTask(private val activity: Activity?) {
    companion object {
        /**
         * Kept in the companion object, so every CtripPayTask instance shares one 500 ms window
         * rather than each activity having its own.
         */
        private var mLastTime: Long = 0
    }

    fun ordinaryPay(payOrder: String?, callback: IPayCallback?): Boolean {
        PayLogUtil.payLogDevTrace("o_pay_ordinary_entry")
        if (activity == null || payOrder.isNullOrBlank() || callback == null) {
            PayLogUtil.payLogDevTrace("o_pay_ordinary_entry_error","the parameter is empty")
            return false
        }
        if (!isNormalClick) {
            return false
        }
        val ordinaryPayTaskMediator =
            CardPayFlowStrategy(payOrder!!, callback)
        return startPay(ordinaryPayTaskMediator)
    }

    fun fastPay(payOrderInfo: String?, fastPayCallback: IPayCallback?): Boolean {
        PayLogUtil.logAction("c_pay_fast_entry")
        if (activity == null || payOrderInfo.isNullOrBlank() || fastPayCallback == null) {
            PayLogUtil.logAction("c_pay_fast_entry_error")
            return false
        }
        if (!isNormalClick) {
            return false
        }
        // A bus result that is null or not an IPayTask becomes null here, and startPay then
        // returns false.
        val payTask = Bus.callData(null, "payFast/startPay", payOrderInfo, fastPayCallback) as? IPayTask
        return startPay(payTask)
    }

    private fun startPay(payTask: IPayTask?): Boolean {
        var isSuccess = false
        try {
            if (payTask != null && payTask.checkArgs()) {
                payTask.doOperate(activity!!)
                isSuccess = true
            }
        } catch (t: Throwable) {
            PayLogUtil.payLogDevTrace("o_pay_ordinary_entry_error1",t.message)
        }
        return isSuccess
    }

    /**
     * @Description 判断当前操作是否是正常操作，如果检测到太频繁，则返回false
     *
     * @return boolean 是否是正常操作；是：true；否：false
     */
    private val isNormalClick: Boolean
        get() {
            var isNormalClick = true
            val currentTime = System.currentTimeMillis()
            // Example: last accepted call at 1000 ms and a new call at 1300 ms gives 300, so the
            // call is rejected and mLastTime stays 1000; a call at 1600 ms gives 600 and is
            // accepted. A difference of zero or less also counts as normal.
            if (0 < currentTime - mLastTime && currentTime - mLastTime < 500L) {
                isNormalClick = false
            } else {
                mLastTime = currentTime
            }
            return isNormalClick
        }
}

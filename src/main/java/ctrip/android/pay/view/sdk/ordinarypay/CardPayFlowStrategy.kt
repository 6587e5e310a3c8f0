/*
 * Runs a card payment flow from an order string. checkArgs parses and checks the order through
 * PayTask, then initPayTask builds a new PaymentState from it. doOperate starts the pay entry
 * screen and sends each query result to the callback, the no-pay page, the ordinary pay activity
 * or an error alert. doOperate's listener reads cacheBean, which this class fills in only when
 * checkArgs succeeds.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.app.Activity

import ctrip.android.pay.business.initpay.IPayTask
import ctrip.android.pay.business.initpay.PayTask
import ctrip.android.pay.business.openapi.IPayCallback
import ctrip.android.pay.foundation.util.isNonMemberLogin
import ctrip.android.pay.foundation.util.payLogTraceSource
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.leave.PayOrderQueryHelper

class CardPayFlowStrategy(private val payOrder: String?, private val payCallback: IPayCallback) : OrdinaryPayEntry(null, null), IPayTask {
    //SDK入参中的isClosePay
    private var closePay = false
    val isClosePay: Boolean
        get() = closePay

    /**
     * Returns false when PayTask rejects the order string, or when the parsed orderId is 0, which
     * is reported as "orderIdNull" with "3". State is built only when both checks pass.
     */
    override fun checkArgs(): Boolean {
        val pt = PayTask()
        val checkArgs = pt.checkArgs(payOrder)
        return if (checkArgs) {
            if (pt.orderId == 0L) {
                pt.paramError("orderIdNull", "3")
                false
            } else {
                initPayTask(pt)
                true
            }
        } else false
    }

    private fun initPayTask(pt: PayTask) {
        // caller defaults to 1 when missing. A value of 2 turns on single-task mode, and the value
        // is also stored in the state as caller.
        val caller = pt.payOrderJson!!.optInt("caller", 1)
        payLogTraceSource(caller, pt.orderId.toString(), pt.requestId, pt.merchantId)
        if (caller == 2) {
            setSingleTask(true)
        }
        setCacheBean(PaymentState())
        pt.initCacheBean(cacheBean!!)
        if (cacheBean != null) {
            cacheBean!!.caller = caller
        }
        // Defaults to false when the key is absent, and is read back through isClosePay.
        closePay = pt.payOrderJson!!.optBoolean("isClosePay", false)
        //如果SDK入参里设置了是否非会员登录，直接用入参的值，没有则自己判断
        if (pt.payOrderJson!!.has("isNonMemberLogin")) {
            // A value that is present in the input wins, even false, and the local
            // isNonMemberLogin check is skipped.
            cacheBean!!.orderInfo?.payOrderCommModel?.isNonMemberLogin = pt.payOrderJson!!.optBoolean("isNonMemberLogin")
        } else {
            cacheBean!!.orderInfo?.payOrderCommModel?.isNonMemberLogin = isNonMemberLogin()
        }
    }

    override fun doOperate(activity: Activity) {
        startPayEntryActivity(activity, object : PayOrderQueryHelper.ResultListener {
            override fun onResult(resultType: Int, code: Int, message: String?) {
                // For example, resultType 1 writes code and message into payResult and sends its
                // JSON (built with -2) to payCallback. Values other than 1, 2, 4 and 5 do nothing.
                when (resultType) {
                    1 -> {
                        cacheBean!!.payResult.errorCode = code
                        cacheBean!!.payResult.errorMessage = message
                        payCallback.onCallback(cacheBean!!.payResult.getJsonObject(-2).toString())
                    }
                    2 -> {
                        NoPayPageHelper.startNoPayActivityWithCallback(activity, cacheBean, payCallback)
                    }
                    4 -> {
                        openActivity(activity, CtripOrdinaryPayActivity::class.java)
                    }
                    5 -> {
                        showErrorAlert(activity, message!!)
                    }
                }
            }
        }, true)
    }

    /**
     * Only the caller, order ID, common order model, result model and base info carry over
     * into the new state. Everything else is reset.
     */
    override fun initOrderModel() {
        if (cacheBean != null) {
            val paymentCacheBean = PaymentState()
            paymentCacheBean.caller = cacheBean!!.caller
            // orderID and payOrderCommModel are set only when the new state has an orderInfo. If
            // the old state lacks one, they become 0 and null.
            if (paymentCacheBean.orderInfo != null) {
                paymentCacheBean.orderInfo.orderID = if (cacheBean!!.orderInfo != null) cacheBean!!.orderInfo.orderID else 0L
            }
            if (paymentCacheBean.orderInfo != null) {
                paymentCacheBean.orderInfo.payOrderCommModel = if (cacheBean!!.orderInfo != null) cacheBean!!.orderInfo.payOrderCommModel else null
            }
            paymentCacheBean.payResult = cacheBean!!.payResult
            paymentCacheBean.deviceInfo = cacheBean!!.deviceInfo
            setCacheBean(paymentCacheBean)
        }
    }

    /**
     * Runs at construction, so any third-party worker reports to the same payCallback as this
     * flow.
     */
    init {
        val payThirdPartyWorker = getThirdPayWorker()
        if (payThirdPartyWorker != null) {
            payThirdPartyWorker.payCallback = payCallback
        }
    }
}

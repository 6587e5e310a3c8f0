/*
 * Queries an order's payment result and reports it to a registered callback as 0 for success or 2
 * for failure. queryPayResult sends the query through PaymentRequestSender with one QueryCallback
 * reused for every query. That callback passes the outcome to dispatchResult and logs a trace when
 * the selected pay type passes the Alipay check. A query needs the fragment, its activity and the
 * order state. A report needs the fragment still added.
 */
package ctrip.android.pay.discount

import android.text.TextUtils
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.utils.PayTypeUtil
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

class PayQueryResultHandler(private val fragment: Fragment?, private val orderInfo: PaymentState?) {

    /**
     * If it was never set, results are still computed but nobody is told.
     */
    private var resultCallback: ResultCallback2? = null
    private val queryCallback = QueryCallback()

    fun setResultCallback(buCallback: ResultCallback2) {
        this.resultCallback = buCallback
    }

    interface ResultCallback2 {
        fun onResult(result: Int)
    }

    private fun dispatchResult(error: SOTPClient.SOTPError?, code: Int) {
        // A failure that carries an SOTP error shows a network toast; a failure with a null error
        // shows nothing. Code 0 is reported as 0, any other code as 2.
        if (fragment == null || !fragment.isAdded || orderInfo == null) return
        if (code == FAILED_CODE) {
            var errorTip: String = if (error != null) "网络不给力" else ""
            if (!TextUtils.isEmpty(errorTip)) {
                CommonUtil.showToast(errorTip)
            }
        }
        resultCallback?.onResult(if (code == SUCCESS_CODE) 0 else 2)
    }

    fun queryPayResult(flag: Boolean) {
        // Passes 0 and true to sendQueryPayResult, together with the fragment's own manager and
        // the caller's flag.
        if (fragment == null || orderInfo == null || fragment.activity == null) return
        PaymentRequestSender.sendQueryPayResult(orderInfo, 0, true, queryCallback, fragment.fragmentManager, flag)
    }

    inner class QueryCallback : PaySOTPCallback<PaymentQueryPayResultResponse> {
        override fun onSucceed(ctripBusinessBean: PaymentQueryPayResultResponse) {
            handleQueryResponse(ctripBusinessBean)
        }

        fun handleQueryResponse(response: PaymentQueryPayResultResponse) {
            dispatchResult(null, getSuccessCode())
            // The trace is keyed on selectPayType passed through the Alipay pay-type check; a null
            // order state counts as 0.
            if (PayTypeUtil.isAlipayPayType(orderInfo?.selectPayType ?: 0)) {
                val orderId = orderInfo?.orderInfoModel?.orderID ?: 0L
                PayLogUtil.logTrace("127699", orderId, "", "")
            }
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            dispatchResult(error, getFailedCode())
            // Failures log trace 127701 where successes log 127699; both use order ID 0 when it is
            // unknown.
            if (PayTypeUtil.isAlipayPayType(orderInfo?.selectPayType ?: 0)) {
                val orderId = orderInfo?.orderInfoModel?.orderID ?: 0L
                PayLogUtil.logTrace("127701", orderId, "", "")
            }
        }
    }

    companion object {
        /**
         * These codes go from QueryCallback to dispatchResult; only SUCCESS_CODE is reported as 0.
         */
        private val SUCCESS_CODE = 0
        private var FAILED_CODE = 1

        fun getSuccessCode(): Int = SUCCESS_CODE

        fun getFailedCode(): Int = FAILED_CODE
    }
}

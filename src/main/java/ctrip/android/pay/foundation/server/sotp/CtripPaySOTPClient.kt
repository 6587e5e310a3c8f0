/*
 * Sends payment SOTP requests and delivers each response to the caller's callbacks.
 * sendSOTPRequest first dumps the request. It then either sends through the mock sender (test
 * environment with the baffle switch on) or calls SOTPClient directly. The mock path falls back to
 * the real client when the mock reports NOT_SELECTED. Every path ends in handleResponseFromServer,
 * which logs a summary and hands the bean to callback() for the sub-thread and/or main-thread
 * PaySOTPCallback, where success, failure and the responseClass type check are decided.
 */
package ctrip.android.pay.foundation.server.sotp

import com.alibaba.fastjson.JSON
import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.foundation.mock.BusinessSender
import ctrip.android.pay.foundation.mock.PayMockConfig
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.WriteToFileLog
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.business.BusinessRequestEntity
import ctrip.business.BusinessResponseEntity
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.business.comm.SOTPClient.SOTPCallback
import ctrip.business.comm.SOTPClient.SOTPError
import ctrip.foundation.util.threadUtils.ThreadUtils

object CtripPaySOTPClient {

    /**
     * Prefix on every file-log line written here, so request, response and failure entries share
     * one marker.
     */
    private const val SOTP_LOG_TAG: String = "SOTP_LOG_TAG |"

    /**
     * Returns the request's data id, or an empty string when sending throws. responseClass, when
     * given, is used to check the response bean's type.
     */
    fun <T : CtripBusinessBean> sendSOTPRequest(
        requestEntity: BusinessRequestEntity,
        mainThreadCallback: PaySOTPCallback<T>?,
        subThreadCallback: PaySOTPCallback<T>? = null,
        responseClass: Class<T>? = null
    ): String {
        var dataId = ""
        try {
            wirteRequestToSdCard(requestEntity)
            // The mock route needs both conditions; in any other environment the real client is
            // always used.
            if (Env.isTestEnv() && PayMockConfig.USE_BAFFLE) {
                dataId = BusinessSender.DefaultBusinessSender.create<T>().send(requestEntity, responseClass, object : SOTPCallback {
                    override fun onResponse(response: BusinessResponseEntity?, error: SOTPError?) {
                        //一级挡板没有数据才会触发
                        if (error != null && error.errorCode == PaymentSOPTCode.NOT_SELECTED.errorCode) {
                            // NOT_SELECTED means the mock had nothing for this request, so the
                            // same request is resent through the real client; the id returned by
                            // this resend is not used.
                            SOTPClient.getInstance().sendSOTPRequest(requestEntity, sotpCallback(mainThreadCallback, subThreadCallback, responseClass))
                        } else {
                            handleResponseFromServer(response, error, mainThreadCallback, subThreadCallback, responseClass)
                        }
                    }
                })
            } else {
                dataId = SOTPClient.getInstance().sendSOTPRequest(requestEntity, sotpCallback(mainThreadCallback, subThreadCallback, responseClass))
            }
        } catch (exception: Throwable) {
            // Any throw while sending, including from the request dump, reports EXCEPTION_ERROR
            // (message ending "(3100003)") to the main callback only; subThreadCallback gets
            // nothing.
            val error = SOTPError(
                PaymentSOPTCode.EXCEPTION_ERROR.errorCode,
                "${"网络不给力，请重试"}(${PaymentSOPTCode.EXCEPTION_ERROR.errorCode})"
            )
            mainThreadCallback?.onFailed(error)
            payFileWritePaymentLog(SOTP_LOG_TAG + exception.message)
            PayLogUtil.logExceptionWithDevTrace(exception, "o_pay_sotp_error")
        }
        return dataId
    }

    private fun <T : CtripBusinessBean> sotpCallback(
        mainThreadCallback: PaySOTPCallback<T>?,
        subThreadCallback: PaySOTPCallback<T>?, responseClass: Class<T>? = null
    ): SOTPCallback {
        return object : SOTPCallback {
            override fun onResponse(response: BusinessResponseEntity?, error: SOTPError?) {
                handleResponseFromServer(response, error, mainThreadCallback, subThreadCallback, responseClass)
            }
        }
    }

    private fun <T : CtripBusinessBean> handleResponseFromServer(
        response: BusinessResponseEntity?, error: SOTPError?, mainThreadCallback: PaySOTPCallback<T>?,
        subThreadCallback: PaySOTPCallback<T>?, responseClass: Class<T>? = null
    ) {
        val responseBean = response?.responseBean
        // Log summary: service code "A" with error 3100002 gives "A, 服务结果是: failed
        // errorCode:3100002 errorInfo:…"; a null bean prints "null" as the code.
        var result = responseBean?.realServiceCode + ", 服务结果是: "
        result += if (error != null || response?.responseBean == null) {
            "failed errorCode:" + error?.errorCode + " errorInfo:" + error?.errorInfo
        } else {
            // This type check only labels the log line; callback() repeats it to decide what the
            // consumer receives.
            if (responseClass != null && responseClass.isInstance(response.responseBean)) {
                "succeed"
            } else if (responseClass == null) {
                "succeed without cost"
            } else {
                "cost type error,origin type:" + response.responseBean?.javaClass + "except type : " + responseClass.toString()
            }
        }
        if (!Env.isProductEnv()) {
            payFileWritePaymentLog(SOTP_LOG_TAG + result)
            wirteResponseToSdCard(response)
        }

        PayLogUtil.payLogDevTrace("o_pay_sotp_onResponse", result)
        try {
            // With no sub-thread callback, the main callback runs directly on the thread that
            // delivered the response; otherwise the work moves to the IO thread.
            when (subThreadCallback) {
                null -> {
                    // With neither callback set, the response is only logged.
                    if (mainThreadCallback == null) return
                    else {
                        PayLogUtil.payLogDevTrace("o_pay_sotp_maincallback1")
                        // The "as?" cast to T is unchecked, so a bean of the wrong type still
                        // reaches callback(), which reports it through the INVALID_TYPE_COST
                        // branch.
                        callback(mainThreadCallback, responseBean as? T, error, responseClass)
                    }
                }
                else -> {
                    ThreadUtils.runOnIOThread {
                        PayLogUtil.payLogDevTrace("o_pay_sotp_subcallback")
                        callback(
                            subThreadCallback,
                            responseBean as? T,
                            error,
                            responseClass
                        )
                        // The main callback is posted to the UI thread only after the sub-thread
                        // callback has returned, so it can rely on work done there.
                        mainThreadCallback?.run {
                            ThreadUtils.runOnUiThread {
                                PayLogUtil.payLogDevTrace("o_pay_sotp_maincallback")
                                callback(this, responseBean as? T, error, responseClass)
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_sotp_callback_error")
            // Reports the original error, which is null when the throw came from dispatch and not
            // from the server.
            mainThreadCallback?.onFailed(error)
        }
    }

    /**
     * Decides the outcome for one callback. Success needs no error and a non-null bean, and when
     * responseClass is given the bean must also be an instance of it. A bean of another type
     * yields INVALID_TYPE_COST (3100001), and every other case passes the original error to
     * onFailed. Exceptions thrown by the consumer's handlers are logged and swallowed, so a
     * throwing onSucceed is not followed by onFailed.
     */
    private fun <T : CtripBusinessBean> callback(
        callback: PaySOTPCallback<T>,
        response: T?,
        error: SOTPError?,
        responseClass: Class<T>?
    ) {
        try {
            if (error == null && response != null) {
                if (responseClass == null) {
                    callback.onSucceed(response)
                } else if (responseClass.isInstance(response)) {
                    callback.onSucceed(response)
                } else {
                    callback.onFailed(
                        SOTPError(
                            PaymentSOPTCode.INVALID_TYPE_COST.errorCode,
                            "${"网络不给力，请重试"}(${PaymentSOPTCode.INVALID_TYPE_COST.errorCode})"
                        )
                    )
                }
            } else {
                callback.onFailed(error)
            }
        } catch (e: Throwable) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_sotp_onResponse_ERROR")
        }
    }

    /**
     * Outside production, logs the request bean as JSON in the form "SOTP_LOG_TAG
     * |=<code>-Request:{…}"; serialization sits in getContent, so it runs only when the log writer
     * asks for the text.
     */
    fun wirteRequestToSdCard(requestEntity: BusinessRequestEntity?) {
        if (!Env.isProductEnv() && requestEntity != null) {
            val requestBean = requestEntity.requestBean
            val realServiceCode = requestBean.realServiceCode
            if (requestEntity.requestBean != null) {
                payFileWritePaymentLog(object : WriteToFileLog {
                    override fun getContent(): String {
                        return (SOTP_LOG_TAG + "=" + realServiceCode
                                + "-Request:" + JSON.toJSONString(requestEntity.requestBean))
                    }
                })
            }
        }
    }

    /**
     * Mirrors the request dump for responses; realServiceCode is read up front and is null when
     * there is no bean.
     */
    fun wirteResponseToSdCard(responseEntity: BusinessResponseEntity?) {
        if (!Env.isProductEnv()) {
            val realServiceCode = responseEntity?.responseBean?.realServiceCode
            if (responseEntity != null) {
                payFileWritePaymentLog(object : WriteToFileLog {
                    override fun getContent(): String {
                        return (SOTP_LOG_TAG + "=" + realServiceCode
                                + "-Response:" + JSON.toJSONString(responseEntity.responseBean))
                    }
                })
            }
        }
    }
}

/*
 * Builds and sends the SOTP requests of the QR-code scan-pay flow: the domain lookup, the payment
 * list, the coupon query, the payment submission and the auth-code request. Each public request
 * method fills a request bean with platform 2, the service version from RequestUtils and, where it
 * has one, the caller's URL. It then hands the bean to an SOTPCreator chain that cancels any other
 * session under a fixed tag and sends. The nested callback classes are registered as sub-thread
 * callbacks and mostly only write logs. DomainCallback forwards results to the caller, and
 * PayListCallback also records an order trace in ScanPayHolder.
 */
package ctrip.android.pay.qrcode.scan.sender

import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.service.GetQRCodeDomainRequest
import ctrip.android.pay.foundation.server.service.GetQRCodeDomainResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.android.pay.qrcode.scan.sender.service.GetAutherCodeRequest
import ctrip.android.pay.qrcode.scan.sender.service.GetAutherCodeResponse
import ctrip.android.pay.qrcode.scan.sender.service.QRCodeCouponRequest
import ctrip.android.pay.qrcode.scan.sender.service.QRCodeCouponResponse
import ctrip.android.pay.qrcode.scan.sender.service.QRCodePayListRequest
import ctrip.android.pay.qrcode.scan.sender.service.QRCodePayListResponse
import ctrip.android.pay.qrcode.scan.sender.service.QRCodeSubmitRequest
import ctrip.android.pay.qrcode.scan.sender.service.QRCodeSubmitResponse
import ctrip.android.pay.qrcode.scan.viewmodel.PaywayInfo
import ctrip.android.pay.qrcode.scan.viewmodel.ScanPayRequest
import ctrip.android.pay.qrcode.scan.viewmodel.SubmitInfo
import ctrip.business.comm.SOTPClient

import java.util.ArrayList

object QRCodeSender {

    /**
     * Wraps the caller's callback so the caller sees only result 0 as success. Any other result
     * code reaches the caller's onFailed as an SOTPError built from the response's result and
     * resultMessage. The caller's callback may be null, in which case only the logging happens.
     */
    class DomainCallback internal constructor(private val callback: PaySOTPCallback<GetQRCodeDomainResponse>?) : PaySOTPCallback<GetQRCodeDomainResponse> {
        override fun onSucceed(protocolResponse: GetQRCodeDomainResponse) {
            handleSuccess(protocolResponse)
        }

        fun handleSuccess(response: GetQRCodeDomainResponse) {
            // Example: a result of 0 leads to onSucceed with the same response, while a result of
            // 3 leads to onFailed(SOTPError(3, resultMessage)).
            if (response.result == 0) {
                PayLogUtil.payLogDevTrace("o_pay_4402_success", "rc=${response.result}")
                callback?.onSucceed(response)
            } else {
                PayLogUtil.payLogDevTrace("o_pay_4402_fail", "rc=${response.result}")
                callback?.onFailed(SOTPClient.SOTPError(response.result, response.resultMessage))
            }
        }

        /**
         * A failure at the transport level is passed on unchanged, including a null error.
         */
        override fun onFailed(sotpError: SOTPClient.SOTPError?) {
            payLogTrace("o_pay_4402_fail")
            callback?.onFailed(sotpError)
        }
    }

    /**
     * Only logs. The caller's callback is registered separately as the main-thread callback in
     * requestAuthCode, so nothing is forwarded from here.
     */
    class AuthCodeCallback internal constructor() : PaySOTPCallback<GetAutherCodeResponse> {
        override fun onSucceed(protocolResponse: GetAutherCodeResponse) {
            handleSuccess(protocolResponse)
        }

        fun handleSuccess(response: GetAutherCodeResponse) {
            // The detailed file log is written only outside the production environment, and the
            // dev trace below is written in every environment.
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31001502，服务结果是：bussinessSuccess")
            }
            PayLogUtil.payLogDevTrace("o_pay_31000321_success", "rc=${response.result}")
        }

        override fun onFailed(sotpError: SOTPClient.SOTPError?) {
            PayLogUtil.payLogDevTrace("o_pay_1502_fail")
            if (sotpError != null && !Env.isProductEnv()) {
                payFileWritePaymentLog("31001502，服务结果是：bussinessFail；responseEntity.getErrorInfo()：${sotpError.errorInfo}")
            }
        }
    }

    /**
     * Logs the payment-list result and records its order data in ScanPayHolder for later log
     * traces.
     */
    class PayListCallback internal constructor() : PaySOTPCallback<QRCodePayListResponse> {
        override fun onSucceed(protocolResponse: QRCodePayListResponse) {
            handleSuccess(protocolResponse)
        }

        fun handleSuccess(response: QRCodePayListResponse) {
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31000320，服务结果是：bussinessSuccess")
            }
            // Starts at 0 and keeps that value if parsing throws. For example, "12345" becomes
            // 12345L, while "abc" throws NumberFormatException, which is caught, so the ID stays
            // 0.
            var orderID = 0L
            try {
                orderID = response.orderInfoModel.orderID.toLong();

            } catch (t: Throwable) {
                t.printStackTrace()
            }
            // Saves the parsed order ID and the response's request ID, with 0 as the third value.
            ScanPayHolder.saveLogTrace(LogTraceViewModel(
                    orderID,
                    response.orderInfoModel.requestID,
                    0))

            PayLogUtil.payLogDevTrace("o_pay_31000320_success", "rc=${response.resultCode}")
        }

        override fun onFailed(sotpError: SOTPClient.SOTPError?) {
            PayLogUtil.payLogDevTrace("o_pay_0320_fail")
            if (sotpError != null && !Env.isProductEnv()) {
                payFileWritePaymentLog("31000320，服务结果是：bussinessFail；responseEntity.getErrorInfo()：${sotpError.errorInfo}")
            }
        }

    }

    /**
     * Only logs the submission result. The caller's own callback receives the response as the
     * main-thread callback set in submitPayment.
     */
    class SubmitCallback internal constructor() : PaySOTPCallback<QRCodeSubmitResponse> {
        override fun onSucceed(protocolResponse: QRCodeSubmitResponse) {
            handleSuccess(protocolResponse)
        }

        fun handleSuccess(response: QRCodeSubmitResponse) {
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31000321，服务结果是：bussinessSuccess")
            }
            PayLogUtil.payLogDevTrace("o_pay_31000321_success", "rc=${response.resultCode}")
        }

        override fun onFailed(sotpError: SOTPClient.SOTPError?) {
            payLogTrace("o_pay_0321_fail")
            if (sotpError != null && !Env.isProductEnv()) {
                payFileWritePaymentLog("31000321，服务结果是：bussinessFail；responseEntity.getErrorInfo()：${sotpError.errorInfo}")
            }
        }
    }

    /**
     * Only logs the coupon result. The caller's callback is registered separately in
     * requestPaywayCoupon.
     */
    class PaywayCouponCallback internal constructor() : PaySOTPCallback<QRCodeCouponResponse> {
        override fun onSucceed(protocolResponse: QRCodeCouponResponse) {
            handleSuccess(protocolResponse)
        }

        fun handleSuccess(response: QRCodeCouponResponse) {
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31000322，服务结果是：bussinessSuccess")
            }
            PayLogUtil.payLogDevTrace("o_pay_31000322_success", "rc=${response.resultCode}")
        }

        override fun onFailed(sotpError: SOTPClient.SOTPError?) {
            PayLogUtil.payLogDevTrace("o_pay_0322_fail")
            if (sotpError != null && !Env.isProductEnv()) {
                payFileWritePaymentLog("31000322，服务结果是：bussinessFail；responseEntity.getErrorInfo()：${sotpError.errorInfo}")
            }
        }
    }

    /**
     * The manager and loadingText parameters are optional. A null loadingText is sent on as an
     * empty string.
     */
    fun requestQRCodeDomain(callback: PaySOTPCallback<GetQRCodeDomainResponse>?, manager: FragmentManager? = null, loadingText: String? = null) {
        val request = GetQRCodeDomainRequest().apply {
            platform = 2
            serviceVersion = RequestUtils.getServiceVersion()
        }
        // The caller's callback is not registered as a main-thread callback here, so it is reached
        // only through DomainCallback and with that class's result-code check.
        val wrapCB = DomainCallback(callback)
        // Cancels any other session tagged "requestDomainList" before sending, and shows the
        // default loading on the given manager.
        SOTPCreator.getInstance(GetQRCodeDomainResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(wrapCB)
                .cancelOtherSession("requestDomainList")
                .setShowDefaultLoading(manager)
                .setLoadingText(loadingText?:"")
                .create()
                .send()
    }

    /**
     * Combines the URL and card record ID from requestData with the source and device information
     * taken from ScanPayHolder. The device model is null when ScanPayHolder has none.
     */
    fun requestPayList(manager: FragmentManager?, requestData: ScanPayRequest, callback:PaySOTPCallback<QRCodePayListResponse>) {
        PayLogUtil.payLogDevTrace("o_pay_31000320_sender")
        val request = QRCodePayListRequest().apply {
            platform = 2
            serviceVersion = RequestUtils.getServiceVersion()
            source = ScanPayHolder.source()
            url = requestData.requestURL
            cardRecordID = requestData.cardRecordID
            deviceInfoModel = ScanPayHolder.deviceInfoModel()?.mPayDeviceInformationModel
        }
        // PayListCallback records the order trace as the sub-thread callback, and the caller's
        // callback receives the response as the main-thread callback.
        val wrapCB = PayListCallback()
        SOTPCreator.getInstance(QRCodePayListResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(wrapCB)
                .setMainThreadCallBack(callback)
                .cancelOtherSession("getPaymentInfo")
                .setShowDefaultLoading(manager)
                .create()
                .send()

    }

    /**
     * Queries coupons for exactly one card, the selected one in paywayInfo, and cancels any other
     * session tagged "getPaywayCoupon".
     */
    fun requestPaywayCoupon(manager: FragmentManager?, paywayInfo: PaywayInfo, callback: PaySOTPCallback<QRCodeCouponResponse>) {
        PayLogUtil.payLogDevTrace("o_pay_31000322_sender")
        val request = QRCodeCouponRequest().apply {
            platform = 2
            serviceVersion = RequestUtils.getServiceVersion()
            source = ScanPayHolder.source()
            url = paywayInfo.requestURL
            bankCardList = ArrayList()
            bankCardList.add(paywayInfo.selectCard)
        }
        val wrapCB = PaywayCouponCallback()
        SOTPCreator.getInstance(QRCodeCouponResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(wrapCB)
                .setMainThreadCallBack(callback)
                .cancelOtherSession("getPaywayCoupon")
                .setShowDefaultLoading(manager)
                .create()
                .send()
    }

    /**
     * Sends the selected card, an optional coupon, the passport model and the refId and rvCode
     * values from info.
     */
    fun submitPayment(manager: FragmentManager?,
                      info: SubmitInfo?,
                      callback: PaySOTPCallback<QRCodeSubmitResponse>) {
        PayLogUtil.payLogDevTrace("o_pay_31000321_sender")
        // When info is null, no request is sent and the callback is never called, although the
        // sender trace above has already been logged.
        info?.run {
            val request = QRCodeSubmitRequest().apply {
                platform = 2
                serviceVersion = RequestUtils.getServiceVersion()
                source = ScanPayHolder.source()
                url = info.requestURL
                passPortModel = info.passPortModel
                bankCardList = ArrayList()
                bankCardList.add(info.selectCard)
                // The coupon list stays empty when selectCoupon is null; otherwise it holds that
                // one coupon.
                couponList = ArrayList()
                info.selectCoupon?.run {
                    couponList.add(this)
                }
                refId = info.refId
                rvCode = info.rvCode
            }
            val wrapCB = SubmitCallback()
            SOTPCreator.getInstance(QRCodeSubmitResponse::class.java)
                    .setRequestBean(request)
                    .setSubThreadCallBack(wrapCB)
                    .setMainThreadCallBack(callback)
                    .cancelOtherSession("submitPayment")
                    .setShowDefaultLoading(manager)
                    .create()
                    .send()
        }
    }

    /**
     * Unlike the other request methods, this one sets no loading dialog, so the request runs
     * without showing loading.
     */
    fun requestAuthCode(url: String, callback: PaySOTPCallback<GetAutherCodeResponse>) {
        PayLogUtil.payLogDevTrace("o_pay_31001502_sender")
        val request = GetAutherCodeRequest().apply {
            platform = 2
            serviceVersion = RequestUtils.getServiceVersion()
            // The explicit "this." is needed because the parameter url shadows the request's
            // property inside apply.
            this.url = url
        }
        val wrapCB = AuthCodeCallback()
        SOTPCreator.getInstance(GetAutherCodeResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(wrapCB)
                .setMainThreadCallBack(callback)
                .cancelOtherSession("getAuthCode")
                .create()
                .send()
    }


}

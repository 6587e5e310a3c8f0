/*
 * Builds and sends asynchronous SOTP requests for UnionPay QR code work: generating a code,
 * polling its payment result, stopping or operating on it, and sending an SMS verification code.
 * Each request gets two callbacks. The sub-thread callback logs the outcome and copies response
 * fields into a model object the caller passed in. The main-thread callback forwards the outcome
 * to the caller's callback and turns any non-success result code into an SOTPError. Shared static
 * state links the calls: generation writes QRCodeDataHolder.sTouchPayInfo, and querying reads
 * QRCodeScanHistory.scanCodeHistory.
 */
package ctrip.android.pay.qrcode.api

import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSON

import ctrip.android.basebusiness.env.Env
import ctrip.android.location.CTLocationUtil
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.model.BasicCoordinateModel
import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeRequest
import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeResponse
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeRequest
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeResponse
import ctrip.android.pay.foundation.server.service.SendVerificationCodeRequest
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateRequest
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.text.CharsSplitter
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.android.pay.qrcode.helper.QRCodeScanHistory
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel
import ctrip.android.pay.qrcode.model.viewmodel.PayTypeInfoModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRResultModel
import ctrip.android.pay.qrcode.model.viewmodel.SwitchInfo
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

/**
 * The private constructor leaves the companion's instance as the only object of this class, so
 * instance methods are reached through UnionPayQRCodeService.instance, while generateQRCode is
 * called on the companion directly.
 */
class UnionPayQRCodeService private constructor() {
    companion object {

        @JvmField
        val instance = UnionPayQRCodeService()

        /**
         * Sends the generate request. resultCode 0 counts as success: the caller's callback gets
         * onSucceed only then; any other code reaches it as onFailed with an SOTPError built from
         * resultCode and resultMessage. generateQrResponseModel is filled from every response that
         * arrives, whatever its code. On a transport failure the model is left untouched and the
         * failure is only traced on the sub-thread side. A null callback means the outcome is only
         * logged and written into the model.
         */
        @JvmStatic
        fun generateQRCode(
            requestModel: GenerateQRRequestModel,
            generateQrResponseModel: GenerateQRResponseModel,
            callback: PaySOTPCallback<GenerateUnionPayQRCodeResponse>?,
            fragmentManager: FragmentManager?,
            loadingText: String? = null
        ) {
            // 向SOTP发送异步请求并且处理回调
            val request = GenerateUnionPayQRCodeRequest()
            request.platform = 2
            request.serviceVersion = RequestUtils.getServiceVersion()
            request.requestId = requestModel.requestId
            request.cardRecordID = requestModel.cardRecordID
            request.optType = requestModel.optType
            request.passPortModel = requestModel.passportInformationModel

            // Only the cached address is used, so no location lookup is started here; when it is
            // null, coordinateItemList keeps whatever the new request holds by default.
            val addr = CTLocationUtil.getCachedGeoAddress()
            addr?.let {
                if (request.coordinateItemList == null) {
                    request.coordinateItemList = ArrayList()
                }
                val basicCoordinateModel = BasicCoordinateModel()
                basicCoordinateModel.latitude = it.latitude.toString()
                basicCoordinateModel.longitude = it.longitude.toString()
                // Clearing before adding keeps exactly one coordinate in the list, even if the
                // list already had entries.
                request.coordinateItemList.clear()
                request.coordinateItemList.add(basicCoordinateModel)
            }

            // This callback fills generateQrResponseModel and traces success or failure by
            // resultCode; it does not notify the caller.
            val subThreadCallBack = object : PaySOTPCallback<GenerateUnionPayQRCodeResponse> {
                override fun onSucceed(bean: GenerateUnionPayQRCodeResponse) {
                    handleResponse(bean as GenerateUnionPayQRCodeResponse)
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    PayLogUtil.payLogDevTrace(
                        "o_pay_309_fail",
                        "rc=" + error?.errorCode
                    )
                }

                private fun handleResponse(response: GenerateUnionPayQRCodeResponse) {
                    if (response.resultCode == 0) {
                        PayLogUtil.payLogDevTrace(
                            "o_pay_309_success",
                            "rc=" + response.resultCode
                        )
                    } else {
                        PayLogUtil.payLogDevTrace(
                            "o_pay_309_fail",
                            "rc=" + response.resultCode
                        )
                    }
                    // scanCodeId and qrcode are copied even when resultCode is non-zero, so a
                    // failed generation can overwrite a previously stored code with the server's
                    // values.
                    generateQrResponseModel.scanCodeId = response.scanCodeId
                    generateQrResponseModel.qrcode = response.qRCode
                    instance.fillGenerateResponse(generateQrResponseModel, response)
                }

            }
            // This callback only reports to the caller and turns non-zero result codes into
            // failures; reading the model is left to the caller.
            val mainThreadCallback = object : PaySOTPCallback<GenerateUnionPayQRCodeResponse> {
                override fun onSucceed(bean: GenerateUnionPayQRCodeResponse) {
                    handleResponse(bean as GenerateUnionPayQRCodeResponse)
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    callback?.onFailed(error)
                }

                private fun handleResponse(response: GenerateUnionPayQRCodeResponse) {
                    if (response.resultCode == 0) {
                        callback?.onSucceed(response)
                    } else {
                        callback?.onFailed(
                            SOTPClient.SOTPError(
                                response.resultCode,
                                response.resultMessage
                            )
                        )
                    }
                }

            }
            // Each request type passes its own key to cancelOtherSession, here
            // "sendGenerateQRCode". A null loadingText is sent as an empty string.
            val sotpBean = SOTPCreator.getInstance(GenerateUnionPayQRCodeResponse::class.java)
                .setRequestBean(request)
                .setMainThreadCallBack(mainThreadCallback)
                .setSubThreadCallBack(subThreadCallBack)
                .cancelOtherSession("sendGenerateQRCode")
                .setShowDefaultLoading(fragmentManager)
                .setLoadingText(loadingText ?: "")
            val sotpCallback = sotpBean.create()
            sotpCallback.send()
        }
    }

    /**
     * Requests an SMS code for the card cardInfoId. The sub-thread callback writes result and
     * resultMessage into result when that is non-null. Unlike the other requests, the main
     * callback receives the raw response with no result-code check, so the caller must inspect
     * response.result itself.
     */
    fun sendVerificationCode(
        category: PaymentCardTypeCategoryEnum,
        cardInfoId: String,
        result: PayServerResult?,
        callback: PaySOTPCallback<SendVerificationCodeResponse>?,
        fragmentManager: FragmentManager? = null,
        orderID: String = "309310"
    ) {
        PayLogUtil.payLogDevTrace("o_pay_1601_sender")
        val request = SendVerificationCodeRequest()
        request.platform = 2
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.businessEType = 810
        request.orderId = orderID
        request.seniorType = 8
        request.cardTypeCategory = category
        request.sendMsgCardInfoModel.sCardInfoId = cardInfoId

        val subThreadCallback = SendVerificationCodeCallback(result)
        // A null callback is replaced by the library's NULL callback, so the engine always has a
        // main-thread callback to call.
        val mainThreadCallback = callback ?: PaySOTPCallback.NULL<SendVerificationCodeResponse>().NULL

        val sotpCreator = SOTPCreator.getInstance(SendVerificationCodeResponse::class.java)
            .setRequestBean(request)
            .setSubThreadCallBack(subThreadCallback)
            .setMainThreadCallBack(mainThreadCallback)
            .cancelOtherSession("sendSmsService")
            .setShowDefaultLoading(fragmentManager)
        val sotpEngine = sotpCreator.create()
        sotpEngine.send()
    }

    /**
     * Copies result fields from the generate response into the view model and builds a
     * PayTypeInfoModel for it. It runs from the sub-thread callback for every response that
     * arrives, whatever the result code.
     */
    private fun fillGenerateResponse(
        generateQRResponseModel: GenerateQRResponseModel,
        response: GenerateUnionPayQRCodeResponse
    ) {
        generateQRResponseModel.resultCode = response.resultCode
        generateQRResponseModel.status = response.status
        generateQRResponseModel.resultMsg = response.resultMessage
        generateQRResponseModel.discountTip = response.discountTip
        // switchInfo is parsed only while the model has none, so a reused model keeps the first
        // parsed value. A null or blank string, or a parse exception (logged), leaves it null, and
        // the next generate tries again.
        if (generateQRResponseModel.switchInfo == null) {
            var switchInfoModel: SwitchInfo? = null
            try {
                response.switchInfo?.let {
                    if (it.isNotBlank()) {
                        switchInfoModel =
                            JSON.parseObject(response.switchInfo, SwitchInfo::class.java)
                    }
                }
            } catch (e: Exception) {
                PayLogUtil
                    .logExceptionWithDevTrace(e, "o_pay_qrcode_switchInfo_parse_error")
            }
            generateQRResponseModel.switchInfo = switchInfoModel
        }
        val payTypeInfoModel = PayTypeInfoModel()
        payTypeInfoModel.defaultCardRecordID = response.defaultCardRecordID
        payTypeInfoModel.bankIconUrl = response.bankIcoUrl
        payTypeInfoModel.bankCardList = response.bankCardList
        // Each piece that CharsSplitter yields becomes a full URL under the bank icon base. For
        // example, bankIconUrl "base/" and a piece "a.png" give "base/qrcodeicos/a.png". When
        // merchantIcos yields no pieces, merchantIcons is an empty list.
        val merchantSplitter = CharsSplitter(response.merchantIcos)
        val list = ArrayList<String>()
        for (merchantIconUrl in merchantSplitter) {
            list.add(payTypeInfoModel.bankIconUrl + "qrcodeicos/" + merchantIconUrl)
        }
        payTypeInfoModel.merchantIcons = list

        // Replaces a null card list with an empty one so readers of payTypeInfoModel can iterate
        // without a null check.
        if (payTypeInfoModel.bankCardList == null) {
            payTypeInfoModel.bankCardList = ArrayList()
        }
        generateQRResponseModel.payTypeInfoModel = payTypeInfoModel
        // The static touch-pay info is overwritten only by a non-null value, so a response without
        // it keeps the value from an earlier response.
        if (response.touchPayInfoModel != null) {
            QRCodeDataHolder.sTouchPayInfo = response.touchPayInfoModel
        }
    }

    /**
     * Polls whether the displayed QR code has been paid. Success here is resultCode 12, not 0:
     * only 12 reaches the caller as onSucceed, and every other code becomes onFailed.
     * queryResultModel is updated by QueryQRSubCallback.
     */
    fun queryQRPayResult(
        requestModel: QueryQRRequestModel,
        queryResultModel: QueryQRResultModel,
        callback: PaySOTPCallback<QueryUnionPayQRCodeResponse>?,
        fragmentManager: FragmentManager?,
        loadingText: String? = null
    ) {
        PayLogUtil.payLogDevTrace("o_pay_310_sender")
        val request = QueryUnionPayQRCodeRequest()
        request.platform = 2
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.requestId = requestModel.requestId
        // The whole scan history kept by QRCodeScanHistory is sent with every query.
        request.scanCodeList = QRCodeScanHistory.scanCodeHistory
        request.optType = requestModel.optType
        request.vCode =  requestModel.vcode
        request.passPortModel = requestModel.passportInformationModel

        val subThreadCallback = QueryQRSubCallback(queryResultModel, requestModel)

        val mainThreadCallback = QueryQRMainCallback(callback)

        val sotpCreator = SOTPCreator.getInstance(QueryUnionPayQRCodeResponse::class.java)
            .setRequestBean(request)
            .setMainThreadCallBack(mainThreadCallback)
            .setSubThreadCallBack(subThreadCallback)
            .cancelOtherSession("queryQRPayResult")
            .setShowDefaultLoading(fragmentManager)
            .setLoadingText(loadingText ?: "")
        val sotpEngine = sotpCreator.create()
        sotpEngine.send()
    }

    /**
     * Sends an operate request built from qrCodeRequestModel, including the card id and the
     * verification code. result and the request model are handed to UnionPayOperateCallback as the
     * sub-thread callback. The caller sees success only for resultCode 0, through
     * OperateQRMainCallback.
     */
    fun stopQRCode(
        qrCodeRequestModel: QRCodeRequestModel,
        result: QRCodeOperateResultModel,
        callback: PaySOTPCallback<UnionPayQRCodeOperateResponse>?,
        fragmentManager: FragmentManager?,
        loadingText: String? = null
    ) {
        val request = UnionPayQRCodeOperateRequest()
        request.platform = 2
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.optType = qrCodeRequestModel.optType
        request.requestId = qrCodeRequestModel.requestId
        request.passPortModel = qrCodeRequestModel.passportInformationModel

        request.cardInfoId = qrCodeRequestModel.cardInfoId
        request.vCode = qrCodeRequestModel.vCode

        val subThreadCallback = UnionPayOperateCallback(result, qrCodeRequestModel)

        val mainThreadCallback = OperateQRMainCallback(callback)

        val sotpCreator = SOTPCreator.getInstance(UnionPayQRCodeOperateResponse::class.java)
            .setRequestBean(request)
            .setMainThreadCallBack(mainThreadCallback)
            .setSubThreadCallBack(subThreadCallback)
            .cancelOtherSession("sendStopQRCodeService")
            .setShowDefaultLoading(fragmentManager)
            .setLoadingText(loadingText ?: "")
        val sotpEngine = sotpCreator.create()
        sotpEngine.send()
    }

    /**
     * Sub-thread handler for the SMS request. In non-production environments it also writes the
     * outcome to the payment file log. result is nullable, so with no holder the response is only
     * logged.
     */
    private class SendVerificationCodeCallback(private val result: PayServerResult?) :
        PaySOTPCallback<SendVerificationCodeResponse> {
        override fun onSucceed(bean: SendVerificationCodeResponse) {
            handleSendCodeResponse(bean as SendVerificationCodeResponse)
        }

        /**
         * A transport failure leaves result untouched, so the holder keeps whatever values it had
         * before.
         */
        override fun onFailed(error: SOTPClient.SOTPError?) {
            payLogTrace("o_pay_1601_fail")
            error?.let {
                if (!Env.isProductEnv()) {
                    payFileWritePaymentLog("31001601，服务结果是：bussinessFail；responseEntity.getErrorInfo()：" + it.errorInfo)
                }
            }
        }

        private fun handleSendCodeResponse(response: SendVerificationCodeResponse) {
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31001601，服务结果是：bussinessSuccess")
            }
            result?.result = response.result
            result?.reulstMessage = response.resultMessage
            PayLogUtil.payLogDevTrace("o_pay_1601_success", "rc=" + response.result)
        }

    }

    /**
     * Copies query fields into queryResultModel. On resultCode 12, only resultCode, resultMsg,
     * cardInfoId and payDetail change. On any other code, pollingInterval, riskType and
     * touchPayInfoModel are also overwritten. For example, a response with code 12 leaves the
     * earlier pollingInterval in place.
     */
    private class QueryQRSubCallback(
        private val queryResultModel: QueryQRResultModel,
        private val requestModel: QueryQRRequestModel
    ) :
        PaySOTPCallback<QueryUnionPayQRCodeResponse> {
        override fun onSucceed(bean: QueryUnionPayQRCodeResponse) {
            updateQueryResult(bean as QueryUnionPayQRCodeResponse)
        }

        /**
         * Transport failures are ignored here, so the model keeps the values from the last
         * successful response.
         */
        override fun onFailed(error: SOTPClient.SOTPError?) {}

        private fun updateQueryResult(response: QueryUnionPayQRCodeResponse) {
            queryResultModel.resultCode = response.resultCode
            queryResultModel.resultMsg = response.resultMessage
            queryResultModel.cardInfoId = response.cardInfoId
            queryResultModel.payDetail = response.payDetail
            if (response.resultCode == 12) {
                PayLogUtil.logDevTrace(
                    "o_pay_310_success",
                    0L,
                    requestModel.requestId,
                    "",
                    "rc=" + response.resultCode
                )
            } else {
                PayLogUtil.logDevTrace(
                    "o_pay_310_fail",
                    0L,
                    requestModel.requestId,
                    "",
                    "rc=" + response.resultCode
                )
                queryResultModel.pollingInterval = response.pollingInterval
                queryResultModel.riskType = response.riskType
                queryResultModel.touchPayInfoModel = response.touchPayInfoModel
            }
        }

    }

    /**
     * Main-thread side of the query; it treats 12 as success, matching the trace in
     * QueryQRSubCallback.
     */
    private class QueryQRMainCallback(private val callback: PaySOTPCallback<QueryUnionPayQRCodeResponse>?) :
        PaySOTPCallback<QueryUnionPayQRCodeResponse> {
        override fun onSucceed(bean: QueryUnionPayQRCodeResponse) {
            handleQueryResponse(bean as QueryUnionPayQRCodeResponse)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            callback?.onFailed(error)
        }

        private fun handleQueryResponse(response: QueryUnionPayQRCodeResponse) {
            if (response.resultCode == 12) {
                callback?.onSucceed(response)
            } else {
                callback?.onFailed(
                    SOTPClient.SOTPError(
                        response.resultCode,
                        response.resultMessage
                    )
                )
            }
        }

    }

    /**
     * Main-thread side of the operate request; only resultCode 0 counts as success, and any other
     * code becomes an SOTPError carrying the server's code and message.
     */
    private class OperateQRMainCallback(private val callback: PaySOTPCallback<UnionPayQRCodeOperateResponse>?) :
        PaySOTPCallback<UnionPayQRCodeOperateResponse> {
        override fun onSucceed(bean: UnionPayQRCodeOperateResponse) {
            handleOperateResponse(bean as UnionPayQRCodeOperateResponse)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            callback?.onFailed(error)
        }

        private fun handleOperateResponse(response: UnionPayQRCodeOperateResponse) {
            if (response.resultCode == 0) {
                callback?.onSucceed(response)
            } else {
                callback?.onFailed(
                    SOTPClient.SOTPError(
                        response.resultCode,
                        response.resultMessage
                    )
                )
            }
        }

    }

}

/*
 * Builds payment-list search requests, sends them over SOTP and processes each response before
 * handing it to the caller's callback. requestPayList fills the request from a PaymentState and
 * routes the reply through PayInfoTimingCallback, which logs the elapsed time, writes payToken and
 * merchant data back into the state and runs the search-result handler. requestPaymentInfo and
 * requestUnifiedPaymentInfo build their requests from a ThirdPaymentVO and route the reply through
 * PayInfoCallback, which copies the result code, token and channel data into that same VO. Both
 * wrappers are registered as sub-thread callbacks and switch to the UI thread before calling the
 * caller's callback. Each send passes its own tag to cancelOtherSession.
 */
package ctrip.android.pay.sender.callback

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.image.InsuranceHelper
import ctrip.android.pay.business.initpay.CommonCreatePayOrder
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.model.ScenarioInformationModel
import ctrip.android.pay.foundation.server.model.WhitePaymentWayEntityModel
import ctrip.android.pay.foundation.server.service.PayListSearchRequest
import ctrip.android.pay.foundation.server.service.PayListSearchResponse
import ctrip.android.pay.foundation.server.service.UnifiedPayListSearchRequest
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.PackageUtils
import ctrip.android.pay.foundation.util.PayNetUtil
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.isWXpayInstalled
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.util.payLogTraceTimeCost
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.thirdpay.viewmodel.ThirdPaymentVO
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayDataHandler
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayOrderBuilder
import ctrip.android.pay.view.sdk.ordinarypay.PayCacheHelper
import ctrip.android.pay.view.sdk.ordinarypay.ThirdPayRequestBuilder
import ctrip.android.pay.view.tracking.channel.UnionPayManager
import ctrip.business.comm.SOTPClient.SOTPError
import ctrip.business.handle.PriceType
import ctrip.business.login.CtripLoginManager
import ctrip.business.util.WeChatUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DateUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * Holds no state of its own: every call builds a new request, so calls share only the PaymentState
 * or ThirdPaymentVO objects passed in.
 */
object PayInfoSender {

    /**
     * Returns without sending anything when fragmentManager or paymentState is null, and the
     * callback is never called in that case.
     */
    fun requestPayList(
        fragmentManager: FragmentManager?,
        paymentState: PaymentState?,
        activity: Activity,
        callback: PaySOTPCallback<PayListSearchResponse>
    ) {
        if (fragmentManager != null && paymentState != null) {
            // Taken before the request is built, so the logged cost covers building and the round
            // trip. For example, a start at 1000 ms and a reply at 1350 ms log "350".
            val requestStarTime = System.currentTimeMillis()

            //获取支付列表入口日志
            payLogTrace(
                "o_pay_get_paylistinfo",
                paymentState.orderInfo.orderID.toString() + "",
                paymentState.requestId.toString() + "",
                paymentState.businessType.toString() + "",
                "",
                ""
            )
            // The fragment manager is needed here so setShowDefaultLoading can show the loading
            // dialog. The caller's callback is reached only through PayInfoTimingCallback.
            val request =
                SOTPCreator.getInstance(PayListSearchResponse::class.java)
                    .setRequestBean(buildPayListRequest(paymentState))
                    .setSubThreadCallBack(
                        PayInfoTimingCallback(
                            paymentState,
                            requestStarTime,
                            callback,
                            activity
                        )
                    )
                    .setShowDefaultLoading(fragmentManager)
                    .setLoadingText(getString(R.string.pay_loading_default_text))
                    .cancelOtherSession("sendGetPayInfo")
                    .create()
            request.send()
        }
    }

    /**
     * 构建请求数据
     * @param paymentState PaymentState
     * @return PayListSearchRequest
     */
    private fun buildPayListRequest(paymentState: PaymentState): PayListSearchRequest {
        // Creates a new request on each call and copies the PaymentState into it section by
        // section. The platform value 2 is also sent by requestPaymentInfo.
        val request = PayListSearchRequest()
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2

        // Appends with +=, so whatever forStatistics already holds is kept and "4=" plus the
        // network description is added directly after it.
        request.forStatistics += "4=" + PayNetUtil.getNetWorkDes(
            FoundationContextHolder.context
        )

        //PayListReqPayInfoModel
        val payInfoModel = request.payListReqPayInfoModel
        payInfoModel.requestID = paymentState.requestId
        payInfoModel.payType = PayCacheHelper.buildCacheFlags(paymentState)
        // The payee is subPayType plus one: a subPayType of 0 sends a payee of 1.
        payInfoModel.payee = paymentState.subPayType + 1
        // payBitMap is set only at step 1, and it then receives that same value 1. Every other
        // step leaves the default.
        if (paymentState.payStep == 1) {
            payInfoModel.payBitMap = paymentState.payStep
        }

            // PayRestrictModel
            request.payRestrictModel = paymentState.restrictInfo
            request.payRestrictModel.sENameList = UnionPayManager.getInstance().getPayChannelName(FoundationContextHolder.context);

            // OrderInfoModel
           request.orderInfoModel.businessEType = paymentState.businessType
            request.orderInfoModel.orderID = paymentState.orderInfo.orderID
            request.orderInfoModel.orderDesc = paymentState.orderInfo.orderDesc
            request.orderInfoModel.currency = paymentState.orderInfo.mainCurrency
            request.orderInfoModel.orderAmount =
                PriceType(paymentState.orderInfo.mainOrderAmount.priceValue)

            // InvoiceInfoModel
            request.invoiceInfoModel.needInvoice = paymentState.isNeedInvoice
            request.invoiceInfoModel.invoiceDeliveryFee = paymentState.invoiceDeliveryFee
            request.invoiceInfoModel.includeInTotalPrice = paymentState.includeInTotalPrice

            // The source type is 10 when a WeChat Pay mark is present and 0 otherwise.
            if (WeChatUtil.hasWeChatMark(WeChatUtil.WeChatBussinessType.Pay)) {
                request.sourceInfoModel.userSourceType = 10
            } else {
                request.sourceInfoModel.userSourceType = 0
            }

            request.extendInfoModel.paySort = paymentState.travelerName

            // Device data is sent only when both the container and its inner model exist. keyGUID
            // is then set on the request's device model.
            val mCtripPaymentDeviceInfosModel = paymentState.deviceInfo
            if (mCtripPaymentDeviceInfosModel != null) {
                if (mCtripPaymentDeviceInfosModel.mPayDeviceInformationModel != null) {
                    request.deviceInfoModel =
                        mCtripPaymentDeviceInfosModel.mPayDeviceInformationModel
                    request.deviceInfoModel.keyGUID = mCtripPaymentDeviceInfosModel.mKeyGUID
                }
            }

            request.extendInfoModel.limitExpireDate = DateUtil.getCalendarStrBySimpleDateFormat(
                paymentState.selectedDate,
                6
            )

            request.travelerInfoList = paymentState.travelerList

        // The flags are computed from bindCardIndex and narrowed with toInt().
        request.extendInfoModel.extendBitMap =
            PayCacheHelper.buildPayFlags(paymentState.bindCardIndex).toInt()

        // Negative indexes are clamped to 0: an index of -1 sends 0, and 3 sends 3.
        if (paymentState.bindCardIndex >= 0) {
            request.stageCount = paymentState.bindCardIndex
        } else {
            request.stageCount = 0
        }
              // qunarExtendInfo is left at its default unless loanPayBusType is non-empty.
              if (!TextUtils.isEmpty(paymentState.loanPayBusType)) {
            request.qunarExtendInfo = paymentState.loanPayBusType
        }

        // InsuranceInfo
        payLogTrace(
            "o_pay_102_insurance_bu",
            paymentState.orderInfo.orderID.toString() + "",
            paymentState.requestId.toString() + "",
            paymentState.businessType.toString() + "",
            if (CommonUtil.isListEmpty(paymentState.insuranceList)) "insuranceNull" else paymentState.insuranceList.toString(),
            ""
        )
        // The raw insurance list, or "insuranceNull" when it is empty, was logged just above. The
        // converted items are appended to the request's existing list with addAll, and nothing is
        // added when conversion yields an empty list.
        val insuranceList = InsuranceHelper.convertInsuranceInfo(paymentState.insuranceList)

        if (!CommonUtil.isListEmpty(insuranceList)) {
            request.insuranceInfoList.addAll(insuranceList)
        }

        // Logs whether conversion produced anything. Comparing this entry with the previous log
        // shows whether input insurance was lost during conversion.
        payLogTrace(
            "o_pay_102_insurance_cbu",
            paymentState.orderInfo.orderID.toString() + "",
            paymentState.requestId.toString() + "",
            paymentState.businessType.toString() + "",
            if (CommonUtil.isListEmpty(insuranceList)) "insuranceNull" else "insuranceNotNull",
            ""
        )

        request.attach = paymentState.couponCode
        // The request's default account model is replaced only when the state has a non-null one.
        if (paymentState.myAccountInfo != null) {
            request.myAccoutInfoModel = paymentState.myAccountInfo
        }

        // This cast requires every PaymentState passed in to also be a PayPageCache; any other
        // type throws ClassCastException here.
        val paymentStateAbs = paymentState as PayPageCache
        request.payOrderInfo =
            OrdinaryPayOrderBuilder(CommonCreatePayOrder(paymentStateAbs)).build()

        // A logged-in member sends 0 and anyone else sends 1.
        request.userStatus = if (CtripLoginManager.isMemberLogin()) {
            0
        } else {
            1
        }
        request.orderInfoModel.participateDiscAmount =
            PriceType(paymentState.participateDiscAmount)
        return request
    }

    /**
     * 请求payInfo
     *
     * @param callback PaySOTPCallback
     * @param thirdPaymentVO ThirdPaymentVO
     */
    fun requestPaymentInfo(callback: PaySOTPCallback<PayListSearchResponse>, thirdPaymentVO: ThirdPaymentVO?) {
        // Nothing is sent and the callback is not called when thirdPaymentVO is null.
        thirdPaymentVO?.let {
            // The wrapper writes response fields back into this VO before the caller is notified.
            val mycallback = wrapCallback(it, callback)
            val request = PayListSearchRequest()
            request.serviceVersion = RequestUtils.getServiceVersion()
            request.platform = 2
            val payInfoModel = request.payListReqPayInfoModel

            payInfoModel.requestID = thirdPaymentVO.requestId
            payInfoModel.payType = thirdPaymentVO.payDealType
            payInfoModel.payee = thirdPaymentVO.payee

            request.orderInfoModel.businessEType = thirdPaymentVO.busType
            request.orderInfoModel.orderID = thirdPaymentVO.orderId
            request.orderInfoModel.orderDesc = thirdPaymentVO.orderDesc
            request.orderInfoModel.currency = thirdPaymentVO.currency
            request.orderInfoModel.orderAmount =
                PriceType(thirdPaymentVO.orderAmount)

            //是否安装微信 0-未安装 1-已安装
            if (isWXpayInstalled()) {
                // Bit 0x8000 is set when WeChat Pay is installed.
                request.extendInfoModel.extendBitMap =
                    request.extendInfoModel.extendBitMap or 0x8000
            }
            //是否支持支付宝
            if (!PackageUtils.isAlipayLocalInstalled()) {
                // Bit 0x40000 is set when Alipay is NOT installed. With WeChat installed and
                // Alipay missing, both bits are OR-ed in, adding 0x48000 to the bitmap.
                request.extendInfoModel.extendBitMap =
                    request.extendInfoModel.extendBitMap or 0x40000
            }

            val paymentWayID = thirdPaymentVO.thirdInfo.paymentWayId
            // A non-empty paymentWayId adds exactly one whitelist entry; otherwise the whitelist
            // is left unchanged.
            if (!StringUtil.emptyOrNull(paymentWayID)) {
                val paymentWayEntityModel =
                    WhitePaymentWayEntityModel()
                paymentWayEntityModel.whitePaymentWayID = paymentWayID
                request.payRestrictModel.whitePaymentWayIDList.add(paymentWayEntityModel)
            }

            // A new scenario model is created before its type is set, so the category is written
            // onto a fresh object.
            request.scenarioInfoModel = ScenarioInformationModel()
            request.scenarioInfoModel.scenarioType = thirdPaymentVO.category

            request.payOrderInfo = ThirdPayRequestBuilder(thirdPaymentVO).buildRequestJson()

            // Unlike requestPayList, no fragment manager is passed to setShowDefaultLoading here.
            SOTPCreator.getInstance(PayListSearchResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(mycallback)
                .setLoadingText(getString(R.string.pay_loading_default_text))
                .cancelOtherSession("requestPaymentInfo")
                .create().send()
        }
    }

    /**
     * 请求统一处理收银台PayInfo
     */
    fun requestUnifiedPaymentInfo(callback: PaySOTPCallback<PayListSearchResponse>, vo: ThirdPaymentVO?) {
        // Sends only the order id, request id, pay token and client flags. Nothing is sent and the
        // callback is not called when vo is null.
        vo?.let {
            val mycallback: PayInfoCallback = wrapCallback(it, callback)
            val payReq = UnifiedPayListSearchRequest()
            payReq.orderId = vo.orderId
            payReq.requestId = vo.requestId
            payReq.payToken = vo.payToken

            var extendBitMap = 0L

            //是否安装微信 0-未安装 1-已安装
            if (isWXpayInstalled()) {
                // These are the same two flag bits as in requestPaymentInfo, but here they are
                // collected in a local Long that starts at 0.
                extendBitMap = extendBitMap or 0x8000L
            }

            //是否支持支付宝
            if (!PackageUtils.isAlipayLocalInstalled()) {
                extendBitMap = extendBitMap or 0x40000L
            }

            // Both bits fit in an Int, so narrowing keeps them: with both set, 0x48000 becomes
            // 294912.
            payReq.clientInfoModel.extendBitMap = extendBitMap.toInt()

            SOTPCreator.getInstance(PayListSearchResponse::class.java)
                .setRequestBean(payReq)
                .setSubThreadCallBack(mycallback)
                .setLoadingText(getString(R.string.pay_loading_default_text))
                .cancelOtherSession("requestUnifiedPaymentInfo")
                .create().send()
        }
    }

    /**
     * 包装一个普通的 callback 上面加东西
     * @param vo ThirdPaymentVO
     * @param callback PaySOTPCallback<PayListSearchResponse>
     * @return PayInfoCallback
     */
    private fun wrapCallback(
        vo: ThirdPaymentVO,
        callback: PaySOTPCallback<PayListSearchResponse>
    ): PayInfoCallback {
        // Each call returns a new wrapper bound to this VO and callback.
        return PayInfoCallback(vo, callback)
    }

    /**
     * 加了parseResponse的回调
     */
    class PayInfoCallback(vo: ThirdPaymentVO, callback: PaySOTPCallback<PayListSearchResponse>): PaySOTPCallback<PayListSearchResponse> {

        private var vo: ThirdPaymentVO
        private var callback: PaySOTPCallback<PayListSearchResponse>
        init {
            this.vo = vo
            this.callback = callback
        }

        /**
         * Runs on the SOTP sub-thread. The caller's callback is reached only through
         * handleResponse.
         */
        override fun onSucceed(responseBean: PayListSearchResponse) {
            handleResponse(responseBean);
        }

        /**
         * There are three outcomes. A non-zero resultCode goes to onFailed. A zero resultCode with
         * mapping code "31000101" fills the VO and goes to onSucceed. Any other mapping code goes
         * to onFailed, carrying a resultCode of 0.
         */
        fun handleResponse(response: PayListSearchResponse) {
            // The VO's resultCode starts at 1 and stays 1 on both failure branches. Only the
            // "31000101" branch overwrites it.
            vo?.resultCode = 1
            if (response.resultCode != 0) {
                ThreadUtils.runOnUiThread {
                    callback?.onFailed(SOTPError(response.resultCode , response.resultMessage))
                }
            } else if (!response.mappingServiceCode.isNullOrBlank() && "31000101" == response.mappingServiceCode) {
                val responseInfo = response.responseInfo101Model
                vo?.resultCode = responseInfo.result
                vo?.foreignCardCharge = responseInfo.foreignCardCharge
                vo?.payEType = responseInfo.payEType
                vo?.isUnifiedParams = responseInfo.isUnified
                // payToken is overwritten only when the response carries a non-empty one, so an
                // earlier token is kept otherwise.
                if (!StringUtil.emptyOrNull(responseInfo.payToken)) {
                    vo?.payToken = responseInfo.payToken
                }
                // Channel data is copied only when there is exactly one third-party entry. With a
                // null list, zero entries or several entries, resultCode becomes -1, but onSucceed
                // is still called below. For example, two entries give resultCode -1 and a success
                // callback.
                if (responseInfo.thirdPartyList != null && responseInfo.thirdPartyList.size == 1) {
                    vo?.thirdInfo?.brandId = responseInfo.thirdPartyList[0].brandId
                    vo?.thirdInfo?.brandType = responseInfo.thirdPartyList[0].brandType
                    vo?.thirdInfo?.channelId = responseInfo.thirdPartyList[0].channelId
                    vo?.thirdInfo?.paymentWayId = responseInfo.thirdPartyList[0].paymentWayID
                    vo?.thirdInfo?.thirdTypeCode = responseInfo.thirdPartyList[0].thirdTypeCode
                    vo?.thirdInfo?.thirdTypeId = responseInfo.thirdPartyList[0].thirdTypeID
                    vo?.thirdInfo?.chargeMode = responseInfo.thirdPartyList[0].chargeMode
                } else {
                    vo?.resultCode = -1
                }
                // The VO is fully updated before this hop, so the caller reads the new values in
                // onSucceed.
                ThreadUtils.runOnUiThread {
                    callback?.onSucceed(response)
                }
            } else {
                ThreadUtils.runOnUiThread {
                    callback?.onFailed(SOTPError(response.resultCode , response.resultMessage))
                }
            }
        }

        override fun onFailed(error: SOTPError?) {
            // Stores the error's code, or 1 when the error is null, before passing the same error
            // on.
            vo?.resultCode = error?.let { it.errorCode } ?: 1
            ThreadUtils.runOnUiThread { callback?.onFailed(error) }
        }
    }

     /**
      * The wrapper used by requestPayList. It times the request and updates the shared
      * PaymentState before the caller is told.
      */
     class PayInfoTimingCallback(
        paymentState: PaymentState,
        requestStarTime: Long,
        payInfoCallBack: PaySOTPCallback<PayListSearchResponse>,
        activity: Activity
    ) : PaySOTPCallback<PayListSearchResponse> {

        var paymentState: PaymentState
        var requestStarTime: Long = 0
        var realPayInfoCallBack: PaySOTPCallback<PayListSearchResponse>
        var activity: Activity;

        init {
             this.paymentState = paymentState
            this.requestStarTime = requestStarTime;
            realPayInfoCallBack = payInfoCallBack;
            this.activity = activity;
        }

        override fun onSucceed(responseBean: PayListSearchResponse) {
            handleResponse(responseBean);
        }

        /**
         * The "succeed" time-cost event is logged for every delivered response, including ones
         * whose resultCode is non-zero.
         */
        fun handleResponse(response: PayListSearchResponse) {
            payLogTraceTimeCost(
                "o_pay_timecost_31000102_succeed",
                paymentState.orderInfo.orderID.toString() + "",
                paymentState.requestId.toString() + "",
                paymentState.businessType.toString() + "",
                (System.currentTimeMillis() - requestStarTime).toString() + ""
            )
            //0:成功
            if (response.resultCode != 0) {
                // A non-zero resultCode skips all state updates and reports the server code and
                // message as an SOTPError.
                ThreadUtils.runOnUiThread {
                    realPayInfoCallBack?.onFailed(
                        SOTPError(
                            response.resultCode,
                            response.resultMessage
                        )
                    )
                }
            } else {
                // extractInfo101 may return null. In that case payToken and the merchant id are
                // left untouched, but handleSearchResult and onSucceed still run.
                val orderDataHandler = OrdinaryPayDataHandler(paymentState)
                val responseInfo = orderDataHandler.extractInfo101(response)

                 // 设置 payToken
                responseInfo?.let{
                    // The token and merchant id are written into the order info before
                    // handleSearchResult runs.
                    paymentState.orderInfo.payOrderCommModel.payToken = it.payToken
                    OrdinaryPayDataHandler.setMerchantIdFromJson(
                        paymentState.orderInfo,
                        it.payOrderInfo
                    )
                }

                // Runs on the callback's own thread, before the UI-thread hop, so the state is
                // updated by the time the caller's onSucceed runs.
                orderDataHandler.handleSearchResult(response, activity)
                ThreadUtils.runOnUiThread { realPayInfoCallBack?.onSucceed(response) }
            }
        }

        /**
         * A transport failure logs the "failed" time-cost event with the same elapsed-time
         * calculation, then passes the error on unchanged.
         */
        override fun onFailed(error: SOTPError?) {
            payLogTraceTimeCost(
                "o_pay_timecost_31000102_failed",
                paymentState.orderInfo.orderID.toString() + "",
                paymentState.requestId.toString() + "",
                paymentState.businessType.toString() + "",
                (System.currentTimeMillis() - requestStarTime).toString() + ""
            )
            ThreadUtils.runOnUiThread { realPayInfoCallBack?.onFailed(error) }
        }
    }



}

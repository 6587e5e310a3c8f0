/*
 * Builds request beans for the payment back end's SOTP services and sends each one through the
 * same SOTPCreator chain: request bean, optional loading UI or progress listener, optional
 * sub-thread callback, main-thread callback, cancel key, then create().send(). The object keeps no
 * state of its own. Results reach callers in two ways: through the main-thread callback, and
 * through sub-thread callbacks that write response fields into models the caller passed in, such
 * as PayAccountInfoModel, AuthViewModel, PayServerResult or PhoneVerifyCodeResultModel. Where a
 * caller passes no main-thread callback, most methods put PaySOTPCallback.NULL in its place. Some
 * calls share a cancel key: both account-info queries use "sendGetAccountInfo", and both risk-code
 * checks use "verifyRiskCtrlCode".
 */
package ctrip.android.pay.business.server

import androidx.fragment.app.FragmentManager
import android.text.TextUtils
import android.os.Handler
import android.util.Base64
import ctrip.android.pay.business.auth.model.AuthViewModel
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.task.impl.savecard.SaveNewCardViewModel
import ctrip.android.pay.business.verify.BusinessCallback
import ctrip.android.pay.business.viewmodel.PayFingerGuideOpenModel
import ctrip.android.pay.business.viewmodel.PayMonitorErrorModel
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.model.UsedCardSecondCardInfoModel
import ctrip.android.pay.foundation.server.service.CallBankPhoneRequest
import ctrip.android.pay.foundation.server.service.CallBankPhoneResponse
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeRequest
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeResponse
import ctrip.android.pay.foundation.server.service.CommonGetAliInfoRequest
import ctrip.android.pay.foundation.server.service.CommonGetAliInfoResponse
import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyRequest
import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyResponse
import ctrip.android.pay.foundation.server.service.FingerPrintOperationRequest
import ctrip.android.pay.foundation.server.service.FingerPrintOperationResponse
import ctrip.android.pay.foundation.server.service.GetAliInfoStrServiceRequest
import ctrip.android.pay.foundation.server.service.GetAliInfoStrServiceResponse
import ctrip.android.pay.foundation.server.service.InitPwdAuthRequest
import ctrip.android.pay.foundation.server.service.InitPwdAuthResponse
import ctrip.android.pay.foundation.server.service.MonitorErrorLogRequest
import ctrip.android.pay.foundation.server.service.MonitorErrorLogResponse
import ctrip.android.pay.foundation.server.service.PwdAuthRequest
import ctrip.android.pay.foundation.server.service.PwdAuthResponse
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoRequest
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoResponse
import ctrip.android.pay.foundation.server.service.SaveUsedCardResponse
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.service.ShowUserInfoServiceResponse
import ctrip.android.pay.foundation.server.service.UnifiedGetAccountInfoRequest
import ctrip.android.pay.foundation.server.service.UnifiedSaveUsedCardRequest
import ctrip.android.pay.foundation.server.service.UnifiedShowUserInfoServiceRequest
import ctrip.android.pay.foundation.server.service.UsedCardSecondRequest
import ctrip.android.pay.foundation.server.service.UsedCardSecondResponse
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetRequest
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetResponse
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.business.CtripBusinessBean
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.RSAUtil
import ctrip.foundation.util.LogUtil
import ctrip.android.pay.business.increment.HandleIncrementData
import ctrip.android.pay.business.increment.TextItemsCallback
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.android.pay.foundation.server.service.BankDataSearchRequest
import ctrip.android.pay.foundation.server.service.BankDataSearchResponse
import java.io.IOException
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.model.PayAccountInfoModel
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.viewmodel.StageInfoModel
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.service.CommonQueryStageRequest
import ctrip.android.pay.foundation.server.service.CommonSaveUserInfoRequest
import ctrip.android.pay.foundation.server.service.ExtendDataSearchRequest
import ctrip.android.pay.foundation.server.service.ExtendDataSearchResponse
import ctrip.android.pay.foundation.server.service.GetAccountInfoRequest
import ctrip.android.pay.foundation.server.service.GetAccountInfoResponse
import ctrip.android.pay.foundation.server.service.SaveUserInfoServiceRequest
import ctrip.android.pay.foundation.server.service.SaveUserInfoServiceResponse
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceRequest
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.business.comm.SOTPClient
import java.util.ArrayList

object PayBusinessSOTPClient {

    @JvmOverloads
    fun sendGetAccountInfo(
        logTraceViewModel: LogTraceViewModel?, ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
        payAccountInfoModel: PayAccountInfoModel?, isQueryHavePwd: Boolean,
        mainThreadCallBack: PaySOTPCallback<GetAccountInfoResponse> = PaySOTPCallback.NULL<GetAccountInfoResponse>().NULL,
        supportFragmentManager: FragmentManager? = null,
        orderModel: PayOrderCommModel? = null
    ) {
        // Without either model nothing is sent, no callback is called and payAccountInfoModel is
        // left as it was.
        if (logTraceViewModel == null || payAccountInfoModel == null) {
            return
        }
        PayLogTraceUtil.logTrace(
            logTraceViewModel,
            "o_pay_sendGetAccountInfo_31001501"
        )
        // These fields serve the legacy request. The unified branch below copies only opBitMap and
        // deviceInfoModel from this bean, so keyGUID and businessEType never reach it.
        val getAccountInfoRequest = GetAccountInfoRequest().apply {
            serviceVersion = RequestUtils.getServiceVersion()
            platform = 2
            businessEType = logTraceViewModel.mBuzTypeEnum
            orderID = logTraceViewModel.mOrderID
            requestID = logTraceViewModel.mRequestID
            // keyGUID and deviceInfoModel are set only when device infos are given; otherwise the
            // bean's defaults stay.
            ctripPaymentDeviceInfosModel?.let {
                deviceInfoModel = it.mPayDeviceInformationModel.clone()
                keyGUID = it.mKeyGUID
            }
        }
        // The response handler reads bit 1 of statusBitMap into hasSetTicketPassword only when
        // this bit was sent.
        if (isQueryHavePwd) {
            getAccountInfoRequest.opBitMap = getAccountInfoRequest.opBitMap or 2
        }
        // This bit pairs with bit 2 of statusBitMap, which sets hasOpenFingerPay and payToken in
        // the response handler.
        if (payAccountInfoModel.isNativeSupportFinger) {
            getAccountInfoRequest.opBitMap =
                getAccountInfoRequest.opBitMap or 4
        }
        // An order that carries a pay token is asked for in the unified form.
        if (orderModel != null) {
            // opBitMap is read from the bean above, so both flag steps must run before this block.
            val unifiedRequest = UnifiedGetAccountInfoRequest().apply {
                requestId = orderModel.requestId
                orderId = orderModel.orderId
                payToken = orderModel.payToken
                opBitMap = getAccountInfoRequest.opBitMap
                deviceInfoModel = getAccountInfoRequest.deviceInfoModel
            }
            // SendGetAccountInfoCallBack gets the unified request, so it can see which opBitMap
            // bits were asked for, along with the account and trace models.
            SOTPCreator.getInstance(GetAccountInfoResponse::class.java)
                .setRequestBean(unifiedRequest)
                .setShowDefaultLoading(supportFragmentManager)
                .setMainThreadCallBack(mainThreadCallBack)
                .setSubThreadCallBack(SendGetAccountInfoCallBack(unifiedRequest, payAccountInfoModel, logTraceViewModel))
                .cancelOtherSession("sendGetAccountInfo")
                .create().send()
            // Returning here keeps the legacy request below from being sent as well.
            return
        }

        SOTPCreator.getInstance(GetAccountInfoResponse::class.java)
            .setRequestBean(getAccountInfoRequest)
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack)
            .setSubThreadCallBack(object : PaySOTPCallback<GetAccountInfoResponse> {
                // Runs on the sub-thread callback and only writes into payAccountInfoModel; the
                // caller's mainThreadCallBack is a separate listener.
                override fun onSucceed(response: GetAccountInfoResponse) {
                    // A non-zero result goes down the failure path, marking the request as not
                    // succeeded and logging the fail trace, the same as a transport error.
                    if (response.result != 0) {
                        onFailed(null)
                        return
                    }
                    val accountInfoModel = response.accountInfoModel
                    // A successful reply with no accountInfoModel returns early, so
                    // isHasRequestSucceed keeps its earlier value and no success trace is logged.
                    if (accountInfoModel == null)
                        return
                    // In Kotlin the infix `and` binds tighter than `==`, so this tests (opBitMap
                    // and 2) == 2. For example, opBitMap 6 with statusBitMap 3 sets
                    // hasSetTicketPassword to true.
                    if (getAccountInfoRequest.opBitMap and 2 == 2) {
                        payAccountInfoModel.hasSetTicketPassword =
                            accountInfoModel.statusBitMap and 1 == 1
                    }
                    if (getAccountInfoRequest.opBitMap and 4 == 4) {
                        // If statusBitMap is 2 or 3, fingerprint pay is open and the response's
                        // payToken is stored. If it is 0 or 1, only the flag is cleared.
                        if (accountInfoModel.statusBitMap and 2 == 2) {
                            payAccountInfoModel.hasOpenFingerPay = true
                            payAccountInfoModel.payToken = response.payToken
                        } else {
                            // payToken is not cleared here, so a token from an earlier successful
                            // reply stays in the model.
                            payAccountInfoModel.hasOpenFingerPay = false
                        }
                    }
                    payAccountInfoModel.isHasRequestSucceed = true
                    //添加埋点
                    PayLogTraceUtil.logTrace(
                        logTraceViewModel,
                        "o_pay_sendGetAccountInfo_31001501_success"
                    )
                }

                // Called with null from onSucceed for a non-zero result, so sotpError cannot be
                // relied on.
                override fun onFailed(sotpError: SOTPClient.SOTPError?) {
                    payAccountInfoModel.isHasRequestSucceed = false
                    PayLogTraceUtil.logTrace(
                        logTraceViewModel,
                        "o_pay_sendGetAccountInfo_31001501_fail"
                    )
                }

            })
            .cancelOtherSession("sendGetAccountInfo")
            .create().send()
    }

    /**
     * 本地版本低于线上版本时拉取扩展数据
     */
    fun sendGeExtendDataSearch(serverVersion: Int, localVersion: Int, callback: TextItemsCallback? = null) {
        // A request goes out only when the local version is older. For example, local 3 and server
        // 5 sends dataVersion "3"; equal or newer versions send nothing, and the callback is never
        // called.
        if (localVersion < serverVersion) {
            val request = ExtendDataSearchRequest().apply {
                // Unlike most requests here, serviceVersion is a fixed 0 rather than
                // RequestUtils.getServiceVersion().
                serviceVersion = 0
                dataVersion = localVersion.toString()
                dataType = 14
                platform = 2
                language = 514
            }
            // SendGeExtendDataSearchCallBack receives serverVersion along with the caller's
            // callback, which may be null.
            SOTPCreator.getInstance(ExtendDataSearchResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(SendGeExtendDataSearchCallBack(callback, serverVersion))
                .cancelOtherSession("sendGeExtendDataSearch")
                .create(true).send()
        }
    }

    /**
     * 查询分期、营销、
     */
    fun sendQueryStageInfo(
        stageRequest: CommonQueryStageRequest, stageInfoModel: StageInfoModel,
        mainThreadCallBack: PaySOTPCallback<StageInfoQueryServiceResponse> = PaySOTPCallback.NULL<StageInfoQueryServiceResponse>().NULL,
        supportFragmentManager: FragmentManager? = null,
        loadingText: String = "",
        tag: String = "",
        queryType: Int = 0,
        isFastPay: Boolean = false
    ) {
        // Copies the caller's CommonQueryStageRequest into the service bean field by field.
        // stageRequest itself is also handed to the sub-thread callback below.
        val stageInfoServiceRequest = StageInfoQueryServiceRequest().apply {
            serviceVersion = RequestUtils.getServiceVersion()
            platform = 2
            businessEType = stageRequest.businessEType
            requestID = stageRequest.requestID
            orderID = stageRequest.orderID
            orderDesc = stageRequest.orderDesc
            payCurrency = stageRequest.payCurrency
            payBalance = stageRequest.payBalance
            payType = stageRequest.payType
            // A negative stage count is sent as 0; for example, -1 becomes 0 while 3 stays 3.
            if (stageRequest.stageCount >= 0) {
                stageCount = stageRequest.stageCount
            }else{
                stageCount = 0
            }
            // qunarExtendInfo is copied only when non-empty, so a null or empty value leaves the
            // bean's default in place.
            if (!TextUtils.isEmpty(stageRequest.qunarExtendInfo)) {
                qunarExtendInfo = stageRequest.qunarExtendInfo
            }
            calType = stageRequest.calType
            couponInfoList = stageRequest.couponInfoList
        }
        // QueryStageInfoCallback receives stageInfoModel, the original stageRequest and isFastPay
        // to handle the reply off the main thread.
        SOTPCreator.getInstance(StageInfoQueryServiceResponse::class.java)
            .setRequestBean(stageInfoServiceRequest)
            .setLoadingText(loadingText)
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack)
            .setSubThreadCallBack(QueryStageInfoCallback(stageInfoModel, stageRequest, isFastPay))
            .cancelOtherSession("sendQueryStageInfo")
            .create()
            .send()
    }

    fun saveUserInfo(
        saveRequest: CommonSaveUserInfoRequest,
        mainThreadCallBack: PaySOTPCallback<SaveUserInfoServiceResponse> = PaySOTPCallback.NULL<SaveUserInfoServiceResponse>().NULL,
        supportFragmentManager: FragmentManager? = null,
        progressDisplay: ProgressDisplay? = null
    ) {
        // Bank card, koubei and ID fields are all copied whatever category holds; the service gets
        // every group and the category value.
        val servicePayRequest = SaveUserInfoServiceRequest().apply {
            //通用参数
            platform = 2
            serviceVersion = RequestUtils.getServiceVersion()
            requestID = saveRequest.requestID
            orderID = saveRequest.orderID
            category = saveRequest.category
            //银行卡
            cardInfoID = saveRequest.cardInfoID
            //口碑
            aliPayUID = saveRequest.aliPayUID
            authCode = saveRequest.authCode
            //证件
            userName = saveRequest.userName
            iDType = saveRequest.idType
            iDNum = saveRequest.idNumber
        }
        // There is no sub-thread callback, so the reply reaches the caller only through
        // mainThreadCallBack.
        SOTPCreator.getInstance(SaveUserInfoServiceResponse::class.java)
            .setRequestBean(servicePayRequest)
            .setShowDefaultLoading(supportFragmentManager)
            .setLoadingProgressListener(progressDisplay)
            .setMainThreadCallBack(mainThreadCallBack)
            .cancelOtherSession("saveUserInfo")
            .create()
            .send()
    }

    /**
     * 查询借记卡银行数据，结果通过 handler 通知
     */
    fun sendGetBankDataSearch(handle: Handler?) {
        val request = BankDataSearchRequest()
        // The data version comes from the locally stored debit-card table version, turned into an
        // int by StringUtil.toInt.
        request.dataVersion = StringUtil.toInt(PaymentDBUtil.getTableVersionByKey(PaymentDBUtil.KEY_DEBITCARD_VERSION_NAME))
        request.dataType = 11
        request.platform = 2
        // serviceVersion comes from HandleIncrementData rather than RequestUtils, unlike the other
        // requests in this object.
        request.serviceVersion = HandleIncrementData.serviceVersionForBankData
        // BankDataSearchCallback runs as the main-thread callback and gets the handler, which may
        // be null, and the request it answers.
        SOTPCreator.getInstance(BankDataSearchResponse::class.java)
            .setRequestBean(request)
            .setMainThreadCallBack(BankDataSearchCallback(handle, request))
            .cancelOtherSession("sendGetBankDataSearch")
            .create(true).send()
    }

    /**
     * 初始化验密数据
     */
    fun initVerifyData(
        supportFragmentManager: FragmentManager?, requestID: String?,
        deviceInfosModel: CtripPaymentDeviceInfosModel?, mainThreadCallBack: PaySOTPCallback<InitPwdAuthResponse>?
    ) {
        // A null requestID is sent as an empty string. Device info and keyGUID are set only when
        // deviceInfosModel is non-null.
        val request = InitPwdAuthRequest().apply {
            serviceVersion = RequestUtils.getServiceVersion()
            platform = 2
            this.requestID = requestID ?: ""
            deviceInfosModel?.let {
                deviceInfoModel = it.mPayDeviceInformationModel.clone()
                keyGUID = it.mKeyGUID
            }
        }
        // The caller's callback, which may be null, is wrapped in InitVerifyDataDecorator, and
        // that wrapper is what the request calls back.
        SOTPCreator.getInstance(InitPwdAuthResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(InitVerifyDataDecorator(mainThreadCallBack as PaySOTPCallback<CtripBusinessBean>?))
            .cancelOtherSession("initVerifyData")
            .create().send()
    }

    /**
     * 开通指纹支付
     */
    fun operateFingerPrint(
        requestID: String, token: String, progressDisplay: ProgressDisplay?,
        mainThreadCallBack: PaySOTPCallback<CtripBusinessBean>?
    ) {
        // Sent with opttype fixed at 1 and the caller's token. Only progressDisplay shows
        // progress, because no default loading dialog is set.
        val request = FingerPrintOperationRequest().apply {
            serviceVersion = RequestUtils.getServiceVersion()
            platform = 2
            this.requestID = requestID
            opttype = 1
            this.token = token
        }
        SOTPCreator.getInstance(FingerPrintOperationResponse::class.java)
            .setRequestBean(request)
            .setLoadingProgressListener(progressDisplay)
            .setMainThreadCallBack(OperateFingerPrintDecorator(mainThreadCallBack))
            .cancelOtherSession("operateFingerPrint")
            .create().send()
    }

    /**
     * 保存新卡为常用卡
     */
    fun saveNewCard(saveNewCardViewModel: SaveNewCardViewModel?, mainThreadCallBack: PaySOTPCallback<CtripBusinessBean>?) {
        // A null model sends nothing and never calls mainThreadCallBack.
        if (saveNewCardViewModel == null) {
            return
        }
        // The unified bean is keyed by requestId and payToken. Unlike the legacy beans, no
        // serviceVersion or platform is set here.
        val request = UnifiedSaveUsedCardRequest().apply {
            requestId = saveNewCardViewModel.requestId
            payToken = saveNewCardViewModel.payToken
            brandId = saveNewCardViewModel.brandID
            channelId = saveNewCardViewModel.channelID
            sCardInfoID = saveNewCardViewModel.cardInfoID
        }
        // SaveNewCardDecorator wraps the caller's callback, which may be null, and receives the
        // reply on the main thread.
        SOTPCreator.getInstance(SaveUsedCardResponse::class.java)
            .setRequestBean(request)
            .setMainThreadCallBack(SaveNewCardDecorator(mainThreadCallBack))
            .cancelOtherSession("saveNewCard")
            .create().send()
    }

    /**
     * 获取支付宝实名授权信息，结果写入 aliInfoResponse
     */
    fun requestAlipayRealNameInfo(
        aliInfoRequest: CommonGetAliInfoRequest, aliInfoResponse: CommonGetAliInfoResponse,
        supportFragmentManager: FragmentManager?, mainThreadCallBack: PaySOTPCallback<GetAliInfoStrServiceResponse>?
    ) {
        // Only requestID, orderID and payToken are taken from aliInfoRequest; its other fields are
        // not sent.
        val request = GetAliInfoStrServiceRequest().apply {
            serviceVersion = RequestUtils.getServiceVersion()
            platform = 2
            requestID = aliInfoRequest.requestID
            orderID = aliInfoRequest.orderID
            payToken = aliInfoRequest.payToken
        }
        // RequestAlipayRealNameInfoCallback is given aliInfoResponse to fill and wraps the
        // caller's callback.
        SOTPCreator.getInstance(GetAliInfoStrServiceResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(
                RequestAlipayRealNameInfoCallback(aliInfoResponse, mainThreadCallBack as PaySOTPCallback<CtripBusinessBean>?)
            )
            .cancelOtherSession("requestAlipayRealNameInfo")
            .create().send()
    }

    /**
     * 查询实名信息
     */
    /**
     * 查询实名认证展示的用户信息，结果写入 authViewModel
     */
    fun getPayShowUserInfo(
        authViewModel: AuthViewModel, supportFragmentManager: FragmentManager?,
        mainThreadCallBack: PaySOTPCallback<ShowUserInfoServiceResponse>?
    ) {
        // Every request field comes from authViewModel. currentUserInfoSaveFlag is sent as
        // category.
        val request = UnifiedShowUserInfoServiceRequest().apply {
            requestId = authViewModel.requestID
            orderId = authViewModel.orderID
            payToken = authViewModel.payToken
            category = authViewModel.currentUserInfoSaveFlag
            sCardInfoID = authViewModel.cardInfoID
            aliPayUID = authViewModel.aliPayUID
            authCode = authViewModel.authCode
        }
        // The error state of an earlier query is cleared before this one runs.
        authViewModel.errorCode = 0
        authViewModel.errorAuthMessage = ""
        // The dev trace is logged before the request is sent, so it is recorded even if the call
        // later fails.
        PayLogUtil.logDevTrace("o_pay_get_payShowUserInfo", authViewModel.orderID, authViewModel.requestID, "")
        // GetPayShowUserInfoCallback gets authViewModel, whose error fields were reset above, to
        // record this reply off the main thread.
        SOTPCreator.getInstance(ShowUserInfoServiceResponse::class.java)
            .setRequestBean(request)
            .setSubThreadCallBack(GetPayShowUserInfoCallback(authViewModel))
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack ?: PaySOTPCallback.NULL<ShowUserInfoServiceResponse>().NULL)
            .cancelOtherSession("getPayShowUserInfo")
            .create().send()
    }

    @JvmStatic
    fun fetchRealNameInfo(
        request: GetAccountInfoRequest, mainThreadCallBack: PaySOTPCallback<GetAccountInfoResponse>?,
        supportFragmentManager: FragmentManager?
    ) {
        // It uses the same response type as sendGetAccountInfo but its own cancel key,
        // "fetchRealNameInfo".
        SOTPCreator.getInstance(GetAccountInfoResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack ?: PaySOTPCallback.NULL<GetAccountInfoResponse>().NULL)
            .cancelOtherSession("fetchRealNameInfo")
            .create().send()
    }

    /**
     * 查询银行客服电话
     */
    fun requestBankPhone(bankCode: String, mainThreadCallBack: PaySOTPCallback<CallBankPhoneResponse>) {
        // Only bankCode is set: no platform, serviceVersion or loading UI, and the reply goes
        // straight to the caller's callback.
        val request = CallBankPhoneRequest()
        request.bankCode = bankCode
        SOTPCreator.getInstance(CallBankPhoneResponse::class.java)
            .setRequestBean(request)
            .setMainThreadCallBack(mainThreadCallBack)
            .cancelOtherSession("requestBankPhone")
            .create().send()
    }

    /**
     * 发送短信验证码，结果写入 verifyCodeResult
     */
    @JvmStatic
    fun requestSmsCode(
        businessRequest: CtripBusinessBean?, verifyCodeResult: PhoneVerifyCodeResultModel?,
        mainThreadCallBack: PaySOTPCallback<SendVerificationCodeResponse>?
    ) {
        // Any business bean is sent unchanged as the request. A null one sends nothing and never
        // calls the callback.
        if (businessRequest == null) {
            return
        }
        SOTPCreator.getInstance(SendVerificationCodeResponse::class.java)
            .setRequestBean(businessRequest)
            .setSubThreadCallBack(object : PaySOTPCallback<SendVerificationCodeResponse> {
                override fun onSucceed(response: SendVerificationCodeResponse) {
                    // When verifyCodeResult is null the reply is dropped here and only the
                    // main-thread callback sees it.
                    verifyCodeResult?.result = response.result
                    verifyCodeResult?.reulstMessage = response.resultMessage
                    verifyCodeResult?.referenceID = response.referenceID
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    // On failure the error code and text are copied. With a null error the result
                    // is -1 and the message is "", and referenceID keeps its old value.
                    verifyCodeResult?.result = error?.errorCode ?: -1
                    verifyCodeResult?.reulstMessage = error?.errorInfo ?: ""
                }
            })
            .setMainThreadCallBack(mainThreadCallBack ?: PaySOTPCallback.NULL<SendVerificationCodeResponse>().NULL)
            .cancelOtherSession("requestSmsCode")
            .create().send()
    }

    /**
     * 风控短信验证码校验
     */
    fun verifyRiskCtrlCode(
        verifyCode: String, riskRequestInfo: RiskSubmitRequestInfo, seniorType: Int,
        mainThreadCallBack: PaySOTPCallback<CtripBusinessBean>?, progressDisplay: ProgressDisplay?,
        supportFragmentManager: FragmentManager?
    ) {
        // Both risk-code variants share the builder and the sender. This one adds the order ID, as
        // a string, and the business type.
        val request = buildCheckVerificationCodeRequest(verifyCode, riskRequestInfo, seniorType)
        request.orderID = riskRequestInfo.orderID.toString()
        request.businessEType = riskRequestInfo.buzTypeEnum
        sendCheckVerificationCode(request, mainThreadCallBack, progressDisplay, supportFragmentManager)
    }

    /**
     * 风控短信验证码校验（统一下单，按 payToken）
     */
    fun verifyRiskCtrlCodeV2(
        verifyCode: String, riskRequestInfo: RiskSubmitRequestInfo, seniorType: Int,
        mainThreadCallBack: PaySOTPCallback<CtripBusinessBean>?, progressDisplay: ProgressDisplay?,
        supportFragmentManager: FragmentManager?
    ) {
        // This variant identifies the order by payToken and vChainToken instead; a null
        // vChainToken is sent as "".
        val request = buildCheckVerificationCodeRequest(verifyCode, riskRequestInfo, seniorType)
        request.payToken = riskRequestInfo.payToken
        request.vChainToken = riskRequestInfo.vChainToken ?: ""
        sendCheckVerificationCode(request, mainThreadCallBack, progressDisplay, supportFragmentManager)
    }

    /**
     * Fills the fields both variants share. A null riskCode becomes "", and the card ID is read
     * from msgCardInformationModel.
     */
    private fun buildCheckVerificationCodeRequest(
        verifyCode: String, riskRequestInfo: RiskSubmitRequestInfo, seniorType: Int
    ): CheckVerificationCodeRequest {
        return CheckVerificationCodeRequest().apply {
            serviceVersion = RequestUtils.getServiceVersion()
            platform = 2
            this.seniorType = seniorType
            verificationCode = verifyCode
            phoneNum = riskRequestInfo.phoneNumber
            riskCode = riskRequestInfo.riskCode ?: ""
            cardInfoId = riskRequestInfo.msgCardInformationModel.cardInfoId
        }
    }

    /**
     * Both variants use the cancel key "verifyRiskCtrlCode". RiskCtrlCodeVerifyCallback wraps the
     * caller's callback, which may be null.
     */
    private fun sendCheckVerificationCode(
        request: CheckVerificationCodeRequest, mainThreadCallBack: PaySOTPCallback<CtripBusinessBean>?,
        progressDisplay: ProgressDisplay?, supportFragmentManager: FragmentManager?
    ) {
        SOTPCreator.getInstance(CheckVerificationCodeResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setLoadingProgressListener(progressDisplay)
            .setMainThreadCallBack(RiskCtrlCodeVerifyCallback(mainThreadCallBack))
            .cancelOtherSession("verifyRiskCtrlCode")
            .create().send()
    }

    /**
     * 验证支付密码或指纹，请求内容由 requestBuilder 填写
     */
    fun verifyIdentity(
        requestID: String, requestBuilder: BusinessCallback<PwdAuthRequest>, progressDisplay: ProgressDisplay?,
        mainThreadCallBack: PaySOTPCallback<CtripBusinessBean>?
    ) {
        // The common fields are set first and requestBuilder runs after them, so the builder fills
        // the rest of the request and can also overwrite requestID, platform or serviceVersion.
        val request = PwdAuthRequest().apply {
            serviceVersion = RequestUtils.getServiceVersion()
            platform = 2
            this.requestID = requestID
        }
        requestBuilder.onResult(request)
        SOTPCreator.getInstance(PwdAuthResponse::class.java)
            .setRequestBean(request)
            .setLoadingProgressListener(progressDisplay)
            .setMainThreadCallBack(
                (mainThreadCallBack ?: PaySOTPCallback.NULL<CtripBusinessBean>().NULL) as PaySOTPCallback<PwdAuthResponse>
            )
            .cancelOtherSession("verifyIdentity")
            .create().send()
    }

    /**
     * 快捷支付查询账户信息（统一下单，按 payToken）
     */
    fun sendGetAccountInfoForFastPay(
        logTraceViewModel: LogTraceViewModel?, payToken: String, ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
        payAccountInfoModel: PayAccountInfoModel?, isQueryHavePwd: Boolean,
        mainThreadCallBack: PaySOTPCallback<GetAccountInfoResponse>?, supportFragmentManager: FragmentManager?
    ) {
        // Only payAccountInfoModel is required. With a null logTraceViewModel the request goes out
        // with requestId "" and orderId 0.
        if (payAccountInfoModel == null) {
            return
        }
        val request = UnifiedGetAccountInfoRequest().apply {
            requestId = logTraceViewModel?.mRequestID ?: ""
            orderId = logTraceViewModel?.mOrderID ?: 0L
            this.payToken = payToken
            // Only deviceInfoModel is taken from device infos; this unified bean gets no keyGUID.
            ctripPaymentDeviceInfosModel?.let {
                deviceInfoModel = it.mPayDeviceInformationModel.clone()
            }
        }
        // The same bit flags as sendGetAccountInfo: 2 for the password state and 4 for the
        // fingerprint state, so both together add 6.
        if (isQueryHavePwd) {
            request.opBitMap = request.opBitMap or 2
        }
        if (payAccountInfoModel.isNativeSupportFinger) {
            request.opBitMap = request.opBitMap or 4
        }
        // It shares the cancel key "sendGetAccountInfo" with the non-fast-pay query.
        // SendGetAccountInfoForFastPayCallBack gets the request so it can read which bits were
        // asked for.
        SOTPCreator.getInstance(GetAccountInfoResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setSubThreadCallBack(SendGetAccountInfoForFastPayCallBack(request, payAccountInfoModel, logTraceViewModel))
            .setMainThreadCallBack(mainThreadCallBack ?: PaySOTPCallback.NULL<GetAccountInfoResponse>().NULL)
            .cancelOtherSession("sendGetAccountInfo")
            .create().send()
    }

    /**
     * 上报支付错误日志
     */
    fun sendMonitorErrorLogService(model: PayMonitorErrorModel) {
        // A null errModel is reported with errType 0 and an empty errMsg. All other fields are
        // copied from the model as they are.
        val request = MonitorErrorLogRequest().apply {
            busType = model.busType
            merchantId = model.merchantId
            requestId = model.requestId
            orderId = model.orderId
            errType = model.errModel?.errorType ?: 0
            errMsg = model.errModel?.errorMsg ?: ""
            pageid = model.pageid
            userAgent = model.userAgent
            clientId = model.clientId
            extendInfo = model.extendInfo
            platform = model.platform
        }
        // No callbacks, loading UI or cancel key are set, so nothing is told the outcome of this
        // request.
        SOTPCreator.getInstance(MonitorErrorLogResponse::class.java)
            .setRequestBean(request)
            .create().send()
    }

    /**
     * 常用卡二次路由查询
     */
    fun sendUsedCardSecondRequestService(
        payOrderInfoViewModel: PayOrderInfoViewModel?, usedCardInfo: UsedCardSecondCardInfoModel,
        mainThreadCallBack: PaySOTPCallback<UsedCardSecondResponse>?, subThreadCallBack: PaySOTPCallback<UsedCardSecondResponse>,
        loadingText: String, supportFragmentManager: FragmentManager?, selectedInsNum: String
    ) {
        // If the view model or its payOrderCommModel is null, requestId, orderId and payToken keep
        // the bean's defaults.
        val request = UsedCardSecondRequest().apply {
            payOrderInfoViewModel?.payOrderCommModel?.let {
                requestId = it.requestId
                orderId = it.orderId
                payToken = it.payToken
            }
            usedCardInfoModel = usedCardInfo
            this.selectedInsNum = selectedInsNum
        }
        // Unlike most methods here, the caller supplies the sub-thread callback and it is
        // required; only the main-thread one may be null.
        SOTPCreator.getInstance(UsedCardSecondResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setLoadingText(loadingText)
            .setSubThreadCallBack(subThreadCallBack)
            .setMainThreadCallBack(mainThreadCallBack ?: PaySOTPCallback.NULL<UsedCardSecondResponse>().NULL)
            .cancelOtherSession("sendUsedCardSecondRequestService")
            .create().send()
    }

    /**
     * 旅游券验证
     */
    @JvmOverloads
    fun sendVerifyTravelTicket(
        paymentPassword: String, supportFragmentManager: FragmentManager?,
        mainThreadCallBack: PaySOTPCallback<CtripBusinessBean>?, loadingText: String = ""
    ) {
        // Only the payment password and the common fields are sent; there is no order or request
        // ID.
        val request = CustomerTicketVerifyRequest()
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2
        request.paymentPassword = paymentPassword
        // The trace is logged before sending, with every field empty.
        payLogTrace("o_pay_sendVerifyTravelTicket", "", "", "", "", "")
        // TravelTicketVerifyCallback runs on the sub-thread, and the caller's callback, or NULL,
        // runs on the main thread.
        SOTPCreator.getInstance(CustomerTicketVerifyResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setLoadingText(loadingText)
            .setSubThreadCallBack(TravelTicketVerifyCallback())
            .setMainThreadCallBack(
                (mainThreadCallBack ?: PaySOTPCallback.NULL<CtripBusinessBean>().NULL) as PaySOTPCallback<CustomerTicketVerifyResponse>
            )
            .cancelOtherSession("sendVerifyTravelTicket")
            .create().send()
    }

    /**
     * 指纹支付开通设置
     */
    @JvmStatic
    @JvmOverloads
    fun sendFingerGuideOpen(
        payFingerGuideOpenModel: PayFingerGuideOpenModel, mainThreadCallBack: PaySOTPCallback<CtripBusinessBean>?,
        supportFragmentManager: FragmentManager?, loadingText: String = "", progressDisplay: ProgressDisplay? = null
    ) {
        // serviceVersion is sent here as a string, and the device fields come from
        // payDeviceInformationModel.
        val request = WalletTouchPaySetRequest()
        request.platform = 2
        request.serviceVersion = RequestUtils.getServiceVersion().toString()
        request.merchantID = "CTRP"
        request.deviceModel = payFingerGuideOpenModel.payDeviceInformationModel.deviceModel
        request.wifiMAC = payFingerGuideOpenModel.payDeviceInformationModel.wiFiMac
        request.deviceIMEI = payFingerGuideOpenModel.payDeviceInformationModel.iMEI
        request.vendorid = ""
        request.requestType = payFingerGuideOpenModel.requestType
        // A non-empty password is sent as Base64 of its UTF-8 bytes. With Base64.DEFAULT the
        // output ends in a newline, so "1234" is sent as "MTIzNA==\n". A null or empty password is
        // sent as "".
        if (!StringUtil.emptyOrNull(payFingerGuideOpenModel.paymentPassword)) {
            request.paymentPassword = Base64.encodeToString(payFingerGuideOpenModel.paymentPassword.toByteArray(), Base64.DEFAULT)
        } else {
            request.paymentPassword = ""
        }
        // On success the reply's key material is stored through saveFingerInfo. The failure branch
        // is empty, so only the main-thread callback learns of a failure.
        SOTPCreator.getInstance(WalletTouchPaySetResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setLoadingText(loadingText)
            .setLoadingProgressListener(progressDisplay)
            .setSubThreadCallBack(object : PaySOTPCallback<WalletTouchPaySetResponse> {
                override fun onSucceed(response: WalletTouchPaySetResponse) {
                    saveFingerInfo(response)
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                }
            })
            .setMainThreadCallBack(
                (mainThreadCallBack ?: PaySOTPCallback.NULL<CtripBusinessBean>().NULL) as PaySOTPCallback<WalletTouchPaySetResponse>
            )
            .cancelOtherSession("sendFingerGuideOpen")
            .create().send()
    }

    /**
     * 保存指纹信息
     */
    private fun saveFingerInfo(response: WalletTouchPaySetResponse?) {
        // A null reply does nothing. Key material is written only when all three strings are
        // non-empty and the public key passes the RSA check.
        if (response != null) {
            val keyGUID = response.keyGUID
            val deviceGUID = response.deviceGUID
            val publicKey = response.publicKey
            val isFingerData = !StringUtil.emptyOrNull(keyGUID) && !StringUtil.emptyOrNull(deviceGUID) && !StringUtil.emptyOrNull(publicKey)
            var isPublicKeyValid = false
            // Any exception from the key check is printed and treated as an invalid key, so
            // nothing is written.
            try {
                isPublicKeyValid = RSAUtil.isPublicKeyValid(publicKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (isPublicKeyValid && isFingerData) {
                // If writing throws IOException, updateFingerprintIds is skipped and only an error
                // line is logged. Other exception types are not caught here.
                try {
                    FingerSecurityUtil.writeFinegerSecurityInfoToSdcard(publicKey, keyGUID, deviceGUID)
                    FingerprintFacade.updateFingerprintIds()
                } catch (e: IOException) {
                    LogUtil.e("save  FingerInfo error------")
                }
            }
        }
    }

    /**
     * 查询协议内容，协议文本写入 payServerResult
     */
    fun queryAgreementInfo(
        bussType: Int, orderId: Long, agreementType: Int, agreementID: String, agreementNo: String?,
        payServerResult: PayServerResult, supportFragmentManager: FragmentManager?,
        mainThreadCallBack: PaySOTPCallback<QueryAgreementInfoResponse>?
    ) {
        // The order ID and business type are logged as strings before the request is built.
        payLogTrace("o_pay_send_queryAgreementInfo_request", "" + orderId, "", "" + bussType, "", "")
        val request = QueryAgreementInfoRequest()
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2
        request.businessEType = bussType
        request.orderID = orderId
        request.agreementType = agreementType
        request.agreementID = agreementID
        // A null agreementNo is sent as "", while agreementID is sent as it is.
        request.agreementNo = agreementNo ?: ""
        // QueryAgreementInfoSubThreadCallBack gets payServerResult, where the agreement text is
        // stored for the caller.
        SOTPCreator.getInstance(QueryAgreementInfoResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(supportFragmentManager)
            .setSubThreadCallBack(QueryAgreementInfoSubThreadCallBack(payServerResult))
            .setMainThreadCallBack(mainThreadCallBack ?: PaySOTPCallback.NULL<QueryAgreementInfoResponse>().NULL)
            .cancelOtherSession("queryAgreementInfo")
            .create().send()
    }
}

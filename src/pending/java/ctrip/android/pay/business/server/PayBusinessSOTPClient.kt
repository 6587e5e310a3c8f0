package ctrip.android.pay.business.server

import android.support.v4.app.FragmentManager
import android.text.TextUtils
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.model.PayAccountInfoModel
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.viewmodel.StageInfoModel
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.model.FncCouponInfoModel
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
import ctrip.business.comm.SOTPClient
import ctrip.business.util.ListUtil
import java.util.ArrayList

object PayBusinessSOTPClient {

    fun sendGetAccountInfo(
        logTraceViewModel: LogTraceViewModel?, ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
        payAccountInfoModel: PayAccountInfoModel?, isQueryHavePwd: Boolean,
        mainThreadCallBack: PaySOTPCallback<GetAccountInfoResponse> = PaySOTPCallback.NULL<GetAccountInfoResponse>().getNULL(),
        supportFragmentManager: FragmentManager? = null
    ) {
        // Without a trace model or an account model, nothing is sent and the callback is never
        // invoked.
        if (logTraceViewModel == null || payAccountInfoModel == null) {
            return
        }
        PayLogTraceUtil.logTrace(
            logTraceViewModel,
            "o_pay_sendGetAccountInfo_31001501"
        )
        val getAccountInfoRequest = GetAccountInfoRequest().apply {
            serviceVersion = RequestUtils.getServiceVersion()
            platform = 2
            businessEType = logTraceViewModel.mBuzTypeEnum
            orderID = logTraceViewModel.mOrderID
            requestID = logTraceViewModel.mRequestID
            ctripPaymentDeviceInfosModel?.let {
                deviceInfoModel = it.mPayDeviceInformationModel.clone()
                keyGUID = it.mKeyGUID
            }
        }
        // Flags are ORed into the existing map. With both options on, bits 2 and 4 add 6 to
        // whatever opBitMap already holds.
        if (isQueryHavePwd) {
            getAccountInfoRequest.opBitMap = getAccountInfoRequest.opBitMap or 2
        }
        if (payAccountInfoModel.isNativeSupportFinger) {
            getAccountInfoRequest.opBitMap =
                getAccountInfoRequest.opBitMap or 4
        }

        SOTPCreator.getInstance(GetAccountInfoResponse::class.java)
            .setRequestBean(getAccountInfoRequest)
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack)
            .setSubThreadCallBack(object : PaySOTPCallback<GetAccountInfoResponse> {
                override fun onSucceed(response: GetAccountInfoResponse) {
                    // A non-zero result is routed through onFailed, so hasRequestSucceed becomes
                    // false and the fail trace is logged, as for a transport error.
                    if (response.result != 0) {
                        onFailed(null)
                        return
                    }
                    val accountInfoModel1 = response.accountInfoModel
                    // A missing account model returns without touching hasRequestSucceed and
                    // without the success trace, so the flag keeps whatever value it had before.
                    if (accountInfoModel1 == null)
                        return
                    // Bit 2 was set on the request only when isQueryHavePwd was true, so status
                    // bit 1 is read only when the password state was asked for.
                    if (getAccountInfoRequest.opBitMap and 2 == 2) {
                        payAccountInfoModel.hasSetTicketPassword =
                            accountInfoModel1.statusBitMap and 1 == 1
                    }
                    // Bit 4 asks for fingerprint state. The payToken is stored only when status
                    // bit 2 reports fingerprint pay as open. When it is closed, any earlier token
                    // on the model is left as it was.
                    if (getAccountInfoRequest.opBitMap and 4 == 4) {
                        if (accountInfoModel1.statusBitMap and 2 == 2) {
                            payAccountInfoModel.hasOpenFingerPay = true
                            payAccountInfoModel.payToken = response.payToken
                        } else {
                            payAccountInfoModel.hasOpenFingerPay = false
                        }
                    }
                    payAccountInfoModel.hasRequestSucceed = true
                    //添加埋点
                    PayLogTraceUtil.logTrace(
                        logTraceViewModel,
                        "o_pay_sendGetAccountInfo_31001501_success"
                    )
                }

                override fun onFailed(sotpError: SOTPClient.SOTPError?) {
                    payAccountInfoModel.hasRequestSucceed = false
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
    fun sendGeExtendDataSearch(serverVersion: Int, localVersion: Int) {
        // Data is fetched only when the local copy is older. For example, local 3 and server 5
        // sends dataVersion "3".
        if (localVersion < serverVersion) {
            val request = ExtendDataSearchRequest().apply {
                serviceVersion = 0
                dataVersion = localVersion.toString()
                dataType = 14
                platform = 2
                language = 514
            }
            SOTPCreator.getInstance(ExtendDataSearchResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(object :
                    PaySOTPCallback<ExtendDataSearchResponse> {
                    override fun onSucceed(response: ExtendDataSearchResponse) {
                        if (response.result != 0) {
                            return
                        }
                        // The stored version is the serverVersion passed in, not one read from the
                        // response. A failed call stores nothing, so the next call with the same
                        // versions fetches again.
                        PaymentDBUtil.updateExtendData(
                            response.datasList,
                            serverVersion
                        )
                    }

                    override fun onFailed(errType: SOTPClient.SOTPError?) {

                    }
                })
                .cancelOtherSession("sendGeExtendDataSearch")
                .create(true).send()
        }
    }

    /**
     * 查询分期、营销、
     */
    fun sendQueryStageInfo(
        stageRequest: CommonQueryStageRequest, stageInfoModel: StageInfoModel,
        mainThreadCallBack: PaySOTPCallback<StageInfoQueryServiceResponse> = PaySOTPCallback.NULL<StageInfoQueryServiceResponse>().getNULL(),
        supportFragmentManager: FragmentManager? = null,
        loadingText: String = ""
    ) {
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
            // Negative stage counts are sent as 0. For example, -1 becomes 0.
            if (stageRequest.stageCount >= 0) {
                stageCount = stageRequest.stageCount
            }else{
                stageCount = 0
            }
            // An empty value leaves the request's own default in place instead of overwriting it
            // with "".
            if (!TextUtils.isEmpty(stageRequest.qunarExtendInfo)) {
                qunarExtendInfo = stageRequest.qunarExtendInfo
            }
            calType = stageRequest.calType
            couponInfoList = stageRequest.couponInfoList
        }
        SOTPCreator.getInstance(StageInfoQueryServiceResponse::class.java)
            .setRequestBean(stageInfoServiceRequest)
            .setLoadingText(loadingText)
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack)
            .setSubThreadCallBack(object :
                PaySOTPCallback<StageInfoQueryServiceResponse> {

                override fun onSucceed(response: StageInfoQueryServiceResponse) {
                    if (response.result != 0) {
                        return
                    }
                    // Clearing to 0 before the OR makes currentStatus equal to the response status
                    // rather than accumulating bits from earlier queries.
                    stageInfoModel.currentStatus = 0
                    stageInfoModel.currentStatus =
                        stageInfoModel.currentStatus or response.currentStatus
                    // Bit 1 gates every copy below. Without it, currency, balance, stages and
                    // coupons keep their previous values.
                    if (stageInfoModel.currentStatus and 1 == 1) {
                        stageInfoModel.payCurrency = response.payCurrency
                        stageInfoModel.payBalance = response.payBalance
                        stageInfoModel.stageInformationList = ListUtil.cloneList(response.stageInfoList)
                        // The constant is on the left so a null calType compares false instead of
                        // throwing.
                        if ("NORMAL" == stageRequest.calType) {
                            // Coupons are kept only if the first returned coupon is available and
                            // is already in allCoupons. Otherwise the list is replaced with an
                            // empty one rather than left stale.
                            val couponUsable: Boolean = !CommonUtil.isListEmpty(response.couponInfoList) &&
                                    (response.couponInfoList[0] as FncCouponInfoModel).isAvailable
                            stageInfoModel.coupons = if (couponUsable &&
                                stageInfoModel.allCoupons?.contains(response.couponInfoList[0]) == true
                            ) {
                                ListUtil.cloneList(response.couponInfoList)
                            } else {
                                ArrayList()
                            }
                            stageInfoModel.hasLoadedStageAgo = true
                        }
                    }
                }

                override fun onFailed(errType: SOTPClient.SOTPError?) {
                }
            })
            .cancelOtherSession("sendQueryStageInfo")
            .create()
            .send()
    }

    /**
     * Only the main-thread callback sees the result. No model is updated here.
     */
    fun saveUserInfo(
        saveRequest: CommonSaveUserInfoRequest,
        mainThreadCallBack: PaySOTPCallback<SaveUserInfoServiceResponse> = PaySOTPCallback.NULL<SaveUserInfoServiceResponse>().getNULL(),
        supportFragmentManager: FragmentManager? = null
    ) {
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
        SOTPCreator.getInstance(SaveUserInfoServiceResponse::class.java)
            .setRequestBean(servicePayRequest)
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack)
            .cancelOtherSession("saveUserInfo")
            .create()
            .send()
    }
}

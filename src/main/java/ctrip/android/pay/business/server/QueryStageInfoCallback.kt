/*
 * Copies a stage query reply into the shared StageInfoModel, but only when result is 0; any other
 * result, and onFailed, leave the model untouched. The reply's currentStatus bits decide what is
 * copied. The 1 bit gates currency, balance, stages and, outside fast pay, coupons. The 4 bit
 * drives the SMS flag when CtripPayInit supports it. A calType of "NORMAL" also copies the phone.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.business.image.PayStageCouponUtil
import ctrip.android.pay.business.viewmodel.StageInfoModel
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.service.CommonQueryStageRequest
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.comm.SOTPClient
import ctrip.business.util.ListUtil

/**
 * 分期信息查询 sotp 回调函数
 * @className QueryStageInfoCallback
 */
class QueryStageInfoCallback(private val stageInfoModel: StageInfoModel, private val stageRequest: CommonQueryStageRequest, private val isFastPay: Boolean): PaySOTPCallback<StageInfoQueryServiceResponse>{

    override fun onSucceed(response: StageInfoQueryServiceResponse) {
        if (response.result == 0) {
            stageInfoModel.currentStatus = 0
            // Resetting to 0 before the OR makes currentStatus equal the reply's value rather than
            // keep older bits: an earlier 4 and a reply of 1 give 1, not 5.
            stageInfoModel.currentStatus = stageInfoModel.currentStatus or response.currentStatus
            if (CtripPayInit.isSupportSMSVerifyWithTakeSpend())
                stageInfoModel.shouldSMSVerify = (stageInfoModel.currentStatus and 4) == 4
            if ("NORMAL" == stageRequest.calType) {
                stageInfoModel.payPhone = response.mobilephone
            }
            if ((stageInfoModel.currentStatus and 1) == 1) {
                stageInfoModel.payCurrency = response.payCurrency
                stageInfoModel.payBalance = response.payBalance
                stageInfoModel.stageInformationList = ListUtil.cloneList(response.stageInfoList)
                if (!isFastPay) {
                    stageInfoModel.allCoupons = ListUtil.cloneList(response.couponInfoList)
                    // coupons holds only what selectAvailableStatusOneCoupons picks from
                    // allCoupons, while the recommended coupon is searched in the same full list.
                    stageInfoModel.coupons = ArrayList(PayStageCouponUtil.selectAvailableStatusOneCoupons(stageInfoModel.allCoupons))
                    stageInfoModel.recommendCouponInfoModel = PayStageCouponUtil.findStatusTwoCoupon(stageInfoModel.allCoupons)
                }

                if ("NORMAL" == stageRequest.calType) {
                    // mark 正常计算成功
                    stageInfoModel.hasLoadedStageAgo = true
                    // NORMAL sets isFirstLoad true and any other calType sets it false, both only
                    // when the 1 bit is set.
                    stageInfoModel.isFirstLoad = true
                } else {
                    stageInfoModel.isFirstLoad = false
                }
            }

            // These identity and contract fields are copied on every zero result, whether or not
            // the 1 bit is set.
            stageInfoModel.userName = response.userName
            stageInfoModel.verifySerialNo = response.verifySerialNo
            stageInfoModel.cid = response.cid
            stageInfoModel.contractMobile = response.contractMobile
            stageInfoModel.contractIdentityCode = response.contractIdentityCode
            stageInfoModel.contracUserName = response.contracUserName
            stageInfoModel.pID = response.pID
            stageInfoModel.idCardWithMask = response.idCardNo
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {

    }

}

package ctrip.android.pay.sender.callback

import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.business.image.IDCardUtil
import ctrip.android.pay.foundation.server.service.ShowUserInfoServiceResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.business.comm.SOTPClient

/**
 * Results 0 and 2 both count as success and fill the user's ID details; any other result or a
 * transport failure resets errorCode to 1 and clears orderToken.
 */
class ShowUserInfoCallback(val paymentState: PaymentState) : PaySOTPCallback<ShowUserInfoServiceResponse> {
    override fun onSucceed(response: ShowUserInfoServiceResponse) {
        if (response.result == 0 || response.result == 2) {
            payLogTrace("o_pay_get_payShowUserInfo_zero_response", "${paymentState.orderInfo.orderID}", "${paymentState.orderId}", "${paymentState.businessType}", "", "")
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31002601, 服务结果是：bussinessSuccess")
            }
            // 更新用户证件信息显示
            paymentState.showUserInfo.userName = response.name
            paymentState.showUserInfo.IDTypeStr = IDCardUtil.getIdCardName(response.iDType)
            paymentState.showUserInfo.IDNo = response.iDNo
            // errorCode and orderToken take the server values only when currentUserInfoSaveFlag is 2
            // and the result is 2; on result 0 they are left as they were.
            if (paymentState.currentUserInfoSaveFlag == 2 && response.result == 2) {
                paymentState.errorCode = response.result
                paymentState.orderToken = response.resultMessage
            }
        } else {
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31002601，服务结果是：bussinessFail；response.resultMessage：${response.resultMessage}")
            }
            // Failure leaves errorCode 1 with an empty token, the same state onFailed sets.
            paymentState.errorCode = 1
            paymentState.orderToken = ""

        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        payLogTrace("o_pay_get_payShowUserInfo_nozero_response", "${paymentState.orderInfo.orderID}", "${paymentState.orderId}", "${paymentState.businessType}", "", "")
        paymentState.errorCode = 1
        paymentState.orderToken = ""
        if (null != error) {
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31002601, 服务结果是：bussinessFail; errorInfo:${error.toString()}")
            }
        }
    }
}

/*
 * Copies the show-user-info reply into the shared AuthViewModel. On success, that is the user's
 * name, ID type label and ID number. On failure, it is an error code and message that later code
 * reads from the same model. A transport failure, or any result other than 0 or 2, sets errorCode
 * 1 with an empty message. Result 2 is copied into the error fields only when
 * currentUserInfoSaveFlag is 2. Outside the production environment every path also writes a line
 * to the payment file log.
 */
package ctrip.android.pay.business.server

import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.business.auth.model.AuthViewModel
import ctrip.android.pay.business.image.IDCardUtil
import ctrip.android.pay.foundation.server.service.ShowUserInfoServiceResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.business.comm.SOTPClient

class GetPayShowUserInfoCallback(cacheBean: AuthViewModel) : PaySOTPCallback<ShowUserInfoServiceResponse> {
    private val cacheBean = cacheBean

    override fun onFailed(error: SOTPClient.SOTPError?) {
        PayLogUtil.logDevTrace("o_pay_get_payShowUserInfo_nozero_response", cacheBean.orderID, cacheBean.requestID, "")
        // Code 1 with an empty message marks the failure in the model; the SOTPError itself is
        // only logged and never stored.
        cacheBean.errorCode = 1
        cacheBean.errorAuthMessage = ""
        if (error != null) {
            if (!Env.isProductEnv()) {
                val errorInfo = error.toString()
                payFileWritePaymentLog("31002601, 服务结果是：bussinessFail; errorInfo:$errorInfo")
            }
        }
    }

    /**
     * 请求成功回调
     * @param response
     */
    override fun onSucceed(response: ShowUserInfoServiceResponse) {
        // 结果码为0或2时读取用户信息
        if (response.result == 0
            || response.result == 2
        ) {
            PayLogUtil.logDevTrace("o_pay_get_payShowUserInfo_zero_response", cacheBean.orderID, cacheBean.requestID, "")
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31002601, 服务结果是：bussinessSuccess")
            }
            cacheBean.payGetShowUserInfo.userName = response.name
            // The numeric ID type is turned into a display name here, and the raw type code is not
            // kept in the model.
            cacheBean.payGetShowUserInfo.IDTypeStr = IDCardUtil.getIdCardName(response.iDType)
            cacheBean.payGetShowUserInfo.IDNo = response.iDNo
            //保存标志为2且结果码为2时显示服务端返回的错误信息
            if (cacheBean.currentUserInfoSaveFlag == 2) {
                if (response.result == 2) {
                    cacheBean.errorCode = response.result
                    cacheBean.errorAuthMessage = response.resultMessage
                }
            }
        } else {
            // A result other than 0 or 2 does not touch the user fields, so they keep whatever
            // they held before this reply.
            cacheBean.errorCode = 1
            cacheBean.errorAuthMessage = ""
            if (!Env.isProductEnv()) {
                val resultMessage = response.resultMessage
                payFileWritePaymentLog("31002601，服务结果是：bussinessFail；response.resultMessage：$resultMessage")
            }
        }
    }
}

/*
 * Sends a verification code request for a card through the SOTP framework. It builds a
 * SendVerificationCodeRequest and attaches two callbacks: a sub-thread callback that logs the
 * outcome and copies the server's result code and message into the caller's PayServerResult, and a
 * main-thread callback supplied by the caller. It then sends the request. A trace is logged when
 * sending starts, on success and on failure.
 */
package ctrip.android.pay.business.qrcode.service

import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.service.SendVerificationCodeRequest
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayUbtLogUtil
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.business.comm.SOTPClient

object QRCodeCommonSOTPClient {

    /**
     * cardInfoId identifies the card to send the code for. result may be null, in which case the
     * server's result is not recorded anywhere. If callback is null, a no-op callback is used
     * instead.
     */
    fun sendSmsService(category: PaymentCardTypeCategoryEnum, cardInfoId: String,
                       result: PayServerResult?, callback: PaySOTPCallback<SendVerificationCodeResponse>?,
                       loadingManager: FragmentManager? = null, orderID: String = "309310") {

        // 增加服务端结果数据埋点
        PayLogUtil.payLogDevTrace("o_pay_1601_sender")


        // The fixed request fields are sent as they are. Only the order id, the card category and
        // the card info id vary per call.
        val request = SendVerificationCodeRequest()
        request.platform = 2
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.businessEType = 810
        request.orderId = orderID
        request.seniorType = 8
        request.cardTypeCategory = category
        request.sendMsgCardInfoModel.sCardInfoId = cardInfoId
        val sender = SOTPCreator.getInstance(SendVerificationCodeResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(object : PaySOTPCallback<SendVerificationCodeResponse>{
                    override fun onSucceed(response: SendVerificationCodeResponse) {

                        // Detailed file logging happens only outside production.
                        if (!Env.isProductEnv()) {
                            payFileWritePaymentLog("31001601，服务结果是：bussinessSuccess")
                        }
                        // These values are written on the sub-thread. Callers read them from the
                        // same result object they passed in.
                        result?.result = response.result
                        result?.reulstMessage = response.resultMessage

                        // 增加服务端结果数据埋点
                        PayLogUtil.payLogDevTrace("o_pay_1601_success", "rc=" + response.result)
                    }

                    // On failure, result is left untouched, so it keeps whatever it held before.
                    override fun onFailed(error: SOTPClient.SOTPError?) {

                        PayUbtLogUtil.payLogTrace("o_pay_1601_fail")
                        if (error != null && !Env.isProductEnv()) {
                            payFileWritePaymentLog("31001601，服务结果是：bussinessFail；responseEntity.getErrorInfo()：" + error.errorInfo)
                        }
                    }

                })
                .setMainThreadCallBack(callback ?: PaySOTPCallback.NULL<SendVerificationCodeResponse>().NULL)
                .cancelOtherSession("sendSmsService")
                .setShowDefaultLoading(loadingManager)
                .create()
        // The request is sent only after the builder chain has finished configuring it.
        sender.send()
    }
}

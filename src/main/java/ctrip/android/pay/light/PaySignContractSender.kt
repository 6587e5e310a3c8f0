/*
 * Builds and sends two SOTP service requests for third-party payment: an agreement-signing request
 * and a payment status query. Each one copies the caller's values into a request bean, fixes
 * platform at 2, and hands the bean to SOTPCreator along with a default loading dialog on the
 * given FragmentManager, the loading text and the caller's main-thread callback. The signing
 * request also attaches SignContractCallback, which only writes trace and file logs on success or
 * failure. Each request passes its own session tag to cancelOtherSession before it is sent.
 */
package ctrip.android.pay.light

import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.env.Env
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.service.PaymentSignContractRequest
import ctrip.android.pay.foundation.server.service.PaymentSignContractResponse
import ctrip.android.pay.foundation.server.service.QueryThirdPayStatusRequest
import ctrip.android.pay.foundation.server.service.QueryThirdPayStatusResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil

/**
 * 统一发送SOTP签约请求
 */
object PaySignContractSender {
    fun sendAgreementSigned(
        payAgreementSignedModel: PayAgreementSignedModel?, fragmentManager: FragmentManager?,
        mainThreadCallBack: PaySOTPCallback<PaymentSignContractResponse>,
        loadingText: String = ""
    ) {
        // With a null model nothing is traced or sent, and the caller's callback is never invoked.
        if (payAgreementSignedModel != null) {
            payLogTrace(
                "o_pay_sendAgreementSigned_request",
                "" + payAgreementSignedModel.orderId,
                "",
                "" + payAgreementSignedModel.busType,
                "",
                ""
            )
            val req = PaymentSignContractRequest()
            req.serviceVersion = RequestUtils.getServiceVersion()
            req.platform = 2
            req.businessEType = payAgreementSignedModel.busType
            req.brandId = payAgreementSignedModel.brandId
            req.orderID = payAgreementSignedModel.orderId
            req.subType = payAgreementSignedModel.subType
            // Only a non-null, non-empty authCode marks the request with flag 1 and carries that
            // code as cmdCode; otherwise both fields keep the bean's defaults.
            if (!StringUtil.emptyOrNull(payAgreementSignedModel.authCode)) {
                req.flag = 1
                req.cmdCode = payAgreementSignedModel.authCode
            }
            req.bizParam = payAgreementSignedModel.bizParam
            req.subOrderType = payAgreementSignedModel.subOrderType
            // The sub-thread callback only logs the outcome, while mainThreadCallBack receives the
            // response for the caller.
            val creator = SOTPCreator.getInstance(PaymentSignContractResponse::class.java)
                .setRequestBean(req)
                .setSubThreadCallBack(SignContractCallback(payAgreementSignedModel))
                .setShowDefaultLoading(fragmentManager)
                .setMainThreadCallBack(mainThreadCallBack)
                .setLoadingText(loadingText)
                .cancelOtherSession("sendThirdSignOrQuery")
                .create(false)
            creator.send()
        }
    }

    fun sendQueryThirdPayStatus(
        manager: FragmentManager?, busEtype: Int, brandId: String, orderId: Long,
        collectionId: String, fetchNum: Int?, loadingText: String,
        mainThreadCallBack: PaySOTPCallback<QueryThirdPayStatusResponse>
    ) {
        val req = QueryThirdPayStatusRequest()
        req.serviceVersion = RequestUtils.getServiceVersion()
        req.platform = 2
        req.businessEType = busEtype
        req.brandId = brandId
        req.orderID = orderId
        req.collectionId = collectionId
        // An odd fetch count sets bit 2 in status and keeps the other bits. For example, fetchNum
        // 3 gives 3 and 1 = 1, so status becomes status or 2; fetchNum 4 or null leaves status
        // unchanged.
        if (fetchNum != null && (fetchNum and 1) == 1) {
            req.status = req.status or 2
        }
        SOTPCreator.getInstance(QueryThirdPayStatusResponse::class.java)
            .setRequestBean(req)
            .setShowDefaultLoading(manager)
            .setMainThreadCallBack(mainThreadCallBack)
            .setLoadingText(loadingText)
            .cancelOtherSession("sendQueryThirdPayStatus")
            .create()
            .send()
    }

    /**
     * Every callback force-unwraps the model, so this class relies on being built only with a
     * non-null model, as sendAgreementSigned does.
     */
    class SignContractCallback internal constructor(private val model: PayAgreementSignedModel?) :
        PaySOTPCallback<PaymentSignContractResponse> {
        override fun onSucceed(bean: PaymentSignContractResponse) {
            handleResponse(bean)
        }

        fun handleResponse(response: PaymentSignContractResponse) {
            // The service-result line goes to the payment file log only outside the production
            // environment; the trace event is sent in every environment.
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog("31003301，服务结果是：bussinessSuccess")
            }
            payLogTrace(
                "o_pay_sendAgreementSigned_zero_response",
                "" + model!!.orderId,
                "",
                "" + model.busType,
                "",
                ""
            )
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            payLogTrace(
                "o_pay_sendAgreementSigned_nozero_response",
                "" + model!!.orderId,
                "",
                "" + model.busType,
                "",
                ""
            )
            // The message appends the error object itself and then either its errorInfo or the
            // text "error is null", so a null error still produces a log line.
            payFileWritePaymentLog(
                "31003301，服务结果是：bussinessFail；error.errorInfo：" + error
                        + if (error == null) "error is null" else error.errorInfo
            )
        }
    }
}

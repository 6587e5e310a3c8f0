/*
 * Handles the response of the agreement-signing service call. The request model is used only for
 * orderId and busType in trace logs. senderSuccess fills the result model from a
 * PaymentSignContractResponse. senderFail only traces and logs the error, leaving the result model
 * unchanged.
 */
package ctrip.android.pay.business.server

import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.sotp.SenderCallBack
import ctrip.android.basebusiness.sotp.SenderTask
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.pay.business.viewmodel.PayAgreementSignedResultModel
import ctrip.android.pay.foundation.server.service.PaymentSignContractResponse
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTrace

class ThirdSignOrQueryCallBack : SenderCallBack {

    var payAgreementSignedModel: PayAgreementSignedModel
    /**
     * Output holder: result, resultMsg and thirdPaySigurature are written here only on the success
     * path.
     */
    var payAgreementSignedResultModel: PayAgreementSignedResultModel

    constructor(model: PayAgreementSignedModel, resultModel: PayAgreementSignedResultModel) : super() {
        payAgreementSignedModel = model
        payAgreementSignedResultModel = resultModel
    }

    override fun senderSuccess(task: SenderTask, index: Int): Boolean {
        // The file log is written only outside the production environment.
        if (!Env.isProductEnv()) {
            payFileWritePaymentLog("31003301，服务结果是：bussinessSuccess")
        }
        var responseEntity = task.responseEntityArr[index]
        payLogTrace("o_pay_sendAgreementSigned_zero_response", "" + payAgreementSignedModel.orderId.toString(), "", "" + payAgreementSignedModel.busType.toString(), "", "")
        // A null entry, a null bean or a bean of another type skips the copy, so the result model
        // keeps its previous values.
        if (responseEntity != null && responseEntity.responseBean != null && responseEntity.responseBean is PaymentSignContractResponse) {
            var response = responseEntity.responseBean as PaymentSignContractResponse
            payAgreementSignedResultModel.result = response.result
            payAgreementSignedResultModel.resultMsg = response.resultMessage
            payAgreementSignedResultModel.thirdPaySigurature = response.thirdPaySigurature
        }
        return true
    }

    override fun senderFail(task: SenderTask, index: Int): Boolean {
        var responseEntity = task.responseEntityArr[index]
        payLogTrace("o_pay_sendAgreementSigned_nozero_response", "" + payAgreementSignedModel.orderId.toString(), "", "" + payAgreementSignedModel.busType.toString(), "", "")
        // A null entry is logged as fixed text instead of being dereferenced for errorInfo.
        payFileWritePaymentLog("31003301，服务结果是：bussinessFail；responseEntity.getErrorInfo()：" + if (responseEntity == null) "responseEntity is null" else responseEntity.errorInfo)
        return false
    }
}

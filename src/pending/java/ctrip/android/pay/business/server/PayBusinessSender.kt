package ctrip.android.pay.business.server

import android.os.Handler
import android.os.Message
import android.util.Base64

import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.pagedata.LoadCacheBean
import ctrip.android.basebusiness.sotp.Sender
import ctrip.android.basebusiness.sotp.SenderCallBack
import ctrip.android.basebusiness.sotp.SenderTask
import ctrip.android.basebusiness.sotp.models.SenderResultModel
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.db.SortByDataVersion
import ctrip.android.pay.business.increment.HandleIncrementData
import ctrip.android.pay.business.travelticket.TicketVerifyModel
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.business.viewmodel.PayAgreementSignedResultModel
import ctrip.android.pay.business.viewmodel.PayFingerGuideOpenModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.service.BankDataSearchRequest
import ctrip.android.pay.foundation.server.service.BankDataSearchResponse
import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyRequest
import ctrip.android.pay.foundation.server.service.PaymentSignContractRequest
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoRequest
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoResponse
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetRequest
import ctrip.android.pay.foundation.server.service.WalletTouchPaySetResponse
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.business.BusinessRequestEntity
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.RSAUtil
import ctrip.foundation.util.StringUtil

import java.io.IOException
import java.util.Collections

/**
 * 项目内与支付无关的属性相关的请求
 */
object PayBusinessSender : Sender() {
    /**
     * 查询借记卡银行数据（dataType 11），结果通过 handler 通知
     *
     * @param handle
     */
    fun sendGetBankDataSearch(handle: Handler?) {
        // Reads the locally stored debit-card data version and sends it as dataVersion, so the
        // server can reply with only the bank entries newer than what is already cached.
        val oldversion = StringUtil.toInt(PaymentDBUtil.getTableVersionByKey(PaymentDBUtil.KEY_DEBITCARD_VERSION_NAME))
        val senderResultModel: SenderResultModel = Sender.createSenderResult("sendGetBankDataSearch")
        val requestEntity = BusinessRequestEntity.getInstance()
        val request = BankDataSearchRequest()
        request.dataVersion = oldversion
        // The same dataType is passed again to convertDebitIncrementData in the success callback,
        // so the request and the local conversion always use the same data kind.
        request.dataType = 11
        request.platform = 2
        request.serviceVersion = HandleIncrementData.serviceVersionForBankData
        requestEntity.requestBean = request
        // Marks the request to go over a short connection instead of the shared long one.
        requestEntity.setShortConn(true)
        Sender.senderService(senderResultModel, object : SenderCallBack() {
            // The callback reads only the response at the given index of task.responseEntityArr,
            // which is the slot for this single request.
            override fun senderSuccess(task: SenderTask, index: Int): Boolean {
                // 0x10 表示查询成功
                val responseEntity = task.responseEntityArr[index]
                // The cast assumes the server answered with a BankDataSearchResponse; any other
                // bean type makes the cast throw inside the callback.
                val response = responseEntity.responseBean as BankDataSearchResponse
                // 按照version 对 bankList 从小到大排序，按顺序处理
                Collections.sort(response.bankList, SortByDataVersion())
                val result = HandleIncrementData.convertDebitIncrementData(response.bankList, request.dataType)
                // A non-empty result records how many bank entries were converted in LoadCacheBean
                // and sends message 0x10. An empty result sends 0x01, the same code senderFail
                // sends, so the handler cannot tell "nothing new" apart from a failed request.
                if (result.size > 0) {
                    LoadCacheBean.getInstance().depositCardCount = result.size
                    if (handle != null) {
                        val msg = Message.obtain()
                        msg.what = 0x10
                        handle.sendMessage(msg)
                    }
                } else {
                    // 没有新增/更新的银行卡
                    handle?.sendEmptyMessage(0x01)
                }
                // Returns true to the Sender framework once the response has been processed,
                // whether or not any entries changed.
                return true
            }

            // On failure the handler, if any, gets 0x01 and LoadCacheBean is left untouched.
            override fun senderFail(task: SenderTask, index: Int): Boolean {
                if (handle != null) {
                    handle.sendEmptyMessage(0x01)
                }
                return false
            }
        }, requestEntity)
    }

    /**
     * 获取借记卡数据当服务版本号大于本地版本号时，调用
     *  @param subServiceVersion         服务端版本号
     *  @param updateServiceVersion      本地版本号
     */
    fun sendGetBankDataSearch(subServiceVersion: Int, updateServiceVersion: Int): SenderResultModel? {
        // Sends nothing and returns null unless the server is ahead. For example, server 5 and
        // local 5 returns null, while server 5 and local 3 sends a request with dataVersion 3.
        if (updateServiceVersion >= subServiceVersion) {
            return null
        }
        val senderResultModel = Sender.createSenderResult("sendGetBankDataSearch")
        val requestEntity: BusinessRequestEntity = BusinessRequestEntity.getInstance()
        val request = BankDataSearchRequest()
        // Unlike the Handler overload, the starting version comes from the caller rather than from
        // the database.
        request.dataVersion = updateServiceVersion
        request.dataType = 11
        request.platform = 2
        request.serviceVersion = HandleIncrementData.serviceVersionForBankData
        requestEntity.requestBean = request
        requestEntity.setShortConn(true)
        // The callback receives the request and the server version, so the response can be handled
        // against the version that was asked for.
        Sender.senderService(senderResultModel, sendGetBankDataSearchCallBack2(request, subServiceVersion),
                requestEntity)
        // Returns the result model so the caller can track this request; a null return from the
        // guard above means no request was sent.
        return senderResultModel
    }

    /**
     * 将discountLevel = 0的变成很大的值再排序，已解决无discountLevel排在其他之后
     */
    fun sortDiscountList(discountInfoList: ArrayList<PDiscountInformationModel>): ArrayList<PDiscountInformationModel> {
        // The models are modified in place, so after this call any discountLevel that was 0 stays
        // Int.MAX_VALUE in the caller's list as well.
        val collection = mutableListOf<PDiscountInformationModel>()
        for (model in discountInfoList) {
            if (model.discountLevel == 0) {
                model.discountLevel = Int.MAX_VALUE
            }
            collection.add(model)
        }
        // compareBy orders by the first selector and breaks ties with the second. sortedWith is
        // stable and builds a new list, so the input list keeps its original order.
        return ArrayList(collection.sortedWith(compareBy(sortDiscountListFunction1, sortDiscountListFunction2)))
    }

    /**
     * 验证出行人
     */
    fun sendVerifyTravelTicket(paymentPassword: String, ticketVerifyModel: TicketVerifyModel?): SenderResultModel {
        val senderResultModel = Sender.createSenderResult("sendVerifyTravelTicket")
        val requestEntity = BusinessRequestEntity.getInstance()
        val request = CustomerTicketVerifyRequest()
        // The bean is attached before its fields are filled. Because the same object is
        // referenced, the values set below are still sent.
        requestEntity.requestBean = request
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2
        // The password is sent exactly as given, with no Base64 encoding, unlike in
        // sendFingerGuideOpen.
        request.paymentPassword = paymentPassword
        payLogTrace("o_pay_sendVerifyTravelTicket", "", "", "", "", "")
        // ticketVerifyModel is not part of the request. It is passed only to the callback.
        Sender.senderService(senderResultModel, sendVerifyTravelTicketCallBack(ticketVerifyModel), requestEntity)
        return senderResultModel
    }

    /**
     * 指纹设置
     */
    fun sendFingerGuideOpen(payFingerGuideOpenModel: PayFingerGuideOpenModel): SenderResultModel {
        val senderResultModel = Sender.createSenderResult("sendFingerGuideOpen")
        val request = WalletTouchPaySetRequest()
        val requestEntity = BusinessRequestEntity.getInstance()
        request.platform = 2
        // This request takes serviceVersion as a String, so the numeric version is converted here.
        request.serviceVersion = RequestUtils.getServiceVersion().toString()
        request.merchantID = "CTRP"
        request.deviceModel = payFingerGuideOpenModel.payDeviceInformationModel.deviceModel
        request.wifiMAC = payFingerGuideOpenModel.payDeviceInformationModel.wiFiMac
        request.deviceIMEI = payFingerGuideOpenModel.payDeviceInformationModel.iMEI
        request.vendorid = ""
        request.requestType = payFingerGuideOpenModel.requestType
        // A non-empty password is sent as the Base64 of its UTF-8 bytes. Base64.DEFAULT also
        // appends a line break. A null or empty password is sent as an empty string.
        if (!StringUtil.emptyOrNull(payFingerGuideOpenModel.paymentPassword)) {
            request.paymentPassword = Base64.encodeToString(payFingerGuideOpenModel.paymentPassword.toByteArray(), Base64.DEFAULT)
        } else {
            request.paymentPassword = ""
        }
        requestEntity.requestBean = request
        Sender.senderService(senderResultModel, object : SenderCallBack() {
            override fun senderSuccess(task: SenderTask, index: Int): Boolean {
                // Service results are written to the payment log file only outside the production
                // environment.
                if (!Env.isProductEnv()) {
                    payFileWritePaymentLog("32000802，服务结果是：bussinessSuccess")
                }
                val responseEntity = task.responseEntityArr[index]
                // The null and type checks make sure saveFingerInfo only runs on a real
                // WalletTouchPaySetResponse. Otherwise the call still returns true and nothing is
                // saved.
                if (responseEntity != null && responseEntity.responseBean is WalletTouchPaySetResponse) {
                    val response = responseEntity.responseBean as WalletTouchPaySetResponse
                    saveFingerInfo(response)
                }
                return true
            }

            override fun senderFail(task: SenderTask, index: Int): Boolean {
                val responseEntity = task.responseEntityArr[index]
                // The error info is logged only when a response entity exists and the app is not
                // in production.
                if (responseEntity != null && !Env.isProductEnv()) {
                    payFileWritePaymentLog("32000802，服务结果是：bussinessFail；responseEntity.getErrorInfo()：" + responseEntity.errorInfo)
                }
                return false
            }
        }, requestEntity)
        return senderResultModel
    }

    /**
     * 保存指纹信息接口
     */
    fun saveFingerInfo(response: WalletTouchPaySetResponse?) {
        // Called from the success path of sendFingerGuideOpen. A null response leaves the stored
        // fingerprint data unchanged.
        if (response != null) {
            val keyGUID = response.keyGUID
            val deviceGUID = response.deviceGUID
            val publicKey = response.publicKey
            // All three values must be non-empty before anything is stored.
            var isFingerData = !StringUtil.emptyOrNull(keyGUID) && !StringUtil.emptyOrNull(deviceGUID) && !StringUtil.emptyOrNull(publicKey)
            var isPublicKeyValid = false
            try {
                // Any exception thrown while validating the key is printed and swallowed, so
                // isPublicKeyValid stays false and nothing is saved.
                isPublicKeyValid = RSAUtil.isPublicKeyValid(publicKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //是否是公钥
            if (isPublicKeyValid && isFingerData) {
                try {
                    // The write comes before updateFingerprintIds. If the write throws an
                    // IOException, the ids are not updated and the error is only logged.
                    // Exceptions of other types are not caught here.
                    FingerSecurityUtil.writeFinegerSecurityInfoToSdcard(publicKey, keyGUID, deviceGUID)
                    FingerprintFacade.updateFingerprintIds()
                } catch (e: IOException) {
                    LogUtil.e("save  FingerInfo error------")
                }
            }
        }
    }


    /**
     * 查询协议内容
     */
    fun queryAgreementInfo(bussType: Int, orderId: Long, agreementType: Int, agreementID: String, payServerResult: PayServerResult): SenderResultModel {
        val senderResultModel = Sender.createSenderResult("queryAgreementInfo")
        payLogTrace("o_pay_send_queryAgreementInfo_request", "" + orderId, "", "" + bussType, "", "")
        val requestEntity = BusinessRequestEntity.getInstance()
        val request = QueryAgreementInfoRequest()

        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2
        // The business type, order ID, agreement type and agreement ID from the caller are sent
        // unchanged.
        request.businessEType = bussType
        request.orderID = orderId
        request.agreementType = agreementType
        request.agreementID = agreementID

        requestEntity.requestBean = request
        Sender.senderService(senderResultModel, object : SenderCallBack() {
            override fun senderSuccess(task: SenderTask, index: Int): Boolean {
                payLogTrace("o_pay_send_queryAgreementInfo_zero_response", "", "", "", "", "")
                if (!Env.isProductEnv()) {
                    payFileWritePaymentLog("31003402，服务结果是：bussinessSuccess")
                }
                val responseEntity = task.responseEntityArr[0]
                // The agreement text is handed back through the caller's payServerResult, which
                // this method mutates. On failure that field is not touched.
                val response = responseEntity.responseBean as QueryAgreementInfoResponse
                payServerResult.reulstMessage = response.agreementContents
                return true
            }

            override fun senderFail(task: SenderTask, index: Int): Boolean {
                val responseEntity = task.responseEntityArr[index]
                payLogTrace("o_pay_send_queryAgreementInfo_nozero_response", "", "", "", "", "")
                if (!Env.isProductEnv()) {
                    payFileWritePaymentLog("31003402，服务结果是：bussinessFail；responseEntity.getErrorInfo()：" +
                            if (responseEntity == null) "responseEntity is null" else responseEntity.errorInfo)
                }
                return false
            }
        }, requestEntity)
        return senderResultModel
    }

    /**
     * 第三方签约
     */
    fun sendThirdSignOrQuery(payAgreementSignedModel: PayAgreementSignedModel?, payAgreementSignedResultModel: PayAgreementSignedResultModel?): SenderResultModel? {
        // If either model is missing, no request is built and null is returned.
        if (payAgreementSignedModel == null || payAgreementSignedResultModel == null) {
            return null
        }

        val senderResultModel = Sender.createSenderResult("sendThirdSignOrQuery")
        payLogTrace("o_pay_sendAgreementSigned_request", "" + payAgreementSignedModel.orderId, "", "" + payAgreementSignedModel.busType, "", "")

        val requestEntity = BusinessRequestEntity.getInstance()
        val request = PaymentSignContractRequest()

        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2
        // Only the business type, brand ID and order ID from the signing model go into the
        // request.
        request.businessEType = payAgreementSignedModel.busType
        request.brandId = payAgreementSignedModel.brandId
        request.orderID = payAgreementSignedModel.orderId

        requestEntity.requestBean = request
        // Both models are passed to the callback, which is where the result model can be filled
        // from the response.
        Sender.senderService(senderResultModel, sendThirdSignOrQueryCallBack(payAgreementSignedModel, payAgreementSignedResultModel), requestEntity)
        return senderResultModel
    }
}

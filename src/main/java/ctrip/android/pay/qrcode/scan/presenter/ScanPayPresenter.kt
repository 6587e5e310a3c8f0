/*
 * Requests the pay list for a scanned code and sends the outcome to the attached view.
 * sendPayRequest sends the request through QRCodeSender with this presenter as the callback.
 * onSucceed passes the response to handleResponse, which treats any non-zero resultCode as an
 * error. Transport failures go straight to handleError.
 */
package ctrip.android.pay.qrcode.scan.presenter

import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.qrcode.scan.sender.QRCodeSender
import ctrip.android.pay.qrcode.scan.sender.service.QRCodePayListResponse
import ctrip.android.pay.qrcode.scan.viewmodel.MessageData
import ctrip.android.pay.qrcode.scan.viewmodel.ScanPayRequest
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient

/**
 * 扫码支付界面的presenter，负责网络请求，将结果数据转换为界面需要的viewmodel，将viewmodel传递给 FragmentResultHandler 界面进行展示
 */
class ScanPayPresenter: BaseScanPresenter<ScanPayRequest, QRCodePayListResponse, MessageData?>(), PaySOTPCallback<QRCodePayListResponse> {
    override fun onSucceed(bean: QRCodePayListResponse) {
        handleResponse(bean as QRCodePayListResponse)
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        view?.handleError(MessageData(error?.errorCode, error?.errorInfo))
    }

    fun sendPayRequest(data: ScanPayRequest):Boolean {
        // Returns false without sending a request when the view has no activity, for example
        // before attachView.
        return if (view?.contextActivity == null) {
            false
        } else {
            QRCodeSender.requestPayList(
                view?.contextActivity?.supportFragmentManager,
                data, this
            )
            true
        }
    }

    fun handleResponse(response: QRCodePayListResponse) {
        // A reply can arrive and still report a failure: resultCode 1, for example, goes to
        // handleError with its message, and only 0 reaches handleResult.
        if (response.resultCode != 0) {
            view?.handleError(MessageData(response.resultCode, response.resultMessage))
        } else {
            view?.handleResult(response)
        }
    }
}

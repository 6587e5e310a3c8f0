/*
 * Runs a QR payment. submit verifies the passport through PassportVerifyPresenter, send posts the
 * payment through QRCodeSender with this object as the callback, and onSucceed routes on the
 * result code. submitInfo holds the last sent info, so the answer and any SMS retry can reuse it.
 */
package ctrip.android.pay.qrcode.scan.presenter

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment
import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.qrcode.scan.actions.PayAlertActions
import ctrip.android.pay.qrcode.scan.sender.QRCodeSender
import ctrip.android.pay.qrcode.scan.sender.service.QRCodeSubmitResponse
import ctrip.android.pay.qrcode.scan.verify.PassportVerifyPresenter
import ctrip.android.pay.qrcode.scan.verify.RiskSmsVerifyPresenter
import ctrip.android.pay.qrcode.scan.view.FragmentResultHandler
import ctrip.android.pay.qrcode.scan.viewmodel.MessageData
import ctrip.android.pay.qrcode.scan.viewmodel.RiskVerifyInfo
import ctrip.android.pay.qrcode.scan.viewmodel.SubmitInfo
import ctrip.android.pay.qrcode.scan.viewmodel.VerifyViewData
import ctrip.business.comm.SOTPClient

/**
 * 扫码支付提交：先验证身份（指纹或密码），再提交支付，按服务端结果码处理（成功、短信风控、失败）
 */
class SubmitPresenter : PaySOTPCallback<QRCodeSubmitResponse> {

    /**
     * Set by setContextActivity before submit. A null activity gives the verifier no context and
     * gives the sender a null fragment manager.
     */
    private var activity: FragmentActivity? = null
    private var submitInfo: SubmitInfo? = null

    fun setContextActivity(activity: FragmentActivity?) {
        this.activity = activity
    }

    fun submit(info: SubmitInfo) {
        val verifyData = VerifyViewData(info.isFingerPay).apply {
            fingerToken = info.fingerToken
            orderInfo = info.orderInfo
        }
        PassportVerifyPresenter(verifyData, object : FragmentResultHandler<PassportInformationModel, MessageData> {
            override val contextActivity: FragmentActivity?
                get() = activity

            override fun handleResult(result: PassportInformationModel) {
                info.passPortModel = result
                // The verifier may change whether finger pay is supported, so the submitted flag
                // follows verifyData rather than the caller's value.
                info.isFingerPay = verifyData.isSupportFinger
                send(info)
            }

            override fun handleError(error: MessageData) {
                CommonUtil.showToast(error.errorMessage)
            }
        }).verify()
    }

    private fun send(info: SubmitInfo) {
        // Stored before sending because onSucceed reads it. An SMS retry overwrites it with the
        // info that carries the verify data.
        submitInfo = info
        QRCodeSender.submitPayment(activity?.supportFragmentManager, info, this)
    }

    override fun onSucceed(response: QRCodeSubmitResponse) {
        // An answer that arrives with no stored info is ignored.
        val info = submitInfo ?: return
        when (response.resultCode) {
            // Result 0 shows success with the pay detail. Any code other than 0 and 99 shows the
            // server message.
            0 -> PayAlertActions.onPaySuccess(activity, response.payDetail)
            // 中风控：短信验证后带验证码重新提交
            99 -> PayHalfFragmentUtil.go2HalfFragment(activity?.supportFragmentManager, RichVerifyHalfFragment.newInstance(
                RiskSmsVerifyPresenter(RiskVerifyInfo.fromSubmitInfo(info)) { data ->
                    send(SubmitInfo.withRiskVerify(info, data))
                }, RichVerifyHalfFragment.INPUT_STYLE_SMS_CODE))
            else -> CommonUtil.showToast(response.resultMessage)
        }
    }

    override fun onFailed(error: SOTPClient.SOTPError?) {
        // A null error passes a null message to the toast.
        CommonUtil.showToast(error?.errorInfo)
    }
}

/*
 * Gets the payer's credential for a scan payment and delivers it to resultView as a
 * PassportInformationModel. It uses the fingerprint when the request allows it and the payment
 * password otherwise. When a password is required, the fingerprint path falls back to the password
 * path and turns off isSupportFinger on the shared requestData, so later checks see the change.
 * The password step is handed to PasswordVerifyPresenter through an adapter handler that borrows
 * resultView's activity.
 */
package ctrip.android.pay.qrcode.scan.verify

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.verify.FingerprintVerifyMethod
import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.android.pay.qrcode.scan.view.FragmentResultHandler
import ctrip.android.pay.qrcode.scan.viewmodel.MessageData
import ctrip.android.pay.qrcode.scan.viewmodel.VerifyViewData

class PassportVerifyPresenter(val requestData: VerifyViewData, private val resultView: FragmentResultHandler<PassportInformationModel, MessageData>) {
    fun verify() {
        if (requestData.isSupportFinger) {
            verifyByFinger()
        } else {
            verifyByPassword()
        }
    }

    private fun verifyByFinger() {
        // This throws if resultView has no activity. The listener and payToken must be set before
        // verify() runs below.
        val verifyMethod = FingerprintVerifyMethod(resultView.contextActivity!!, ScanPayHolder.deviceInfoModel())
        verifyMethod.setListener(object : FingerprintVerifyMethod.FingerVerifyListener {
            override fun onPayInfoReady(touchPayInfoModel: TouchPayInfoModel) {
                resultView.handleResult(PassportInformationModel().apply { this.touchPayInfoModel = touchPayInfoModel })

            }

            override fun onPasswordRequired(isFingerChanged: Boolean) {
                if (isFingerChanged) {
                    // The password input that verifyByPassword opens next shows the description
                    // set here.
                    requestData.descriptionText =
                        "由于您的指纹信息发生变更，需要您重新验证云途支付密码，非银行卡密码。"
                }
                requestData.isSupportFinger=false
                verifyByPassword()
            }
        })
        verifyMethod.payToken = requestData.fingerToken.orEmpty()
        PayLogTraceUtil.logTrace("o_pay_scan_start_finger_identify")
        verifyMethod.verify()
    }

    private fun verifyByPassword() {
        val passwordPresenter = PasswordVerifyPresenter()
        passwordPresenter.attachView(object : FragmentResultHandler<String, MessageData> {
            override val contextActivity: FragmentActivity?
                get() = resultView.contextActivity

            // Errors from the password step are not passed on to resultView.
            override fun handleError(error: MessageData) {
            }

            override fun handleResult(result: String) {
                resultView.handleResult(PassportInformationModel().apply { password = result })
            }
        })
        passwordPresenter.verify(requestData)
    }


}

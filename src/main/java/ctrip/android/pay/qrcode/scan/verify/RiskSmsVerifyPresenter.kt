/*
 * Runs the SMS code step of a risk check during scan payment. It requests a code for the card and
 * order in requestInfo, follows the send result, and on submit hands the collected data to
 * callBacker. riskData is shared by the send callback, which stores the server's referenceID, and
 * by submit, which adds the typed code. onAttach logs the page, sets the title and wires the OK
 * button.
 */
package ctrip.android.pay.qrcode.scan.verify

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.common.BaseSMSVerifyPresenter
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyHost
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.qrcode.api.UnionPayQRCodeService
import ctrip.android.pay.qrcode.scan.view.DataCallback
import ctrip.android.pay.qrcode.scan.viewmodel.RiskVerifyData
import ctrip.android.pay.qrcode.scan.viewmodel.RiskVerifyInfo
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.NetworkStateUtil
import ctrip.foundation.util.StringUtil

class RiskSmsVerifyPresenter
constructor(private val requestInfo: RiskVerifyInfo, private val callBacker: DataCallback<RiskVerifyData>) : BaseSMSVerifyPresenter<SecondaryVerifyHost>() {
    // Starts with an empty referenceID and verifyCode, and is reused across resends and submits.
    private val riskData = RiskVerifyData("", "")
    override fun getPhoneNumber(): String? {
        return requestInfo.verifyPhone
    }

    override fun requestVerifyCode() {
        val service = UnionPayQRCodeService.instance
        service.sendVerificationCode(requestInfo.category, requestInfo.cardInfoID, null, VerifyCodeCallback(), null, requestInfo.orderID)
    }

    override fun onAttach() {
        super.onAttach()
        logOtpPage()
        setRootTitle()
        setOKOnClickListener("c_pay_show_otp_risk_submit")
    }

    override fun setRootTitle() {
        view?.rootView?.titleView?.setTitle(getString(R.string.pay_verify_card_info))
    }

    private fun logOtpPage() {
        PayLogTraceUtil.logPage(null, "pay_show_otp_risk")
    }

    override fun handleLogCode() {
        recordLogCode("_getsms")
    }

    // Appends type to a fixed prefix. For example, "_submit" gives
    // pay_scan_risk_verify_new_submit, which is logged as an action. An empty type logs the bare
    // prefix as a page.
    override fun recordLogCode(type: String) {
        val logCode = "pay_scan_risk_verify_new$type"
        if (StringUtil.isEmpty(type)) {
            PayLogTraceUtil.logPage(null,  logCode)
        } else {
            PayLogUtil.logAction(logCode)
        }
    }

    override fun submit(smsVerify: String?) {
        recordLogCode("_submit")
        val error = checkData(smsVerify)
        // The checks run in order: a validation error wins over a missing network, and the code is
        // stored and sent only when both checks pass.
        when {
            !StringUtil.emptyOrNull(error) -> CommonUtil.showToast(error)
            !NetworkStateUtil.checkNetworkState() -> CommonUtil.showToast(getString(R.string.pay_network_not_available))
            else -> {

                // A null code that passes checkData throws NullPointerException.
                riskData.verifyCode = smsVerify ?: throw NullPointerException()
                callBacker.onResult(riskData)
            }
        }

    }
    inner class VerifyCodeCallback : PaySOTPCallback<SendVerificationCodeResponse> {
        override fun onSucceed(response: SendVerificationCodeResponse) {
            handleResponse(response)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            val failedMsg = error?.errorInfo ?: "发送失败，请重试"
            CommonUtil.showToast(failedMsg)
            resetSms()
        }

        fun handleResponse(response: SendVerificationCodeResponse) {
            // The countdown starts for every response, including those with a non-zero result.
            startCountdown()
            // An empty referenceID keeps the one from an earlier send.
            if(!StringUtil.emptyOrNull(response.referenceID)){
                riskData.referenceID= response.referenceID.orEmpty()
            }
            if (response.result != 0) {
                // Result 4 only clears the typed code, and any other non-zero result resets the
                // SMS state. Both show the server message.
                if (response.result == 4) {
                    clearSmsCode()
                } else {
                    resetSms()
                }

                CommonUtil.showToast(response.resultMessage)
            }

        }


    }

}

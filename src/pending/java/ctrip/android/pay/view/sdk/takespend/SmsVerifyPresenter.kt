/*
 * Drives an SMS verification step in a take-spend payment on top of BaseSMSRichVerifyPresenter.
 * CtripPayInit.isSupportSMSVerifyWithTakeSpend picks the path: when false, the code is requested
 * through the risk request and checked by requestCheckSmsCode; when true, it is requested for the
 * stage's pay phone and the typed code goes straight to the host callback. onAttach wires buttons
 * and logs the page; onReset clears the subtype's reference ID.
 */
package ctrip.android.pay.view.sdk.takespend

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.common.BaseSMSRichVerifyPresenter
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.risk.SmsCodeRequestBuilder
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyHost
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.discount.ResetCallback
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.foundation.util.NetworkStateUtil
import ctrip.foundation.util.StringUtil

class SmsVerifyPresenter constructor(
        private val payContext: PaymentState?,
        info: RiskSubmitRequestInfo?,
        subTypeInfo: RiskSubtypeInfo?
) :
        BaseSMSRichVerifyPresenter<SecondaryVerifyHost>(info, subTypeInfo), ResetCallback {
    /**
     * Copied into mIsHome in onAttach before super.onAttach runs.
     */
    private var isHomeFlag = true
    /**
     * Never changed, so removeAllHalfFragment always passes false to the view's remove.
     */
    private var keepHalfFragment = true
    override fun removeAllHalfFragment() {
        this@SmsVerifyPresenter.view?.remove(!keepHalfFragment)
    }

    /**
     * An empty type logs a page view, any other type, such as "_submit", logs an action under the
     * same key; the type text itself is not logged.
     */
    override fun recordLogCode(type: String) {
        if (StringUtil.isEmpty(type)) {
            PayLogTraceUtil.logPage(getLogModel(), "pay_sms_verification_loanpay_new")
        } else {
            PayLogUtil.payLogAction("pay_sms_verification_loanpay_new", logModel)
        }
    }

    /**
     * Checks run in order: a non-empty checkData message is toasted and stops, then a missing
     * network is toasted and stops; only then is the code sent.
     */
    override fun submit(verifyCodeFromInput: String?) {
        recordLogCode("_submit")
        val errorMessage = checkData(verifyCodeFromInput)
        if (!StringUtil.emptyOrNull(errorMessage)) {
            CommonUtil.showToast(errorMessage)
            return
        }
        if (!NetworkStateUtil.checkNetworkState()) {
            CommonUtil.showToast(getString(R.string.pay_network_not_available))
            return
        }
        submitVerifyCode(verifyCodeFromInput)
    }

    private fun submitVerifyCode(verifyCodeFromInput: String?) {
        if (!CtripPayInit.isSupportSMSVerifyWithTakeSpend) {
            // The !! throws on null input; submit calls this only after checkData returns no
            // message.
            requestCheckSmsCode(verifyCodeFromInput!!, 1)
        } else {
            // No server check on this path: the subtype is marked passed, carries the raw input,
            // and is handed to onVerified.
            subType?.riskCtrlPassed = true
            subType?.verifyCodeFromInput = verifyCodeFromInput
            this.view?.callback()?.onVerified(subType)
        }
    }

    /**
     * mIsHome must be set before super.onAttach; button log keys are set after it.
     */
    override fun onAttach() {
        mIsHome = isHomeFlag
        super.onAttach()
        setOKOnClickListener("c_pay_show_otp_loan_pay_submit")
        setCloseOnClickListener("c_pay_show_otp_loan_pay_cancel")
        logPageView()
    }

    /**
     * Logs only on the take-spend SMS path.
     */
    override fun handleLogCode() {
        if (CtripPayInit.isSupportSMSVerifyWithTakeSpend) {
            PayLogUtil.payLogAction("c_pay_NQH06", logModel)
        }
    }

    private fun logPageView() {
        PayLogTraceUtil.logPage(getLogModel(), "pay_show_otp_risk")
    }

    override fun requestVerifyCode() {
        // A fresh result model per request, shared by the builder and its FetchSmsCodeInterface.
        val phoneVerifyCodeResultModel = PhoneVerifyCodeResultModel()
        if (!CtripPayInit.isSupportSMSVerifyWithTakeSpend) {
            SmsCodeRequestBuilder.create(
                    phoneVerifyCodeResultModel,
                    true
            )
                    .prepareRiskRequest(riskRequestInfo, 1, riskRequestInfo?.payToken)
                    .requestSmsCode(FetchSmsCodeInterface(phoneVerifyCodeResultModel))
        } else {
            // Phone and order come from payContext; a null anywhere in either chain passes null.
            SmsCodeRequestBuilder.create(
                    phoneVerifyCodeResultModel,
                    true
            )
                    .prepareSmsRequest(payContext?.stageInfo?.payPhone, 0L, payContext?.orderInfo?.payOrderCommModel)
                    .requestSmsCode(FetchSmsCodeInterface(phoneVerifyCodeResultModel))
        }
    }

    /**
     * A null subType leaves nothing to clear.
     */
    override fun onReset() {
        subType?.referenceID = ""
    }

    override fun isUnified(): Boolean {
        return true
    }

}

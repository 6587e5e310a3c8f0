/*
 * Runs SMS verification in risk-control flows, building on BaseSMSRichVerifyPresenter with a
 * SecondaryVerifyHost view. A caller may set the home flag through setHome. onAttach copies that
 * flag, wires the submit and cancel click-log codes and logs a page view. submit validates the
 * code and network before asking for a check, and requestVerifyCode fetches a new SMS through
 * SmsCodeRequestBuilder. recordLogCode builds a trace code from the subtype's pay type plus a
 * suffix.
 */
package ctrip.android.pay.business.risk.verify.sms

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.BaseSMSRichVerifyPresenter
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.risk.SmsCodeRequestBuilder
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.foundation.util.NetworkStateUtil
import ctrip.foundation.util.StringUtil

/**
 * @className RiskSmsVerifyPresenter
 * @description
 * 风控场景下短信验证
 */
open class RiskSmsVerifyPresenter(requestInfo: RiskSubmitRequestInfo?, subType: RiskSubtypeInfo?) :
        BaseSMSRichVerifyPresenter<SecondaryVerifyHost>(requestInfo, subType) {

    /**
     * Only takes effect if setHome is called before onAttach, because onAttach is where it is
     * copied into mIsHome.
     */
    private var home = false

    override fun removeAllHalfFragment() {
        view?.remove(true)
    }

    override fun handleLogCode() {
        recordLogCode("_getsms")
    }

    override fun isUnified(): Boolean {
        return true
    }

    // 页面 code
    open fun getPageCode(): String {
        return "pay_show_otp_risk"
    }

    override fun onAttach() {
        // Set before super.onAttach so the flag is already in place when the base attach runs.
        this.mIsHome = home
        super.onAttach()
        setOKOnClickListener("c_pay_show_otp_risk_submit")
        setCloseOnClickListener("c_pay_show_otp_risk_cancel")
        logPageView()
    }

    fun setHome(isHome: Boolean) {
        this.home = isHome
    }

    private fun logPageView() {
        PayLogTraceUtil.logPage(logModel, getPageCode())
    }

    override fun recordLogCode(type: String) {
        // Example: a Credit subtype with suffix "_submit" gives
        // "pay_sms_verification_creditcard_new_submit"; a null or unlisted pay type gives an empty
        // code.
        val pageCode = when (subType?.risk_PayType) {
            BasicPayTypeEnum.Wallet, BasicPayTypeEnum.Traval -> "pay_sms_verification_lipin_new$type"
            BasicPayTypeEnum.Credit -> "pay_sms_verification_creditcard_new$type"
            BasicPayTypeEnum.Cash -> "pay_sms_verification_cash_new$type"
            BasicPayTypeEnum.Third -> "pay_sms_verification_third_new$type"
            BasicPayTypeEnum.Guarantee -> "pay_sms_verification_guarantee_new$type"
            BasicPayTypeEnum.OtherFncExPayway -> "pay_sms_verification_loanpay_new$type"
            else -> ""
        }

        // An empty suffix logs a page view; any non-empty suffix, such as "_getsms" or "_submit",
        // logs an action instead.
        if (StringUtil.isEmpty(type)) PayLogTraceUtil.logPage(logModel, pageCode)
        else PayLogUtil.payLogAction(pageCode, logModel)
    }

    override fun submit(verifyCode: String?) {
        recordLogCode("_submit")

        val toast = checkData(verifyCode)
        // A non-empty message from checkData means validation failed, so it is shown as a toast
        // and no request is sent.
        if (!StringUtil.emptyOrNull(toast)) {
            CommonUtil.showToast(toast)
        } else if (!NetworkStateUtil.checkNetworkState()) {
            CommonUtil.showToast(getString(R.string.pay_network_not_available))
        } else {
            // Reached only once validation and the network check both pass; the same 8 is used
            // when requesting the code.
            requestCheckSmsCode(verifyCode!!, 8)
        }
    }

    override fun requestVerifyCode() {
        // One model instance goes to both the builder and the callback, so they share the same
        // result object.
        val codeResultModel = PhoneVerifyCodeResultModel()

        SmsCodeRequestBuilder.create(codeResultModel, isUnified()).prepareRiskRequest(riskRequestInfo,
                8, riskRequestInfo?.payToken)
                .requestSmsCode(FetchSmsCodeInterface(codeResultModel))
    }

}

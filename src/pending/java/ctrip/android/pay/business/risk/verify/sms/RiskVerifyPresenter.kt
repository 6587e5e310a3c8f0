/*
 * Presenter for the unified SMS risk-verification page, built on BaseSMSRichVerifyPresenter with
 * IMultiVerifyView as its view. onAttach copies the home flag into the base, wires submit and
 * cancel tracking and logs the page. submit validates the code and the network before checking the
 * code with 8. requestVerifyCode chooses between the spend-amount request and the plain SMS
 * request. Every log code is built from the risk pay type plus a suffix.
 */
package ctrip.android.pay.business.risk.verify.sms

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.BaseSMSRichVerifyPresenter
import ctrip.android.pay.business.risk.GetVerificationCodeRequest
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.foundation.util.NetworkStateUtil
import ctrip.foundation.util.StringUtil

open class RiskVerifyPresenter(
        requestInfo: RiskSubmitRequestInfo?,
        subType: RiskSubtypeInfo?
) : BaseSMSRichVerifyPresenter<IMultiVerifyView>(requestInfo, subType) {
    /**
     * Set through setHome before onAttach runs; onAttach copies it into mIsHome, and
     * removeAllHalfFragment reads it.
     */
    private var isHome = false
    override fun removeAllHalfFragment() {
        // From home the view is removed with goBack false; otherwise it is removed with goBack
        // true.
        if (isHome) view?.remove(false) else view?.remove(true)
    }

    override fun handleLogCode() {
        recordLogCode("_getsms")
    }

    override fun isUnified() = true

    override fun onAttach() {
        // Assigned before super.onAttach so the value is already in place while the base attaches.
        mIsHome = isHome
        super.onAttach()
        setOKOnClickListener("c_pay_show_otp_risk_submit")
        setCloseOnClickListener("c_pay_show_otp_risk_cancel")
        trackPage()
    }

    fun setHome(isHome: Boolean) {
        this.isHome = isHome
    }

    open fun pageID(): String {
        return "pay_show_otp_risk"
    }

    private fun trackPage() {
        PayLogTraceUtil.logPage(getLogModel(), pageID())
    }

    /**
     * Example: the Credit pay type with type "_submit" yields
     * pay_sms_verification_creditcard_new_submit, which is logged as an action. An unmatched or
     * null pay type gives an empty code.
     */
    override fun recordLogCode(type: String) {
        var payType = subType?.risk_PayType
        val logCode = when (payType) {
            BasicPayTypeEnum.Credit -> "pay_sms_verification_creditcard_new$type"
            BasicPayTypeEnum.Wallet, BasicPayTypeEnum.Traval -> "pay_sms_verification_lipin_new$type"
            BasicPayTypeEnum.Third -> "pay_sms_verification_third_new$type"
            BasicPayTypeEnum.Cash -> "pay_sms_verification_cash_new$type"
            BasicPayTypeEnum.Guarantee -> "pay_sms_verification_guarantee_new$type"
            BasicPayTypeEnum.OtherFncExPayway -> "pay_sms_verification_loanpay_new$type"
            else -> ""
        }
        // type 为空时按页面埋点，否则按动作埋点
        if (StringUtil.isEmpty(type)) {
            PayLogTraceUtil.logPage(getLogModel(), logCode)
        } else {
            PayLogUtil.payLogAction(logCode, getLogModel())
        }
    }

    /**
     * Logs the submit first, then shows the checkData error or a network message as a toast. Only
     * when both checks pass is the code, asserted non-null, sent for checking with 8.
     */
    override fun submit(smsCode: String?) {
        recordLogCode("_submit")
        val error = checkData(smsCode)
        when {
            !StringUtil.emptyOrNull(error) -> CommonUtil.showToast(error)
            !NetworkStateUtil.checkNetworkState() -> CommonUtil.showToast(PayResourcesUtil.getString(R.string.pay_network_not_available))
            else -> requestCheckSmsCode(smsCode!!, 8)
        }
    }

    /**
     * Both branches pair one fresh result model with the listener that receives the fetched code.
     * A missing amount falls back to 0L, and a missing senior type falls back to 8.
     */
    override fun requestVerifyCode() {
        var getTokenResult = PhoneVerifyCodeResultModel()
        if (riskRequestInfo?.isSMSVerifyWithTakeSpend == true) {
            GetVerificationCodeRequest.create(getTokenResult, isUnified()).getSMSVerificationWithSpendAmount(riskRequestInfo?.phoneNumber, riskRequestInfo?.amount?.priceValue
                    ?: 0L, PayOrderCommModel)
                    .setFetchSMSListener(FetchSmsCodeInterface(getTokenResult))
        } else {
            GetVerificationCodeRequest.create(getTokenResult, isUnified()).getSMSCodeWithoutSpendAmount(riskRequestInfo, riskRequestInfo?.seniorType
                    ?: 8, riskRequestInfo?.payToken)
                    .setFetchSMSListener(FetchSmsCodeInterface(getTokenResult))
        }
    }
}

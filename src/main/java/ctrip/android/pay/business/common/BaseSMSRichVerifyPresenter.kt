/*
 * Base presenter for a risk-control dialog that checks an SMS code alongside rich text, built on
 * BaseSMSVerifyPresenter. The constructor builds a log model from the risk request, and onAttach
 * sets the dialog title. Sending a code reports back through FetchSmsCodeInterface, which starts
 * the countdown and updates the subtype's referenceID. Checking goes through requestCheckSmsCode,
 * which picks the unified or older endpoint by isUnified(). CheckSmsCodeInterface then marks
 * subType as passed or failed and, on success, closes the half-screen fragments and hands subType
 * to the view's callback. Subclasses supply isUnified and removeAllHalfFragment.
 */
package ctrip.android.pay.business.common

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyHost
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeResponse
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil

/**
 * @desc 带有【短信+富文本】的弹框验证的Presenter基类
 *
 */
abstract class BaseSMSRichVerifyPresenter<V : SecondaryVerifyHost>(
    protected var riskRequestInfo: RiskSubmitRequestInfo?,
    protected var subType: RiskSubtypeInfo?) : BaseSMSVerifyPresenter<V>() {

    /**
     * logModel is only replaced when riskRequestInfo is non-null; otherwise it keeps the base
     * class value.
     */
    init {
        riskRequestInfo?.let {
            logModel = LogTraceViewModel(it.orderID, it.requestID, it.buzTypeEnum)
        }
    }

    /**
     * The title is set only while a view is attached.
     */
    override fun setRootTitle() {
        view?.run {
            rootView?.titleView?.setTitle(getString(R.string.pay_riskctrl_title))
        }
    }

    override fun getPhoneNumber(): String? {
        return riskRequestInfo?.showPhoneNumber
    }

    override fun onAttach() {
        super.onAttach()
        // The title is set after the base attach has run.
        setRootTitle()
    }

    protected fun requestCheckSmsCode(verifyCode: String, seniorType: Int) {
        // Both branches differ only in the endpoint; each dereferences riskRequestInfo with !!, so
        // it must be non-null before a check is requested.
        if (isUnified()) {
            //新风控短信验证码接口
            PayBusinessSOTPClient.verifyRiskCtrlCodeV2(
                verifyCode,
                riskRequestInfo!!,
                seniorType,
                CheckSmsCodeInterface(verifyCode),
                object : ProgressDisplay {
                    // The progress display toggles the view's common loading and does nothing if
                    // the view has been detached.
                    override fun showProgress() {
                        view?.run {
                            commonLoading(true)
                        }
                    }

                    override fun dismissProgress() {
                        view?.run {
                            commonLoading(false)
                        }
                    }
                },
                null
            )
        } else {
            //老风控短信验证码接口
            PayBusinessSOTPClient.verifyRiskCtrlCode(
                verifyCode,
                riskRequestInfo!!,
                seniorType,
                CheckSmsCodeInterface(verifyCode),
                object : ProgressDisplay {
                    override fun showProgress() {
                        view?.run {
                            commonLoading(true)
                        }
                    }

                    override fun dismissProgress() {
                        view?.run {
                            commonLoading(false)
                        }
                    }
                },
                null
            )
        }
    }

    /**
     * Fetch SMS interface
     */
    inner class FetchSmsCodeInterface(private val mResult: PhoneVerifyCodeResultModel) : PaySOTPCallback<SendVerificationCodeResponse> {

        override fun onSucceed(response: SendVerificationCodeResponse) {
            // The countdown starts on any successful reply, even when mResult.result below reports
            // an error.
            startCountdown()

            // 清除referenceID
            if ((response.vCodeStatus and 1) == 1) {
                // Bit 0 of vCodeStatus clears the referenceID: vCodeStatus 3 (binary 11) clears
                // it, 2 (binary 10) does not.
                subType?.run {
                    referenceID = ""
                }
            }

            // 填充referenceID
            if (!StringUtil.emptyOrNull(mResult.referenceID)) {
                // This runs after the clearing step, so a non-empty referenceID from mResult wins
                // over a clear. mResult is the model given when this callback was created, not the
                // response.
                subType?.run {
                    referenceID = mResult.referenceID
                }
            }

            if (mResult.result != 0) {
                // Result 4 only clears the typed code; any other non-zero result resets the SMS
                // state; both show the result message.
                if (mResult.result == 4) {
                    clearSmsCode()
                } else {
                    resetSms()
                }

                CommonUtil.showToast(mResult.reulstMessage)
            }
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            // The fixed text is used when the error or its errorInfo is null.
            val errorInfo = error?.errorInfo ?: "发送失败，请重试"
            CommonUtil.showToast(errorInfo)
            resetSms()
        }
    }

    /**
     * Check SMS interface
     */
    inner class CheckSmsCodeInterface(private val smsCode: String) : PaySOTPCallback<CtripBusinessBean> {

        override fun onSucceed(response: CtripBusinessBean) {
            subType?.riskCtrlPassed = true
            // On success the entered code is stored on subType so the receiving callback can read
            // it.
            subType?.verifyCodeFromInput = smsCode
            // The callback is read before removeAllHalfFragment runs and is invoked afterwards,
            // receiving subType.
            val callback = view?.callback()
            removeAllHalfFragment()
            callback?.onCallback(subType)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            // On failure the subtype is marked not passed and the stored code is cleared, so stale
            // success data does not remain.
            subType?.riskCtrlPassed = false
            subType?.verifyCodeFromInput = ""
            recordLogCode("_error")

            // Only full-length input is cleared: "123456" is wiped, while "12345" stays for the
            // user to finish.
            if (smsCode.length >= 6) {
                clearSmsCode()
            }

            // A toast appears only when an error object is given.
            error?.run {
                CommonUtil.showToast(errorInfo)
            }
        }
    }

    /**
     * 是否新风控
     */
    abstract fun isUnified(): Boolean

    /**
     * 移除所有当前Fragment
     */
    abstract fun removeAllHalfFragment()
}

/*
 * Submits the selected fast-pay card and then opens finger pay. onSubmit acts only when context
 * and all required collaborators are present. checkReferenceAndRequest validates the card info,
 * copies the selected card's referenceID into the page model and starts a BankCardRequest, whose
 * FastPayConfig forwards outcomes to FastPayListener. FingerPayCallback handles the request's
 * results: when the card step finishes, openFingerPay sets the finger-pay data and starts risk
 * verification, and its result re-enters checkReferenceAndRequest. On an error, a dialog offers a
 * retry that clears the discounts, or a cancel. bankCardPageModel carries the last validated model
 * between these steps.
 */
package ctrip.android.pay.fastpay.bankcard.presenter

import android.content.Context
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.bankcard.listener.BankCardVerifier
import ctrip.android.pay.business.bankcard.presenter.CardVerifyValidator
import ctrip.android.pay.business.bankcard.presenter.PaySubmitCallback
import ctrip.android.pay.business.bankcard.presenter.WeakRefPresenter
import ctrip.android.pay.business.risk.RiskSubtypeCallback
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.business.viewmodel.RiskControlInfo
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.bankcard.listener.BankCardEventListener
import ctrip.android.pay.fastpay.callback.BankCardCallback
import ctrip.android.pay.fastpay.callback.FastPayListener
import ctrip.android.pay.fastpay.function.risk.RiskVerifyLauncher
import ctrip.android.pay.fastpay.bankcard.BankCardRequest
import ctrip.android.pay.fastpay.bankcard.FastPayController.FastPayConfig
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.fastpay.verify.FastPayVerifier
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent

/*
 *FingerPayPresenter open finger pay.
 */
class FingerPayPresenter(
    activity: Context?,
    private val payCacheBean: FastPayOrderModel?,
    private val fastPayOperateCallback: FastPayVerifier?,
    private val fastPayListener: FastPayListener?,
    private val operateHelper: CardVerifyValidator?,
    private val bankCardManager: BankCardVerifier?,
    private val bankCardListener: BankCardEventListener?
) : WeakRefPresenter<Context>(activity), PaySubmitCallback {
    /**
     * Set only after validation passes, and read each time startFingerPayRequest builds a request.
     */
    private var bankCardPageModel: BankCardPageModel? = null

    override fun onSubmit() {
        // If any of the five values is null, the submit is ignored with no feedback.
        if (context != null && payCacheBean != null && fastPayOperateCallback != null && operateHelper != null && bankCardManager != null) {
            checkReferenceAndRequest()
        }
    }

    private fun checkReferenceAndRequest() {
        // Validation errors are not shown; a null model ends the attempt without a request.
        val model = bankCardManager!!.verifyCardInfos(isShowError = false) ?: return
        // The request is sent only when validateCode returns false for the current card info and
        // the selected card's referenceID.
        if (!operateHelper!!.validateCode(bankCardManager.getCardInfo(), payCacheBean!!.selectedPayInfo.wrapSelectedCardModel.referenceID)) {
            model.referenceID = payCacheBean!!.selectedPayInfo.wrapSelectedCardModel.referenceID
            bankCardPageModel = model
            startFingerPayRequest()
        }
    }

    private fun startFingerPayRequest() {

        // Each call builds a new request and a new FingerPayCallback; flowFinished and the error dialog
        // both come back here, so repeats never reuse the old callback.
        BankCardRequest(context, payCacheBean, bankCardPageModel, createCallback(), object : FastPayConfig {
            // Returns null when context is not a CtripBaseActivity.
            override fun activity(): CtripBaseActivity? {
                return context as? CtripBaseActivity
            }

            override fun cacheBean(): FastPayOrderModel? {
                return payCacheBean
            }

            override fun verifier(): FastPayVerifier? {
                return fastPayOperateCallback
            }

            // Finishing the flow is reported as a payment success through the listener.
            override fun finishActivity() {
                fastPayListener?.onPaySuccess()
            }

            override fun cancelFlow() {
                fastPayListener?.onPayCancel()
            }

            // The error message and code reach onPayResult unchanged.
            override fun errorCallback(errorInfo: String, i: Int) {
                fastPayListener?.onPayResult(errorInfo, i)
            }

            override fun cancelEvent(): CtripDialogHandleEvent? {
                // With no dialog event and retry disabled, flowFinished is only reached if the request
                // calls it despite canFinish returning false.
                return null
            }

            override fun canFinish(): Boolean {
                return false
            }
            override fun flowFinished() {
                startFingerPayRequest()
            }
        }).request()
    }

    /**
     * Returns a new instance on every call, so no callback state carries over between requests.
     */
    private fun createCallback(): FingerPayCallback {
        return FingerPayCallback()
    }

    inner class FingerPayCallback : BankCardCallback {

        override fun onCardFinish() {
            openFingerPay()
        }

        /**
         * Does nothing when no bankCardListener was given.
         */
        override fun onFingerPayResult(success: Boolean) {
            bankCardListener?.onFingerPayResult(success)
        }

        override fun onCardError(error: String?) {
            // Any "{0}" in the error text is replaced with the pay type label, so "{0} failed"
            // names the pay type. A null error leaves the message null.
            AlertUtils.showExcute(context as? CtripBaseActivity,
                    error?.replace("{0}", FastPayTextUtils.getPayTypeLabel(payCacheBean)),
                    getString(R.string.pay_fast_continue_pay),
                    getString(R.string.cancel),
                    "TAG_FINGER_OPEN_FAIL_DIALOG",
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            // The retry resets the selected and default discounts to empty models
                            // before re-requesting; payCacheBean must be non-null here.
                            payCacheBean!!.selectedDiscount = PDiscountInformationModel()
                            payCacheBean.defaultDiscount = PDiscountInformationModel()
                            startFingerPayRequest()
                        }
                    }, object : CtripDialogHandleEvent {
                override fun callBack() {
                    // Cancelling reports false to the listener, since opening finger pay did not
                    // succeed.
                    onFingerPayResult(false)
                }
            })
        }
    }

    private fun openFingerPay() {
        // Finger pay data is set only while isFingerPay is true; the risk verification below
        // runs either way.
        if (payCacheBean!!.isFingerPay) {
            // finger pay flag
            payCacheBean.payFlags = payCacheBean.payFlags or 4
            // Passes the encoded form of the account's payToken, not the raw token.
            FingerInfoControl.setFingerPayInfo(payCacheBean.touchPayInfo, FingerSecurityUtil.getEncodedToken(payCacheBean.payAccountInfo.payToken), null)
        }
        // Hard cast: context must be a CtripBaseActivity here.
        RiskVerifyLauncher.startRiskVerify(context as CtripBaseActivity,
                object : RiskSubtypeCallback {
                    override fun onResult(subtypeInfos: RiskSubtypeInfo?) {
                        // A null subtypeInfos skips the map update, but the re-check below still
                        // runs.
                        subtypeInfos?.let {
                            // Creates riskControlInfo and its map on demand, so the put below is
                            // not dropped by a null chain.
                            if (payCacheBean?.riskControlInfo == null) {
                                payCacheBean?.riskControlInfo = RiskControlInfo()
                            }
                            if (payCacheBean?.riskControlInfo?.riskTypeInfoMap == null) {
                                payCacheBean?.riskControlInfo?.riskTypeInfoMap = HashMap()
                            }
                            // Entries are keyed by risk_PayType, so a later result for the same
                            // type replaces the earlier one.
                            payCacheBean?.riskControlInfo?.riskTypeInfoMap?.put(it.risk_PayType, it)
                        }
                        // Runs validation again and, if it passes, builds a new BankCardRequest
                        // that carries the updated risk info.
                        checkReferenceAndRequest()
                    }

                    override fun onFinished() {
                        // Clears the cached seqId once risk verification finishes.
                        payCacheBean?.seqId = ""
                    }
                }, payCacheBean, 5)
    }
}

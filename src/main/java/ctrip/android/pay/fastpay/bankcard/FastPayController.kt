/*
 * Handles the reply to a bind-pay submit and moves the payment forward from it. Success codes go
 * through an optional fingerprint-opening guide and an optional real-name check. Other codes are
 * routed by result code to dialogs, password or fingerprint retry, risk verification, WeChat or
 * Alipay withholding, face verification or card completion. Every step reads and writes the order
 * model that FastPayConfig.cacheBean returns, and each step ends through a FastPayConfig hook
 * (flowFinished, cancelFlow, finishActivity, errorCallback). setCallback and setStatusListener
 * must be called before a reply arrives, because every call on those fields is a safe call and is
 * silently skipped while they are null.
 */
package ctrip.android.pay.fastpay.bankcard

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.bus.Bus
import ctrip.android.pay.business.auth.cache.AuthExpiry
import ctrip.android.pay.business.auth.dialog.RealNameAuthController
import ctrip.android.pay.business.auth.model.AuthViewModel
import ctrip.android.pay.business.auth.ui.PayAuthDialog
import ctrip.android.pay.business.business.sign.PayWithholding
import ctrip.android.pay.business.callback.ResultCallback3
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.fragment.hideHalfScreenFragments
import ctrip.android.pay.business.fragment.showHalfScreenFragments
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.image.PayDialogUtil
import ctrip.android.pay.business.risk.RiskSubtypeCallback
import ctrip.android.pay.business.risk.verify.face.FaceAuthView
import ctrip.android.pay.business.verify.fingeridentify.FingerOpenResultInterface
import ctrip.android.pay.business.viewmodel.RiskControlInfo
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.callback.BankCardCallback
import ctrip.android.pay.fastpay.callback.FastPayListener
import ctrip.android.pay.fastpay.function.cardcomplete.CardCompleteStarter
import ctrip.android.pay.fastpay.function.fingerguide.FingerGuideController
import ctrip.android.pay.fastpay.function.risk.RiskVerifyLauncher
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.FastPayFragmentConfig
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.fastpay.utils.showChangeCardFragment
import ctrip.android.pay.fastpay.verify.FastPayVerifier
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.service.BindPaySubmitResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PackageUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.isNonMemberLogin
import ctrip.android.pay.foundation.util.isWXpayInstalled
import ctrip.android.pay.foundation.util.payLogAction
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.business.login.CtripLoginManager
import ctrip.foundation.util.StringUtil

/**
 * @description 极速支付组件交互中转类
 */
open class FastPayController(
        protected val config: FastPayConfig ) {

    /**
     * Built once in init from the cached order. It is used only by the repeat-payment dialog for
     * code 24.
     */
    private val logTrace: LogTraceViewModel
    /**
     * Stays null until setCallback runs. Until then, onAbort, onRetry and onPayTypeSelected are
     * all dropped.
     */
    private var callback: FastPayCallback? = null
    /**
     * Receives the verification-code flag from handleVCodeStatus, and only for reply codes that
     * reach the generic branch.
     */
    private var statusListener: BankCardCallback? = null

    /**
     * Shared by fingerprint pay (registerListener) and password entry (unregisterListener), so
     * either path ends in finishFlow. A null or empty password is still stored into the cache, and
     * only a non-empty one triggers the flag and touch-pay reset.
     */
    private val resultListener = object : FastPayVerifier.PasswordResultCallback {
        override fun onPasswordResult(password: String?) {
            if (!StringUtil.emptyOrNull(password)) {
                // Clears bit 4 of payFlags only when it is set. For example, payFlags 6 becomes 6
                // and ~4 = 2, while payFlags 3 stays 3. A missing cache counts as 0.
                if ((config.cacheBean()?.payFlags ?: 0) and 4 == 4) {
                    config.cacheBean()?.payFlags = (config.cacheBean()?.payFlags ?: 0) and 4.inv()
                }
                FastPayTextUtils.resetTouchPayInfo(config.cacheBean())
            }

            // 保存密码
            config.cacheBean()?.password = password

            // 最终完成输入密码
            this@FastPayController.finishFlow()
        }

    }

    /**
     * Looked up on each access from the current activity, so it is null whenever the config has no
     * activity.
     */
    val fragmentManager: FragmentManager?
        get() = config.activity()?.supportFragmentManager

    /**
     * Runs after resultListener is initialised and before sotpCallback. With no cache, the trace
     * gets order id 0, an empty request id and business type 0.
     */
    init {
        val cacheBean = config.cacheBean()

        val orderId = cacheBean?.orderInfo?.orderID ?: 0L
        val requestId = cacheBean?.orderId ?: ""
        val busType = cacheBean?.businessType ?: 0

        logTrace = LogTraceViewModel(orderId, requestId, busType)
    }

    /**
     * Public so the submit request can be given it. A success goes to handleResponse, and a
     * failure aborts the flow and shows the error.
     */
    val sotpCallback = object : PaySOTPCallback<BindPaySubmitResponse> {
        override fun onSucceed(bean: BindPaySubmitResponse) {
            handleResponse(bean as BindPaySubmitResponse)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            // The fallback text is used when either the error or its errorInfo is null.
            val errorMsg = error?.errorInfo ?: "网络不给力，请重试！"
            // The flow is aborted before any message is shown. So the dialog's confirm only
            // restores the half screen and does not resume the payment.
            callback?.onAbort()

            // A subclass that overrides isErrorDialogEnabled to return false gets a toast instead,
            // and the half screen is not restored.
            if (isErrorDialogEnabled()) {
                AlertUtils.showErrorInfo(config.activity(), errorMsg, getString(R.string.pay_btn_confirm),
                        "MiniPayErrorDialog", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        restoreHalfScreenIfUnfinished()
                    }
                })
            } else {
                CommonUtil.showToast(errorMsg)
            }
        }

        // The result code is saved into the cache first, because the generic branch below chooses
        // its dialog from submitResultCode rather than from response.result. If the cache is
        // missing, submitResultCode reads as null, so every code in the generic branch falls to
        // its final else.
        private fun handleResponse(response: BindPaySubmitResponse) {
            val result = response.result
            val message = response.resultMessage
            config.cacheBean()?.submitResultCode = result

            // A subclass can claim any reply here. A claimed reply then also skips
            // handleVCodeStatus and onAbort.
            if (onErrorIntercept(result, message)) {
                return
            }
            // Codes 0 and 13 proceed at once with checkRealName false, which ends in
            // config.finishActivity. Codes 24, 4 and 8 proceed only after their dialog, with
            // checkRealName true, which ends in config.cancelFlow.
            when (response.result) {
                0, 13 -> {
                    // allowFingerOpen is true only when bit 4 of streamControlBitmap is clear. For
                    // example, a bitmap of 3 gives 3 and 4 = 0, so the guide is allowed, while 5
                    // gives 4, so it is not.
                    checkFingerprintAndProceed((response.streamControlBitmap and 4) != 4, false)
                }
                24 -> {
                    // The repeat-payment dialog is given logTrace. Its confirm continues the
                    // success path.
                    FastPayTextUtils.showRepeatPaymentError(
                        config.activity(),
                        logTrace,
                        response.resultMessage,
                        object :
                            CtripDialogHandleEvent {
                            override fun callBack() {
                                checkFingerprintAndProceed(
                                    (response.streamControlBitmap and 4) != 4, true
                                )
                            }
                        })
                }
                4, 8 -> {
                    // Codes 4 and 8 show the plain error dialog and then continue like 24.
                    AlertUtils.showErrorInfo(config.activity(),
                        response.resultMessage,
                        getString(R.string.pay_btn_confirm),
                        "MiniPayErrorDialog", object : CtripDialogHandleEvent {
                            override fun callBack() {
                                checkFingerprintAndProceed(
                                    (response.streamControlBitmap and 4) != 4, true
                                )
                            }
                        })
                }
                else -> {
                    // This runs for every code not handled above, before the branch on
                    // submitResultCode, so the verification-code listener is updated even when a
                    // dialog follows.
                    handleVCodeStatus(response)

                    // Code 42 does not abort, because its branch below goes on to the WeChat auth
                    // code or the Alipay sign and then to finishFlow.
                    if (response.result != 42) {
                        callback?.onAbort()
                    }

                    val dialogMessage = response.resultMessage
                    // The dialog is chosen by the result code, kept in the cached order's
                    // submitResultCode.
                    when (config.cacheBean()?.submitResultCode) {
                        // Code 2: "reset" clears the cached password and opens the verifier's H5
                        // page, and "cancel" closes the current activity.
                        2 -> {
                            AlertUtils.showExcute(config.activity(),
                                dialogMessage,
                                getString(R.string.pay_str_reset_password),
                                getString(R.string.cancel),
                                "PAY_PASSWORD_LOCKED", object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        config.cacheBean()?.password = ""
                                        config.verifier()?.openH5(config.activity())
                                    }
                                }, object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        this@FastPayController.finishActivity()
                                    }
                                })
                        }
                        // Code 5 leaves the retry decision to the FastPayCallback through onRetry.
                        5 -> {
                            AlertUtils.showErrorInfo(config.activity(),
                                dialogMessage,
                                getString(R.string.pay_btn_confirm),
                                "MiniPayErrorDialog", object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        callback?.onRetry()
                                    }
                                })
                        }
                        // Code 6: both buttons close the current activity, and only confirm opens
                        // the set-password web page first.
                        6 -> {
                            PayDialogUtil.showSetPasswordDialog(config.activity(),
                                object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        PayH5Navigator.openSetPasswordWebPage(config.activity())
                                        this@FastPayController.finishActivity()
                                    }
                                }, object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        this@FastPayController.finishActivity()
                                    }
                                })
                        }
                        // Code 9 shows the error first. Its confirm goes back to fingerprint pay,
                        // whose result comes back through resultListener.
                        9 -> {
                            AlertUtils.showErrorInfo(config.activity(),
                                dialogMessage,
                                getString(R.string.pay_btn_confirm),
                                "MiniPayErrorDialog", object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        FastPayTextUtils.resetTouchPayInfo(config.cacheBean())
                                        // Touch-pay info is reset and isFingerPay cleared
                                        // before fingerprint pay restarts.
                                        config.cacheBean()?.isFingerPay = false
                                        registerListener()
                                    }
                                })
                        }
                        // Code 12: confirm re-shows the half-screen fragments and opens the
                        // change-card fragment with the deduction display type. Cancel always
                        // re-shows the half screen, whatever canFinish returns.
                        12 -> { //更换支付方式
                            PayDialogUtil.showChangeCardDialog(config.activity(), dialogMessage,
                                object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        showHalfScreenFragments(config.activity()?.supportFragmentManager)
                                        showChangeCardFragment(config.activity()?.supportFragmentManager,
                                            config.cacheBean(),
                                            FastPayFragmentConfig.PayDisplayType.deductionType())
                                    }
                                }, object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        restoreHalfScreen()
                                    }
                                })
                        }
                        // Code 16 goes straight to risk verification, while code 17 shows the
                        // message first.
                        16 -> {
                            queryRiskControl()
                        }
                        17 -> {
                            AlertUtils.showErrorInfo(config.activity(),
                                dialogMessage,
                                getString(R.string.pay_btn_confirm),
                                "MiniPayErrorDialog", object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        queryRiskControl()
                                    }
                                })
                        }
                        // Codes 18 and 19 start the matching withholding without any dialog.
                        18 -> {
                            startWechatWithholding()
                        }
                        19 -> {
                            startAlipayWithholding()
                        }
                        52 -> {
                            showOpenPaymentDialog(dialogMessage)
                        }
                        // Code 20 restarts fingerprint pay without a dialog.
                        20 -> {
                            registerListener()
                        }
                        // Code 21 hands the message to errorCallback with the default result code
                        // 0.
                        21 -> {
                            AlertUtils.showErrorInfo(
                                config.activity(),
                                dialogMessage,
                                "知道了",
                                "MiniPayErrorDialog",
                                object :
                                    CtripDialogHandleEvent {
                                    override fun callBack() {
                                        config.errorCallback(dialogMessage)
                                    }
                                })
                        }
                        // The cached password is cleared before the dialog, so a later success has
                        // no password for the fingerprint guide. The second button falls back to
                        // password entry.
                        3, 22 -> {
                            config.cacheBean()?.password = ""
                            PayDialogUtil.showForgetPasswordDialog(config.activity(), dialogMessage,
                                object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        config.verifier()?.openH5(config.activity())
                                    }
                                },
                                object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        unregisterListener()
                                    }
                                })
                        }
                        23 -> {
                            // Every "{0}" in the server message is replaced by the pay-type label.
                            // For example, "{0} failed" with label "L" becomes "L failed".
                            val msg = FastPayTextUtils.getPayTypeLabel(config.cacheBean())
                            //替换异常提示语中变量
                            val errorMsg = dialogMessage.replace("{0}", msg)
                            AlertUtils.showExcute(config.activity(),
                                errorMsg,
                                getString(R.string.pay_fast_continue_pay),
                                getString(R.string.cancel), "TAG_FINGER_OPEN_FAIL_DIALOG", object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        config.cacheBean()?.selectedDiscount = PDiscountInformationModel() //抹掉本地优惠信息
                                        // Confirm retries the submit without the locally selected
                                        // discount.
                                        this@FastPayController.finishFlow()
                                    }
                                }, object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        this@FastPayController.restoreHalfScreenIfUnfinished()
                                    }
                                })
                        }
                        41 -> {
                            startFaceVerification()
                        }
                        // WeChat bit 0x100 is tested before Alipay bit 0x80, so a selectPayType of
                        // 0x180 takes the WeChat path. With neither bit set, nothing happens, and
                        // the flow is also not aborted.
                        42 -> if (isWechatSelected()) {
                            fetchWechatAuthCode()
                        } else if (isAlipaySelected()) {
                            requestAlipaySign()
                        }
                        // Code 44: confirm sets bit 0x200 on the selected card's bitmap before
                        // resubmitting. For example, 0x001 becomes 0x201. Both buttons do nothing
                        // to the card when no card is selected.
                        44 -> {
                            AlertUtils.showExcute(config.activity(),
                                dialogMessage,
                                getString(R.string.pay_normal_submit),
                                getString(R.string.pay_gave_up),
                                "TAG_RATE_ALERT", object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        config.cacheBean()?.selectedPayInfo?.selectedCard?.let {
                                            config.cacheBean()?.selectedPayInfo?.selectedCard?.run {
                                                cardBitmap = cardBitmap or 0x200
                                            }
                                        }
                                        finishFlow()
                                    }
                                }, object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        config.cacheBean()?.selectedPayInfo?.selectedCard?.let {
                                            config.cacheBean()?.selectedPayInfo?.selectedCard?.run {
                                                // Cancelling clears bit 0x200 on the selected
                                                // card's bitmap, then restores the half-screen
                                                // fragments.
                                                cardBitmap = cardBitmap and 0x200.inv()
                                            }
                                        }
                                        restoreHalfScreenIfUnfinished()
                                    }
                                })
                        }
                        // Code 48 drops the cached face token, so the next attempt does not reuse
                        // it.
                        48 -> {
                            AlertUtils.showErrorInfo(config.activity(),
                                dialogMessage,
                                getString(R.string.pay_btn_confirm),
                                "MiniPayErrorDialog", object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        config.cacheBean()?.faceRegToken = ""
                                        this@FastPayController.restoreHalfScreenIfUnfinished()
                                    }
                                })
                        }
                        26 -> {
                            showCardExpireDialog()
                        }
                        49 -> {
                            showCardCompleteError(dialogMessage)
                        }
                        // Code 51 is the same as the plain error dialog except for its button text
                        // and dialog tag.
                        51 -> {
                            AlertUtils.showErrorInfo(config.activity(),
                                dialogMessage,
                                getString(R.string.pay_determine),
                                "FAST_PAY_ERROR_ALERT_TAG", object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        this@FastPayController.restoreHalfScreenIfUnfinished()
                                    }
                                })
                        }
                        else -> {
                            // Codes above 100 go to errorCallback with that code, and codes up to
                            // 100 only restore the half screen. For example, 101 calls
                            // errorCallback(message, 101), while 100 restores. When dialogs are
                            // disabled, codes up to 100 become a toast, but codes above 100 still
                            // show a dialog.
                            if (isErrorDialogEnabled()) {
                                AlertUtils.showErrorInfo(config.activity(), dialogMessage,
                                    getString(R.string.pay_btn_confirm),
                                    "MiniPayErrorDialog", object : CtripDialogHandleEvent {
                                        override fun callBack() {
                                            if (response.result <= 100) {
                                                this@FastPayController.restoreHalfScreenIfUnfinished()
                                                if (!isErrorDialogEnabled()) CommonUtil.showToast(dialogMessage)
                                            } else {
                                                config.errorCallback(dialogMessage, response.result)
                                            }
                                        }
                                    })
                            } else {
                                if (response.result <= 100) {
                                    CommonUtil.showToast(dialogMessage)
                                } else {
                                    AlertUtils.showErrorInfo(config.activity(), dialogMessage,
                                        getString(R.string.pay_btn_confirm),
                                        "MiniPayErrorDialog", object : CtripDialogHandleEvent {
                                            override fun callBack() {
                                                config.errorCallback(dialogMessage, response.result)
                                            }
                                        })
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Only handleVCodeStatus uses this listener.
     */
    fun setStatusListener(listener: BankCardCallback) {

        this.statusListener = listener

    }

    /**
     * This is the default for the failure path and the final generic branch. A subclass can
     * override it to prefer toasts.
     */
    open fun isErrorDialogEnabled(): Boolean {
        return true
    }

    fun setCallback(callback: FastPayCallback) {
        this.callback = callback
    }

    /**
     * 拦截error，返回true时不处理弹框
     */
    open fun onErrorIntercept(result: Int, message: String): Boolean {
       // This default claims nothing. An override returning true must then drive the flow itself,
       // because no abort, dialog or next step follows.
       return false
    }

    /**
     * The fingerprint result arrives through resultListener, which stores the password and calls
     * finishFlow.
     */
    private fun registerListener() {
        config.verifier()?.startFingerprintPay(resultListener)
    }

    /**
     * Used when the user leaves the forget-password dialog without opening H5. It also resets the
     * touch-pay info.
     */
    private fun unregisterListener() {
        FastPayTextUtils.resetTouchPayInfo(config.cacheBean())
        config.cacheBean()?.isFingerPay = false
        // Falls back from fingerprint to password entry, first clearing isFingerPay.
        config.verifier()?.showPassword(resultListener)
    }

    /**
     * Runs the risk verification with the cached order. A returned subtype is stored in
     * riskTypeInfoMap under its risk_PayType, replacing any earlier entry for that key. The
     * riskControlInfo and the map are created on first use. finishFlow runs even when the result
     * is null.
     */
    private fun queryRiskControl() {
        RiskVerifyLauncher.startRiskVerify(config.activity(), object : RiskSubtypeCallback {
                override fun onResult(riskSubtypeInfo: RiskSubtypeInfo?) {
                    riskSubtypeInfo?.run {
                        if (config.cacheBean()?.riskControlInfo == null) {
                            config.cacheBean()?.run {
                                riskControlInfo = RiskControlInfo()
                            }
                        }

                        val map = config.cacheBean()?.riskControlInfo?.riskTypeInfoMap
                        if ( map == null ) {
                            config.cacheBean()?.riskControlInfo?.run {
                                riskTypeInfoMap = hashMapOf();
                            }
                        }

                        config.cacheBean()?.riskControlInfo?.riskTypeInfoMap?.put(risk_PayType, riskSubtypeInfo)

                    }
                    finishFlow()
                }

                override fun onFinished() {
                    config.cacheBean()?.run {
                        // When risk verification finishes, the cached seqId is
                        // cleared.
                        seqId = ""
                    }
                }

            }, config.cacheBean(), 5
        )
    }

    /**
     * When bit 2 of selectPayType is set, card completion starts at once without a dialog. For
     * example, 3 and 2 = 2 starts it, while 1 shows the error.
     */
    private fun showCardCompleteError(dialogMessage: String) {
        if (((config.cacheBean()?.selectedPayInfo?.selectPayType ?: 0) and 2) == 2) {
            createCardCompleteCallback().callBack()
        } else {
            AlertUtils.showErrorInfo(config.activity(),
                dialogMessage,
                getString(R.string.pay_btn_confirm),
                "CARD_INFO_COMPLETE_ERROR", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        this@FastPayController.restoreHalfScreenIfUnfinished()
                    }
                })
        }

    }

    /**
     * A fresh handler is built on each call. It is shared by the card-complete error path and by
     * the confirm button of the expiring-card dialog. The completion listener maps success to
     * config.finishActivity, cancel to cancelFlow, and a result to errorCallback, with a null
     * message sent as an empty string.
     */
    private fun createCardCompleteCallback(): CtripDialogHandleEvent {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                val listener = object : FastPayListener {
                    override fun onPaySuccess() {
                        config.finishActivity()
                    }

                    override fun onPayCancel() {
                        config.cancelFlow()
                    }

                    override fun onPayResult(message: String?, resultCode: Int) {
                        config.errorCallback(message ?: "", resultCode)
                    }
                }

                CardCompleteStarter(config.activity(), config.verifier(), config.cacheBean(), listener).start()
            }
        }
    }


    /**
     * A missing cache or selection counts as not selected. For example, 0x180 and 0x100 = 0x100
     * counts as WeChat.
     */
    private fun isWechatSelected(): Boolean {
        return config.cacheBean()?.selectedPayInfo?.let {
            it.selectPayType and 0x100 == 0x100
        } ?: false
    }

    private fun isAlipaySelected(): Boolean {
        return config.cacheBean()?.selectedPayInfo?.let {
            it.selectPayType and 0x80 == 0x80
        } ?: false
    }

    /**
     * When WeChat is installed, the risk flag is cleared and the choice is reported as
     * "WechatQuick" before withholding opens with the cached price text. Otherwise a dialog is
     * shown, and its confirm restores the half screen.
     */
    private fun startWechatWithholding() {
        if (isWXpayInstalled()) {
            config.cacheBean()?.isNeedRisk = false
            callback?.onPayTypeSelected("WechatQuick")

            val model = FastPayTextUtils.findThirdPayModel(config.cacheBean(), "WechatQuick")
            // Status bit 2 on the WechatQuick model picks the payment-point withholding path; the
            // withholding controller has no payment-point entry, so both open WeChat withholding.
            if (model != null && (model.status and 2) == 2) {
                PayWithholding.openWechatWithholding(config.cacheBean()?.priceText ?: "", PayWithholding.SOURCE_FROM_FAST_PAY)
            } else {
                PayWithholding.openWechatWithholding(config.cacheBean()?.priceText ?: "", PayWithholding.SOURCE_FROM_FAST_PAY)
            }

        } else {
            AlertUtils.showErrorInfo(config.activity(), "网络不给力，请重试！",
                "知道了",
                "TAG_THIRD_ERROR_DIALOG", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        restoreHalfScreenIfUnfinished()
                    }
                })
        }
    }

    /**
     * Same pattern as WeChat, but it clears isOnlyWallet and reports "AlipayQuick".
     */
    private fun startAlipayWithholding() {
        if (PackageUtils.isAlipayLocalInstalled()) {
            config.cacheBean()?.isOnlyWallet = false
            callback?.onPayTypeSelected("AlipayQuick")
            PayWithholding.openAlipayWithholding(config.activity()!!,
                config.cacheBean()?.priceText ?: "",
                PayWithholding.SOURCE_FROM_FAST_PAY)
        } else {
            AlertUtils.showErrorInfo(config.activity(), "网络不给力，请重试！",
                "知道了",
                "TAG_THIRD_ERROR_DIALOG", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        restoreHalfScreenIfUnfinished()
                    }
                })
        }
    }

    /**
     * A null message is shown as an empty string. Cancel restores the half screen unless the
     * config says the flow can finish.
     */
    private fun showOpenPaymentDialog(dialogMessage: String?) {
        AlertUtils.showExcute(config.activity(),
            if (dialogMessage != null) dialogMessage else "",
            getString(R.string.pay_fast_to_open),
            getString(R.string.pay_cancel),
            object : CtripDialogHandleEvent {
                override fun callBack() {
                    // brandId in the cache picks which withholding to start. Any other
                    // value does nothing on confirm.
                    if ("WechatQuick" == config.cacheBean()?.brandId) {
                        startWechatWithholding()
                    } else if ("AlipayQuick" == config.cacheBean()?.brandId) {
                        startAlipayWithholding()
                    }
                }
            }, object : CtripDialogHandleEvent {
                override fun callBack() {
                    restoreHalfScreenIfUnfinished()
                }
            }, false, "")
    }

    /**
     * A null reply, or one without an authCode key (optString then gives ""), counts as a sign
     * failure. Otherwise the code is kept in cmdCode for the resubmit.
     */
    private fun fetchWechatAuthCode() {
        Bus.callData(config.activity(), "login/fetchWXInfo", CtripLoginManager.WechatUserInfoCallBack { userJson ->
            val authCode = userJson?.optString("authCode") ?: ""
            if (StringUtil.emptyOrNull(authCode)) {
                onWechatSignError()
                return@WechatUserInfoCallBack
            }

            // 获取成功就保存结果，再跳到下一步完成支付
            config.cacheBean()?.cmdCode = authCode
            this@FastPayController.finishFlow()
        }, true)
    }

    /**
     * An empty price text stops the sign before any call and is logged with the order and request
     * ids. The Alipay result code is ignored, and only an empty result string counts as failure.
     */
    private fun requestAlipaySign() {
        val amount = config.cacheBean()?.priceText ?: ""
        if (TextUtils.isEmpty(amount)) {
            val orderId = config.cacheBean()?.orderInfo?.orderID ?: 0L
            val requestId = config.cacheBean()?.orderInfo?.payOrderCommModel?.requestId ?: ""
            PayLogUtil.logDevTrace("o_pay_fastpay_alipaySignNull", orderId, requestId, "")
            onSignFailed()
        } else {
            Bus.callData(null, "payment/alipay", object : ResultCallback3 {
                override fun onResult(result: Int?, alipayResult: String?) {
                    if (TextUtils.isEmpty(alipayResult)) {
                        onSignFailed()
                        return
                    }

                    // 保存结果，再跳到下一步完成支付
                    config.cacheBean()?.cmdCode = alipayResult
                    this@FastPayController.finishFlow()
                }
            }, buildThirdPayRequest(), config.activity())
        }
    }

    /**
     * Toasts, aborts through the callback, clears vChainToken, and re-shows the half screen unless
     * the config can finish.
     */
    private fun onSignFailed() {
        CommonUtil.showToast(getString(R.string.pay_fast_sign_failed))
        callback?.onAbort()
        // 清除上一个提示
        config.cacheBean()?.vChainToken = ""
        restoreHalfScreenIfUnfinished()
    }

    private fun onWechatSignError() {
        // When listResultCode is 7, the WeChat error goes to errorCallback instead of the
        // generic sign-failed path.
        if (config.cacheBean()?.listResultCode == 7) {
            // errorCallback receives the default result code 0.
            config.errorCallback("sign wechat payment point error")
        } else {
            onSignFailed()
        }
    }

    /**
     * jumpUrl is filled from priceText, the same value requestAlipaySign has already checked is
     * not empty. A new trace is built from the cache here, instead of using logTrace.
     */
    private fun buildThirdPayRequest(): ThirdPayRequestViewModel {
        val traceViewModel: LogTraceViewModel = LogTraceHelper.createLogTrace(config.cacheBean())
        val viewModel = ThirdPayRequestViewModel(traceViewModel)
        viewModel.jumpUrl = config.cacheBean()?.priceText ?: ""
        viewModel.isFastPay = true
        return viewModel
    }

    /**
     * The right button starts card completion. The left button uses the config's cancelEvent,
     * which defaults to null.
     */
    private fun showCardExpireDialog() {
        AlertUtils.showExcute(config.activity(),
            getString(R.string.pay_fast_going_expire_content),
            getString(R.string.pay_fast_going_expire_right_text),
            getString(R.string.pay_fast_going_expire_left_text),
            createCardCompleteCallback(),
            config.cancelEvent(), true, getString(R.string.pay_fast_going_expire_title))
    }


    /**
     * The verifier's fingerprint state is refreshed before the flags are read. The guide is shown
     * only when all five conditions hold. For example, isFingerPay false, native support true,
     * hasOpenFingerPay false or null, a stored password and allowFingerOpen true together show it.
     * Whether or not the guide is shown, the real-name check follows.
     */
    private fun checkFingerprintAndProceed(allowFingerOpen: Boolean, checkRealName: Boolean) {
        val verifier = config.verifier()
        verifier?.updateFingerprint()

        val hasPassword = !StringUtil.isEmpty(config.cacheBean()?.password)
        // A missing cache counts as no finger pay and as no password.
        val isNotFingerPay = !(config.cacheBean()?.isFingerPay ?: false)
        val payAccountInfo = config.cacheBean()?.payAccountInfo

        // 支持指纹但尚未开通、且已输入密码时，先引导开通指纹
        val shouldShowFingerGuide =
            isNotFingerPay && payAccountInfo?.isNativeSupportFinger == true
                    && payAccountInfo?.hasOpenFingerPay != true
                    && hasPassword && allowFingerOpen

        if (shouldShowFingerGuide) {
            FingerGuideController(config.activity(), config.cacheBean()?.password)
                .showGuide(object : FingerOpenResultInterface {
                    override fun openResult() {
                        this@FastPayController.checkRealNameAuth(checkRealName)
                    }
                })
            return
        }

        checkRealNameAuth(checkRealName)
    }

    /**
     * When the auth runs, finishOrRetry waits for the auth flow to end. The page and action logs
     * write the text "null" for a missing order id or business type, because the string templates
     * are given the raw nullable values.
     */
    private fun checkRealNameAuth(allowFlow: Boolean) {
        // Real-name auth runs only for selectPayType 128, for a member login, when isRealName
        // is false, and when the cached auth has expired. A missing cache skips it, because
        // isRealName then defaults to true.
        if (config.cacheBean()?.selectedPayInfo?.selectPayType == 128 && !isNonMemberLogin()
            && !(config.cacheBean()?.isRealName ?: true)
            && AuthExpiry.isAuthExpired()
        ) {
            val authDialog = PayAuthDialog(config.activity())
            authDialog.initAliPayAuthView(1)

            val authViewModel = AuthViewModel()
            authViewModel.busType = config.cacheBean()?.businessType ?: 0
            authViewModel.requestID = config.cacheBean()?.orderId ?: ""
            authViewModel.orderID = config.cacheBean()?.orderInfo?.orderID ?: 0
            authViewModel.cardInfoID = ""
            authViewModel.currentUserInfoSaveFlag = 2

            RealNameAuthController(1, config.activity(), authDialog, authViewModel, object : RealNameAuthController.FlowCallback {
                override fun onFlowFinished() {
                    this@FastPayController.finishOrRetry(allowFlow)
                }
            }).startAuth()

            payLogPage("pay_realname_alipay",
                "${config.cacheBean()?.orderInfo?.orderID}",
                "${config.cacheBean()?.orderId ?:""}",
                "${config.cacheBean()?.businessType}"
            )

            payLogAction("pay_realname_alipay",
                "${config.cacheBean()?.orderInfo?.orderID}",
                "${config.cacheBean()?.orderId ?:""}",
                "${config.cacheBean()?.businessType}"
            )

            return
        }

        finishOrRetry(allowFlow)
    }

    /**
     * Code 23 leaves the listener unchanged. Otherwise bit 1 of vCodeStatus is sent, so 3 gives
     * true and 2 gives false. Codes 0, 13, 24, 4 and 8 never reach this method.
     */
    private fun handleVCodeStatus(response: BindPaySubmitResponse) {
        if (response.result != 23) {
            if ((response.vCodeStatus and 1) == 1) {
                statusListener?.onVCodeStatus(true)
            } else {
                statusListener?.onVCodeStatus(false)
            }
        }
    }

    /**
     * Adapts the controller to the verifier's face flow. A success stores the encrypted token and
     * resubmits. A failure or cancel hides the half screen and shows a message, taken from a
     * stored text when one can be read and from a string resource otherwise. A read error is
     * logged and treated like an empty text.
     */
    private fun startFaceVerification() {
        val faceView = object : FaceAuthView {
            override fun getActivity(): Activity {
                return config.activity()!!
            }

            override fun faceAuthSuccess(encrypted: String) {
                // 更新验证token
                config.cacheBean()?.faceRegToken = encrypted
                this@FastPayController.finishFlow()
            }

            override fun faceAuthFailedOrCancel(faceCancel: Boolean) {
                var errMsg: String? = ""
                try {
                    errMsg = PaymentDBUtil.getStringFromDBByKey("31003601-FaceVerification-Fail")
                } catch (e: Throwable) {
                    PayLogUtil.logExceptionWithDevTrace(e, "o_pay_get_face_text_error")
                }

                errMsg = if (StringUtil.emptyOrNull(errMsg)) {
                    getString(R.string.pay_faceverification_fail)
                } else {
                    errMsg
                }

                hideHalfScreenFragments(this@FastPayController.fragmentManager)

                AlertUtils.showErrorInfo(config.activity(), errMsg,
                    getString(R.string.pay_yes_i_konw),
                    "", object : CtripDialogHandleEvent {
                        override fun callBack() {
                            restoreHalfScreenIfUnfinished()
                        }
                    })
            }
        }

        config.verifier()?.showFaceVerify(
                this@FastPayController.fragmentManager, faceView
        )

    }

    /**
     * With the default canFinish (handleBackOnStage returns false), the fragments are always shown
     * again.
     */
    private fun restoreHalfScreenIfUnfinished() {
        if (!config.canFinish()) {
            showHalfScreenFragments(this@FastPayController.fragmentManager)
        }
    }

    /**
     * @desc 显示极速支付的Fragment
     *
     */
    private fun restoreHalfScreen() {
        // Unlike restoreHalfScreenIfUnfinished, this always shows the fragments again, whatever canFinish returns.
        showHalfScreenFragments(this@FastPayController.fragmentManager)
    }

    /**
     * Closes the activity directly. This differs from config.finishActivity, which reports the pay
     * result through reportPayResult.
     */
    fun finishActivity() {
        config.activity()?.finishCurrentActivity()
    }

    /**
     * Every successful step, such as a password, auth code, sign, face token or risk result, comes
     * back here to resume the pay flow through the config.
     */
    private fun finishFlow() {
        config.flowFinished()
    }

    /**
     * true comes from the dialog-confirmed success codes and leads to cancelFlow. false comes from
     * codes 0 and 13 and leads to config.finishActivity.
     */
    private fun finishOrRetry(isCancel: Boolean){
        if (isCancel) {
            config.cancelFlow()
        } else {
            config.finishActivity()
        }
    }

    /**
     * Each short hook delegates to a second default method, and all of those return null, false or
     * nothing by default. So an implementer that overrides neither name of a pair gets a missing
     * activity or cache, and most steps then quietly do nothing.
     */
    interface FastPayConfig {

        fun activity(): CtripBaseActivity? = getActivity()

        fun cacheBean(): FastPayOrderModel? = getPayModel()

        fun verifier(): FastPayVerifier? = getFlowController()

        /**
         * resultCode defaults to 0 for callers that have no server code.
         */
        fun errorCallback(message: String, resultCode: Int = 0) = reportPayError(message, resultCode)

        fun finishActivity() = reportPayResult()

        fun cancelFlow() = reportPayInfo()

        fun flowFinished() = resumePayFlow()

        fun cancelEvent(): CtripDialogHandleEvent? = getResetCardCallback()

        fun canFinish(): Boolean = handleBackOnStage()

        // The same hooks by the names FastPayActivity.PayFlowCallback gives them; an implementer
        // overrides one name of each pair.
        fun getActivity(): CtripBaseActivity? = null

        fun getPayModel(): FastPayOrderModel? = null

        fun getFlowController(): FastPayVerifier? = null

        fun reportPayError(message: String, code: Int) {}

        fun reportPayResult() {}

        fun reportPayInfo() {}

        fun resumePayFlow() {}

        fun getResetCardCallback(): CtripDialogHandleEvent? = null

        fun handleBackOnStage(): Boolean = false
    }

    /**
     * onAbort, onStage and onPayTypeSelected forward to onFinish, onWechatResult and
     * onPayTypeChosen. An implementer must still provide onRetry and those three targets.
     */
    interface FastPayCallback {

        /**
         * 中止流程
         */
        fun onAbort() = onFinish()

        /**
         * 阶段状态更变
         * @param status 状态
         */
        fun onStage(status: Int) = onWechatResult(status)

        /**
         * 支付方式改变
         * @param type 支付方式
         */
        fun onPayTypeSelected(type: String) = onPayTypeChosen(type)

        /**
         * 重试
         */
        fun onRetry()

        // The same events by the names FastPayActivity's callback gives them: the flow stopped,
        // the WeChat check's result, the brand the user chose.
        fun onFinish()

        fun onWechatResult(result: Int)

        fun onPayTypeChosen(type: String)
    }
}

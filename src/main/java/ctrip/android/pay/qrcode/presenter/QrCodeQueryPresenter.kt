/*
 * Queries the outcome of a scanned QR payment and steers the page by the answer: a failed query is
 * handled by its result code, and a successful one opens the payment result web page and closes
 * the activity. queryQRPayResult2 hands a fresh QueryQRResultModel to UnionPayQRCodeService, and
 * QueryResultCallback then reads that model from the queryResult field. Risk codes open an SMS
 * fragment or a password/fingerprint controller, whose confirm listeners build a new request with
 * the user's input and call queryQRPayResult2 again. The flags pendingRegenerate, retryMode and
 * resumePending are shared by the callback, the dialogs and the lifecycle methods. Polling lives
 * in the QrCodeRefreshPresenter, which the callback restarts, starts or stops.
 */
package ctrip.android.pay.qrcode.presenter

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.bankcard.presenter.PresenterLifecycle
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.light.R
import ctrip.android.pay.qrcode.api.UnionPayQRCodeService
import ctrip.android.pay.qrcode.callback.QRCodeFullViewCallback
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.helper.QRCodeScanHistory
import ctrip.android.pay.qrcode.helper.QRCodeUtils
import ctrip.android.pay.qrcode.helper.QrCodeUrls
import ctrip.android.pay.qrcode.helper.openH5WithParams
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRResultModel
import ctrip.android.pay.qrcode.presenter.contract.QrCodeQueryContract
import ctrip.android.pay.qrcode.verify.QrCodeVerifyController
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.NetworkStateUtil
import org.json.JSONException
import org.json.JSONObject
import kotlin.Pair

/**
 * The view is used for activity access, card lookup and QR regeneration; looperPresenter is
 * restarted, started or stopped only from the query callback and stopPolling.
 */
internal class QrCodeQueryPresenter(
    callback: QRCodeFullViewCallback,
    mDeviceInfosModel: PayDeviceInformationModel,
    requestId: String,
    mQRCodeLooperPresenter: QrCodeRefreshPresenter
) : PresenterLifecycle, QrCodeQueryContract {

    /**
     * The mode is also written into request.optType by ConfirmListener, so a confirmed SMS code is
     * sent with optType 1 and a password or fingerprint with optType 2.
     */
    companion object {
        /*
         * 1 短信验证码
         * 2 支付密码 指纹
         */
        private const val MODE_SMS = 1
        private const val MODE_FINGER = 2
    }

    /**
     * Replaced by a new instance on every queryQRPayResult2 call, offline included; it stays null
     * until the first call, and the callback and dialogs read whichever instance belongs to the
     * latest call.
     */
    private var queryResult: QueryQRResultModel? = null
    private var qrCodeDialog: QrCodeVerifyController? = null
    private var verifyFragment: QrCodeVerifyFragment? = null
    /**
     * Set by risk codes 2 and 4 so that a later result code 0 regenerates the QR code instead of
     * resuming polling.
     */
    private var pendingRegenerate = false
    /**
     * Set in onPause2, read and cleared in onStart, and cleared in onDestroy2.
     */
    private var resumePending = false
    /**
     * True after the user presses submit on a code 3 or 4 alert; it raises the next request's
     * optType by 4 until success, result code 0 or a give-up clears it.
     */
    private var retryMode = false

    private val view: QRCodeFullViewCallback = callback
    private val deviceInfoModel: PayDeviceInformationModel = mDeviceInfosModel
    private val requestId: String = requestId
    private val looperPresenter: QrCodeRefreshPresenter = mQRCodeLooperPresenter

    override fun queryQRPayResult2(requestModel: QueryQRRequestModel?, canCancel: Boolean) {
        // Without an activity nothing is queried and queryResult keeps its previous value.
        view.getActivity() ?: return

        // Offline, a blank result model replaces the old one and the QR code is refreshed; no
        // request is sent, so neither callback method runs.
        if (!NetworkStateUtil.checkNetworkState()) {
            queryResult = QueryQRResultModel()
            view.refreshQRCode()
        } else {
            PayLogUtil.logDevTrace("o_pay_qrcode_queryQRPayResult", 0L, requestId, "")
            payFileWritePaymentLog("QRCODE_TAG queryQRPayResult()")
            queryResult = QueryQRResultModel()
            var request = requestModel
            if (request == null) {
                request = createRequestModel()
            }
            // Worked example: with retryMode set, a fingerprint confirm that wrote optType 2 is
            // sent with optType 6, and an SMS confirm with optType 5.
            if (retryMode) {
                request.optType += 4
            }
            // The same queryResult instance is handed to the service and later read by
            // QueryResultCallback; canCancel only decides whether the activity's fragment manager
            // is passed along.
            UnionPayQRCodeService.instance.queryQRPayResult(
                request, queryResult ?: throw NullPointerException(),
                QueryResultCallback(),
                if (canCancel) {
                    view.getActivity()?.supportFragmentManager
                } else {
                    null
                }
            )
        }
    }

    /**
     * @return 掉重置后的基本服务请求类
     */
    private fun createRequestModel() = QueryQRRequestModel().apply {
        // Each call returns a new model, so vcode, password, token and optType written on one
        // request never carry over to the next.
        this.requestId = this@QrCodeQueryPresenter.requestId
        this.passportInformationModel.touchPayInfoModel.deviceInfoModel = deviceInfoModel
    }

    /**
     * Risk, verification and retry outcomes all arrive through onFailed and are told apart by
     * resultCode; onSucceed handles only the paid case.
     */
    internal inner class QueryResultCallback : PaySOTPCallback<QueryUnionPayQRCodeResponse> {

        override fun onFailed(error: SOTPClient.SOTPError?) {
            PayLogUtil.logDevTrace("o_pay_qrcode_310_fail", 0L, requestId, "",
                " rc=${queryResult?.resultCode}"
            )
            payFileWritePaymentLog(
                "QRCODE_TAG 310 bussinessFail() " +
                        "resultCode ${queryResult?.resultCode} mQueryResultModel?.pollingInterval ${queryResult?.pollingInterval}"
            )
            // Without an activity the callback returns before touching the looper or any dialog.
            view.getActivity() ?: return
            // Polling is restarted before the result code is examined, so every branch starts from
            // a running looper; branches that call stopPolling halt it again, as do the
            // verification errors, so no poll runs while the verify dialog is open.
            // pollingInterval is in seconds (3 becomes 3000 ms).
            looperPresenter.restart((queryResult ?: throw NullPointerException()).pollingInterval * 1000L)

            // Codes 11, 2, 3, 4 and 21 to 24 stop polling; code 0 either regenerates the code or
            // starts the looper; any other code only refreshes the QR code, leaving the looper
            // running at the interval just set.
            when (queryResult?.resultCode) {
                11 -> {
                    stopPolling()
                    // Clearing the scan history before generating starts the new code from an
                    // empty history.
                    QRCodeScanHistory.scanCodeHistory.clear()
                    //重新生成二维码
                    view.generateQRCode()
                }

                2 -> {
                    PayLogUtil.logDevTrace("o_pay_qrcode_310_risk", 0L, requestId, "",
                        " rc=${queryResult?.resultCode}"
                    )
                    payFileWritePaymentLog(
                        "QRCODE_TAG 310 risk"
                    )
                    // pendingRegenerate is set before the verifier opens, so the result code 0
                    // that follows a confirmed verification regenerates the QR code.
                    pendingRegenerate = true
                    stopPolling()
                    dispatchRiskType()
                }
                3 -> {
                    PayLogUtil.logDevTrace("o_pay_qrcode_310_need_check", 0L, requestId, "",
                        " rc=${queryResult?.resultCode}"
                    )
                    // Submit sets retryMode and re-queries at once with a fresh request, so
                    // optType is raised by 4; give-up clears the history and regenerates. Unlike
                    // codes 2 and 4, this branch does not set pendingRegenerate.
                    AlertUtils.showExcute(
                        view.getActivity() as FragmentActivity?,
                        "", queryResult?.resultMsg,
                        getString(R.string.pay_normal_submit),
                        getString(R.string.pay_qrcode_give_up),
                        "TAG_QRCODE_PAGE_BACK", false, false,
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                retryMode = true
                                queryQRPayResult2(createRequestModel(), true)
                            }
                        },
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                QRCodeScanHistory.scanCodeHistory.clear()
                                retryMode = false
                                view.generateQRCode(null, true)
                            }
                        })
                    payFileWritePaymentLog(
                        "QRCODE_TAG 310 need check"
                    )
                    stopPolling()
                }
                4 -> {
                    PayLogUtil.logDevTrace("o_pay_qrcode_310_risk", 0L, requestId, "",
                        " rc=${queryResult?.resultCode}"
                    )
                    payFileWritePaymentLog(
                        "QRCODE_TAG 310 risk"
                    )
                    // Like code 3, but submit reopens the verifier chosen by riskType instead of
                    // re-querying directly.
                    AlertUtils.showExcute(
                        view.getActivity() as FragmentActivity?,
                        "", queryResult?.resultMsg,
                        getString(R.string.pay_normal_submit),
                        getString(R.string.pay_qrcode_give_up),
                        "TAG_QRCODE_PAGE_BACK", false, false,
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                retryMode = true
                                dispatchRiskType()
                            }
                        },
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                QRCodeScanHistory.scanCodeHistory.clear()
                                retryMode = false
                                view.generateQRCode(null, true)
                            }
                        })
                    pendingRegenerate = true
                    stopPolling()
                }
                21 -> {
                    stopPolling()
                    // The argument yields the server message, or "" when it is null; no alert
                    // appears while qrCodeDialog is still null, for example when only the SMS
                    // fragment was used.
                    qrCodeDialog?.showPasswordLockedAlert(
                        if (queryResult?.resultMsg == null) "" else queryResult?.resultMsg ?: throw NullPointerException()
                    )
                }
                22 -> {
                    stopPolling()
                    qrCodeDialog?.showResetPasswordAlert(
                        if (queryResult?.resultMsg == null) "" else queryResult?.resultMsg ?: throw NullPointerException()
                    )
                }
                23 -> {
                    stopPolling()
                    // Marks fingerprint as unusable on the current result model;
                    // showPwdOrFingerDialog enables fingerprint only when touchPayStatus is 0.
                    queryResult?.touchPayInfoModel?.touchPayStatus = 1
                    qrCodeDialog?.showFingerprintError()
                }
                24 ->
                    // 清空支付密码，错误提示
                {
                    stopPolling()
                    // Acts on the most recently shown verify fragment, whether it came from the
                    // SMS path or from the password controller.
                    verifyFragment?.clearInput()
                    CommonUtil.showToast(queryResult?.resultMsg)
                }
                0 -> {
                    PayLogUtil.logDevTrace("o_pay_qrcode_310_rc0", 0L, requestId, "",
                        " rc=${queryResult?.resultCode}"
                    )
                    payFileWritePaymentLog(
                        "QRCODE_TAG 310 rc 0"
                    )
                    retryMode = false
                    // After a risk flow, both possible verify fragments are dismissed before the
                    // new code is generated; without a pending risk flow, polling simply resumes.
                    if (pendingRegenerate){
                        pendingRegenerate = false
                        qrCodeDialog?.verifyFragment?.dismissAllowingStateLoss()
                        verifyFragment?.dismissAllowingStateLoss()
                        PayLogUtil.logDevTrace("o_pay_qrcode_310_rc0_generateQRCode", 0L, requestId, "",
                            " rc=${queryResult?.resultCode}"
                        )
                        payFileWritePaymentLog(
                            "QRCODE_TAG 310 rc 0 generateQRCode()"
                        )
                        view.generateQRCode(null, false, true)
                    }
                    else{
                        looperPresenter.start()
                    }
                }
                else -> view.refreshQRCode()
            }
        }

        /**
         * Polling stops and the password dialog closes before payDetail is stored in
         * QRCodeScanHistory.currentValue, which happens even when the activity is finishing.
         */
        override fun onSucceed(response: QueryUnionPayQRCodeResponse) {
            PayLogUtil.logDevTrace("o_pay_qrcode_310_success", 0L, requestId, "")
            payFileWritePaymentLog(
                "QRCODE_TAG 310 bussinessSuccess()"
            )
            retryMode = false
            stopPolling()
            qrCodeDialog?.verifyFragment?.dismissAllowingStateLoss()
            QRCodeScanHistory.currentValue =
                    (queryResult ?: throw NullPointerException()).payDetail

            view.getActivity()?.run {
                // The result page opens and the activity finishes only while it is not already
                // finishing; the scan history is cleared after that.
                if (!isFinishing) {
                    openH5WithParams(
                        view.getActivity(),
                        QrCodeUrls.getPayResultUrl(), "", false
                    )
                    view.getActivity()?.finishCurrentActivity()
                    QRCodeScanHistory.scanCodeHistory.clear()
                }
            }
        }
    }

    /**
     * 停止轮询，关闭界面
     */
    private fun stopPolling() {
        // Used by every error branch except code 0 and the default branch; the view is dismissed
        // before the looper stops.
        view.dismissView()
        looperPresenter.stop()
    }

    /**
     * 根据风控类别展示验证方式
     */
    private fun dispatchRiskType() {
        // riskType 1 opens the SMS fragment and 2 opens the password/fingerprint controller; any
        // other value, null included, opens nothing.
        when {
            queryResult?.riskType == 1 -> showSmsDialog()
            queryResult?.riskType == 2 -> showPwdOrFingerDialog()
        }
    }

    private fun showPwdOrFingerDialog() {
        PayLogUtil.logDevTrace("o_pay_qrcode_pwdOrFingerVerifier", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG pwdOrFingerVerifier()")
        val payDetail = buildPayDetailText()
        // The flag is true only when touchPayInfoModel is present and its touchPayStatus is 0, so
        // after a code 23 the controller is built with false.
        qrCodeDialog =
            QrCodeVerifyController(view.getActivity() as FragmentActivity?, queryResult != null &&
                (queryResult?.touchPayInfoModel?.touchPayStatus == 0) &&
                queryResult?.touchPayInfoModel != null)
        qrCodeDialog?.setPrice(payDetail.first)
        qrCodeDialog?.setMerchant(payDetail.second)
        qrCodeDialog?.setVerifyMode(1)
        qrCodeDialog?.setOnConfirmListener(ConfirmListener(MODE_FINGER))
        qrCodeDialog?.setOnCancelListener(createCancelListener())
        qrCodeDialog?.startPay()
        // Read after startPay so that codes 24 and 0 can reach the controller's fragment through
        // verifyFragment.
        verifyFragment = qrCodeDialog?.verifyFragment
    }

    private inner class ConfirmListener internal constructor(private val mode: Int) : QrCodeVerifyData.OnConfirmListener {

        override fun onConfirm(
            fragment: QrCodeVerifyFragment?,
            input: String?
        ): Boolean {
            // Every confirm builds a fresh request, so a password and a fingerprint token never
            // travel together.
            val request = createRequestModel()
            when (mode) {
                // An SMS confirm with null input throws here before any request is sent.
                MODE_SMS -> request.vcode = input ?: throw NullPointerException()
                MODE_FINGER -> {
                    //密码不为空，传输密码
                    if (input.isNullOrBlank()) {
                        val token =
                            FingerSecurityUtil.getEncodedToken(queryResult?.touchPayInfoModel?.payToken)
                        request.passportInformationModel.touchPayInfoModel.token = token
                    } else {
                        request.passportInformationModel.password = input
                    }
                }
            }
            request.optType = mode
            queryQRPayResult2(request, true)
            // The query outcome arrives later through QueryResultCallback, which closes or keeps
            // the verifier by result code.
            return false
        }
    }

    private fun buildPayDetailText(): Pair<CharSequence, CharSequence> {
        var amount: CharSequence = ""
        var merchant: CharSequence = ""
        try {
            // A null payDetail becomes "", which JSONObject rejects with a JSONException, so both
            // values stay empty.
            JSONObject(queryResult?.payDetail ?: "").apply {
                optString("amount", "").let {
                    // A missing or blank amount shows the plain text 0.00. Otherwise, if
                    // splitAmount returns ["12", "50"], the text is pay_rmb, then 12 in the 28
                    // style, then .50.
                    amount = if (it.isBlank()) {
                        "0.00"
                    } else {
                        val amountArr = QRCodeUtils.splitAmount(it)
                        CharsHelper.MultiSpanBuilder()
                            .append(getString(R.string.pay_rmb))
                            .appendAppearance(
                                amountArr[0],
                                ctrip.android.pay.fastpay.R.style.pay_text_28_151515
                            )
                            .append(".${amountArr[1]}")
                            .build()
                    }
                }
                // optString returns "" when mchname is absent, so the merchant is never null.
                merchant = optString("mchname", "")
            }
        } catch (e: JSONException) {
            PayLogUtil.payLogDevTrace(
                "o_pay_qrcode_json_error_payDeatil",
                e.message
            )
        }
        return Pair(amount, merchant)
    }

    private fun showSmsDialog() {
        PayLogUtil.logDevTrace("o_pay_qrcode_showSmsDialog", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG showSmsDialog()")
        val phone = view.getCardInfo((queryResult ?: throw NullPointerException()).cardInfoId)?.mobile
        // Without a phone number only logs are written and no verifier appears, while polling was
        // already stopped by the caller.
        if (phone.isNullOrEmpty()) {
            PayLogUtil.logDevTrace("o_pay_qrcode_phonenull", 0L, requestId, "")
            payFileWritePaymentLog("QRCODE_TAG phone is null")
        } else {
            val payDetail = buildPayDetailText()
            val cardType =
                if (view.getCardInfo((queryResult ?: throw NullPointerException()).cardInfoId)?.cardType == 1) {
                    PaymentCardTypeCategoryEnum.CCD
                } else {
                    PaymentCardTypeCategoryEnum.DC
                }
            val verifyData = QrCodeVerifyFragment.CardVerifyBuilder(2)
                .setPhone(phone)
                .setCardInfoId((queryResult ?: throw NullPointerException()).cardInfoId)
                .setCardTypeCategory(cardType)
                .setPrice(payDetail.first)
                .setMerchant(payDetail.second)
                .setOnConfirmListener(ConfirmListener(MODE_SMS))
                .setOnCancelListener(createCancelListener())
                .build()
            // A new fragment replaces any earlier one; qrCodeDialog keeps a controller from an
            // earlier password flow.
            verifyFragment = QrCodeVerifyFragment()
            verifyFragment?.setViewData(verifyData)
            val fragmentManager = view.getActivity()?.supportFragmentManager
            // The fragment is shown only when the activity still has a fragment manager.
            if (fragmentManager != null) {
                verifyFragment?.show(fragmentManager, QrCodeVerifyFragment.TAG)
            }
        }
    }

    override fun onResume2() {
        // Only logs when a fingerprint verification is active on the controller; no state changes
        // here.
        if (queryResult?.riskType == 2 && qrCodeDialog?.fingerprintActive == true) {
            payFileWritePaymentLog("QRCODE_TAG 311 onPause() use finger")
        }
    }

    override fun onStart() {
        PayLogUtil.logDevTrace("o_pay_qrcode_311_onResume", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG 311 onResume()")
        // The flag is cleared first, so the check runs once per onPause2. If a risk result of type
        // 1 or 2 is current and no verify fragment is visible on return, a new QR code is
        // generated.
        if (resumePending) {
            resumePending = false
            if ((queryResult?.riskType == 2 || queryResult?.riskType == 1)
                && (verifyFragment == null || verifyFragment?.isVisible != true)) {
                PayLogUtil.logDevTrace("o_pay_qrcode_311_onResume_riskgenerateQRCode", 0L, requestId, "")
                payFileWritePaymentLog("QRCODE_TAG 311 onResume() risk generateQRCode()")
                view.generateQRCode(null, false, true)
            }
        }
    }

    override fun onPause2() {
        PayLogUtil.logDevTrace("o_pay_qrcode_311_onStop", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG 311 onStop()")
        // Marks that the page left the foreground so the next onStart re-checks pending risk
        // verification.
        resumePending = true
    }

    override fun onDestroy2() {
        PayLogUtil.logDevTrace("o_pay_qrcode_311_onDestroy", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG 311 onDestroy()")
        // Clearing the flag keeps onStart from regenerating after onDestroy2.
        resumePending = false
    }

    /**
     * Each call makes a new listener; returning true from onCancel follows the leave prompt shown
     * on the cancelled fragment.
     */
    private fun createCancelListener() =
        object : QrCodeVerifyData.OnCancelListener {
            override fun onCancel(fragment: QrCodeVerifyFragment, errorCode: Int): Boolean {
                AlertUtils.showExcute(
                    fragment, "",
                    getString(R.string.pay_qrcode_leave_tip),
                    getString(R.string.pay_qrcode_continue_pay),
                    getString(R.string.pay_qrcode_give_up),
                    "TAG_QRCODE_PAGE_BACK", false, false, false,
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            // Continue reopens the verifier matching riskType as a new dialog or
                            // fragment instance.
                            dispatchRiskType()
                        }
                    },
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            QRCodeScanHistory.scanCodeHistory.clear()
                            view.generateQRCode(null, true)
                            // Give-up clears the scan history, regenerates with the same arguments
                            // as the code 3 and 4 give-up buttons and resets retryMode.
                            retryMode = false
                        }
                    })
                return true
            }
        }
}

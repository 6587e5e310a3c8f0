/*
 * Runs a QR-code payment page by requesting a code from UnionPayQRCodeService and showing it in a
 * full-screen QRCodePagePresenter view. While the code is shown, a 59-second timer regenerates it
 * and a 2-second timer polls for the payment result through QrCodeQueryPresenter. Every request
 * refills the single qrResponse model, and QRCodeCallback then either shows the code or branches
 * on qrResponse.resultCode to an error view, a verify alert or another page. Cached device
 * information must exist before a request is sent, so generateQRCode fetches it first and
 * re-enters itself from the device callback. Host lifecycle calls stop and restart the timers,
 * screen brightness and secure flag, and flows that leave the page return through one-shot
 * NewIntentListener callbacks registered on the host.
 */
package ctrip.android.pay.qrcode.presenter

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.callback2.NewIntentListener
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.server.model.ScanCodeInfoModel
import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.JSONs
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.qrcode.api.UnionPayQRCodeService
import ctrip.android.pay.qrcode.callback.CardSelectionCallback
import ctrip.android.pay.qrcode.callback.DeviceInfoCallback
import ctrip.android.pay.qrcode.callback.QRCodeFullViewCallback
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.helper.QRCodeUtils
import ctrip.android.pay.qrcode.helper.QrCodeUrls
import ctrip.android.pay.qrcode.helper.findCardByInfoId
import ctrip.android.pay.qrcode.helper.findCardByRecordId
import ctrip.android.pay.qrcode.helper.openBindCardListPage
import ctrip.android.pay.qrcode.helper.openH5WithParams
import ctrip.android.pay.qrcode.helper.openH5WithQueryList
import ctrip.android.pay.qrcode.helper.openSetPasswordPage
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDiscountModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeStyleModel
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.model.viewmodel.SwitchInfo
import ctrip.android.pay.qrcode.presenter.contract.QRCodeView2
import ctrip.android.pay.qrcode.verify.QrCodeVerifyController
import ctrip.android.pay.qrcode.view.QRCodeErrorView
import ctrip.android.pay.qrcode.view.host.QRPageHost
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.business.config.CtripConfig
import ctrip.foundation.util.CTBrightnessUtil
import ctrip.foundation.util.NetworkStateUtil
import java.util.concurrent.atomic.AtomicInteger

/**
 * Core presenter that orchestrates QR Code payment.
 * Bridges between API layer and UI layer.
 */
class QRCodePresenter(
    private val mQRPageView: QRPageHost,
    private val requestId: String,
    private val fromType: String?,
    private val source: String?
) : QRCodeFullViewCallback, QRCodeView2 {

    // UI components
    private var qrCodeDialog: QrCodeVerifyController? = null     // 验证对话框
    private var qrCodeView: QRCodePagePresenter? = null       // 全屏二维码视图

    // Timers and loops
    private var refreshTimer: QrCodeRefreshPresenter? = null
    /**
     * Created once, in showQRCodeViewInternal, with a 2000 ms period; it is started only when a
     * successful generation asks for polling, and its callback creates paymentLoop on the first
     * tick.
     */
    private var pollTimer: QrCodeRefreshPresenter? = null
    /**
     * Built lazily from the poll timer's callback and given pollTimer itself, so it exists only
     * after polling has fired at least once.
     */
    private var paymentLoop: QrCodeQueryPresenter? = null
    /**
     * Built only for result code 8 and then reused for later code-8 failures; it also receives
     * onStart and onDestroy2.
     */
    private var dialogPresenter: CardExpiredPresenter? = null

    // State management
    private var needRefreshOnResume = false  // 是否需要在恢复时刷新
    /**
     * Set by the set-password listener; onStart closes the activity on result code 6 only while
     * this is still false.
     */
    private var isNewIntentReceived = false  // 是否收到新Intent
    /**
     * Read from the bind-card return intent and kept afterwards; while true, openBindCard
     * regenerates the code instead of opening the bind page again.
     */
    private var isMidwayBack = false         // 是否中途返回
    /**
     * Written from qrResponse.status after each successful generation and read back through
     * getPayStatus.
     */
    private var pageState = 0                // 页面状态

    // Data
    private val qrResponse: GenerateQRResponseModel = GenerateQRResponseModel()
    private val requestCounter = AtomicInteger(0)

    companion object {
        // Held in the companion, so it is shared by every presenter in the process; until it is
        // set, generateQRCode fetches it instead of sending a request.
        private var payDeviceInfo: PayDeviceInformationModel? = null
    }

    /**
     * The verify controller's flag is true only when the stored touch-pay status is 0; result code
     * 23 sets that status to 1, which changes this flag for presenters created later.
     */
    init {
        qrCodeDialog = QrCodeVerifyController(
            mQRPageView.getHostActivity() as FragmentActivity?,
            QRCodeDataHolder.sTouchPayInfo?.touchPayStatus == 0
        )
        qrCodeDialog?.setVerifyMode(2)
        qrCodeDialog?.setOnConfirmListener(ConfirmListener(1))
        qrCodeDialog?.setOnCancelListener(createVerifyCancelListener())
    }

    /**
     * optType is copied into the request: handleIntent uses 1 after a password or fingerprint
     * check and 3 when the saved result code is 4. The verify fragment is dismissed in
     * QRCodeCallback.onSucceed.
     */
    inner class ConfirmListener(private val optType: Int) : QrCodeVerifyData.OnConfirmListener {
        override fun onConfirm(fragment: QrCodeVerifyFragment?, pwd: String?): Boolean {
            val param = getGenerateQRRequestModel()
            // A blank password means a fingerprint confirm. Fingerprint is turned off and the encoded
            // touch-pay token is sent in place of a password.
            if (pwd.isNullOrBlank()) {
                // Fingerprint is switched off before the token is read, so the same confirmation
                // cannot trigger a second fingerprint request.
                qrCodeDialog?.fingerprintActive = false
                val encodedToken = FingerSecurityUtil.getEncodedToken(
                    QRCodeDataHolder.sTouchPayInfo?.payToken
                )
                param.passportInformationModel.touchPayInfoModel.token = encodedToken
            } else {
                param.passportInformationModel.password = pwd
            }
            param.optType = optType
            generateQRCode(param, true)
            return false
        }
    }

    // region Public Interface Methods

    override fun setStatus(status: Int) {
        pageState = status
    }

    override fun getPayStatus(): Int = pageState

    /**
     * Steps run in this order: clear the response, return without a host activity, show the
     * network error view when offline, fetch device info and return when it is missing, then send.
     * The third argument shadows the field of the same name; it travels through QRCodeCallback
     * into showQRCodeViewInternal, where it decides whether polling starts.
     */
    override fun generateQRCode(param: GenerateQRRequestModel?, fromSwitch: Boolean, needRefreshOnResume: Boolean) {
        // Cleared before any early return, so while offline or waiting for device info the
        // handlers see an empty response, not the previous one.
        qrResponse.clean()

        if (getActivity() == null) return

        if (!NetworkStateUtil.checkNetworkState()) {
            refreshQRCode()
            return
        }

        // The device callback stores the result and calls back into generateQRCode with a fresh
        // request, so the caller's param is not reused on that path.
        if (payDeviceInfo == null) {
            QRCodeUtils.fetchDeviceInfo(createDeviceCallback())
            return
        }

        // Generate QR code
        PayLogUtil.logDevTrace("o_pay_qrcode_generateQRCode", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG generateQRCode()")

        val requestModel = param ?: getGenerateQRRequestModel()
        val callback = QRCodeCallback(requestModel, needRefreshOnResume)

        // The activity's fragment manager is handed to the service only for fromSwitch calls; the
        // refresh timer passes false, so its requests get none.
        var fragmentManager: FragmentManager? = null
        if (fromSwitch) {
            fragmentManager = getActivity()?.getSupportFragmentManager()
        }
        UnionPayQRCodeService.generateQRCode(requestModel, qrResponse, callback, fragmentManager)
    }

    /**
     * fromSwitch adds the card record id saved by the last successful generation; device info
     * comes from the shared companion field and is null before the first fetch completes.
     */
    override fun getGenerateQRRequestModel(fromSwitch: Boolean): GenerateQRRequestModel {
        val param = GenerateQRRequestModel().apply {
            requestId = this@QRCodePresenter.requestId
            if (fromSwitch) {
                cardRecordID = QRCodeUtils.getString2("CARD_RECORD_ID_KEY")
            }
            passportInformationModel.touchPayInfoModel.deviceInfoModel = payDeviceInfo
        }
        return param
    }

    override fun onConfigChanged(newConfig: Configuration?) {
        qrCodeView?.dismissFullView(true)
    }

    /**
     * Returns true only for intents that carry JOB_PARAMS_OPENING_PROCESS. The page is hidden
     * until updateView or a successful generation makes it visible again, and while it stays
     * hidden, cancelling verification closes the activity. Any other intent resets
     * QRCodeDataHolder and returns false.
     */
    override fun handleIntent(intent: Intent?): Boolean {
        val hasFoundation = intent?.getBooleanExtra("JOB_PARAMS_OPENING_PROCESS", false) ?: false
        val pwd = intent?.getStringExtra("TRANSFER_PASSWORD")

        if (hasFoundation) {
            setPageVisibilityInternal(View.GONE)
            val needJobHandle = intent?.getBooleanExtra("JOB_PARAMS_PWD_OR_FINGER_VERIFIED", false) ?: false
            // A blank or null password from the intent makes ConfirmListener send the encoded
            // touch-pay token instead of a password.
            if (needJobHandle) {
                qrCodeDialog?.watchFingerprintChange()
                ConfirmListener(1).onConfirm(null, pwd)
            } else if (QRCodeDataHolder.sResultCode == 4) {
                ConfirmListener(3).onConfirm(null, pwd)
            } else {
                // No saved card record id is added here; only the password from the intent goes
                // into the request.
                val param = getGenerateQRRequestModel(false).apply {
                    passportInformationModel.password = pwd
                }
                generateQRCode(param, true)
            }
            return true
        } else {
            QRCodeDataHolder.init()
        }
        return false
    }

    /**
     * Parses the discountTip JSON into discount models and returns null when parsing yields null.
     * Each icon name is rewritten into a full URL, so an icon "a" with app id 7 becomes the bank
     * icon base URL followed by common/a_7.png.
     */
    override fun getDiscounts(): MutableList<QRCodeDiscountModel>? {
        val switchDiscountsJson = qrResponse.discountTip
        val discounts: MutableList<QRCodeDiscountModel> = JSONs.parseArray(
            switchDiscountsJson ?: "", QRCodeDiscountModel::class.java
        ) as MutableList<QRCodeDiscountModel>? ?: return null

        for (discount in discounts) {
            val iconBaseUrl = qrResponse.payTypeInfoModel?.bankIconUrl
            val suffix = discount.icon
            val appId = CtripConfig.APP_ID
            val icon = String.format("common/%s_%s.png", suffix, appId)
            discount.icon = iconBaseUrl + icon
        }
        return discounts
    }

    override fun getSwitchInfo(): SwitchInfo? = qrResponse.switchInfo

    /**
     * Looks up the card saved under CARD_RECORD_ID_KEY in the current response's card list and
     * returns its cardInfoId, or null when no card matches.
     */
    override fun getQRCodeUrl(): String? {
        val recordId = QRCodeUtils.getString2("CARD_RECORD_ID_KEY")
        val card = findCardByRecordId(qrResponse.payTypeInfoModel?.bankCardList, recordId)
        return card?.cardInfoId
    }

    /**
     * While the QR page is showing, this restores the secure flag, the brightness and both loops,
     * and regenerates once if a pause left a refresh pending. Otherwise, a last result of 6 with
     * no new intent since then closes the activity.
     */
    override fun onStart() {
        if (getActivity() == null) return

        if (isQRCodeViewVisible()) {
            PayLogUtil.logDevTrace("o_pay_qrcode_onResume_showing", 0L, requestId, "")
            payFileWritePaymentLog("QRCODE_TAG 309 onResume()--showing")

            qrCodeView?.addSecureFlag()
            CTBrightnessUtil.setScreenBrightnessForCRN(mQRPageView.getHostActivity()!!)

            paymentLoop?.onStart()
            qrCodeView?.onStart()

            if (needRefreshOnResume) {
                // The flag is cleared before generating so that a second onStart without a pause
                // does not send another request.
                needRefreshOnResume = false
                generateQRCode()
            }
        } else if (qrResponse.resultCode == 6 && !isNewIntentReceived) {
            PayLogUtil.logDevTrace("o_pay_qrcode_onResume_userback", 0L, requestId, "")
            payFileWritePaymentLog("QRCODE_TAG 309 onResume()--user back")
            getActivity()?.finishCurrentActivity()
        }

        dialogPresenter?.onStart()
    }

    /**
     * Stops only the refresh timer; the poll timer and the query loop keep running.
     */
    override fun dismissView() {
        PayLogUtil.logDevTrace("o_pay_qrcode_309_stopRefreshLoop", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG 309 stopRefreshLoop()")
        refreshTimer?.stop()
    }

    /**
     * Stops both timers; paymentLoop is not stopped here and keeps its own state.
     */
    override fun refreshView() {
        PayLogUtil.logDevTrace("o_pay_qrcode_309_stopLoops", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG 309 stopLoops()")
        refreshTimer?.stop()
        pollTimer?.stop()
    }

    /**
     * When the QR page is showing, this reverses what onStart applied: it notifies the query loop,
     * resets the brightness and clears the secure flag.
     */
    override fun onResume2() {
        if (getActivity() != null && isQRCodeViewVisible()) {
            PayLogUtil.logDevTrace("o_pay_qrcode_309_onPause_showing", 0L, requestId, "")
            payFileWritePaymentLog("QRCODE_TAG 309 onPause()--showing")
            paymentLoop?.onResume2()
            CTBrightnessUtil.resetScreenBrightness(mQRPageView.getHostActivity()!!)
            qrCodeView?.clearSecureFlag()
        }
    }

    override fun onPause2() {
        PayLogUtil.logDevTrace("o_pay_qrcode_309_onStop", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG 309 onStop()")
        // Makes the next onStart regenerate the code, because the refresh timer is stopped during
        // the pause.
        needRefreshOnResume = true
        refreshView()
    }

    override fun onDestroy2() {
        PayLogUtil.logDevTrace("o_pay_qrcode_309_onDestory", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG 309 onDestroy()")
        // Cleared first so that nothing regenerates after destruction; the helper fields are not
        // set to null.
        needRefreshOnResume = false

        paymentLoop?.onDestroy2()
        qrCodeView?.onDestroy2()
        refreshTimer?.onDestroy2()
        pollTimer?.onDestroy2()
        dialogPresenter?.onDestroy2()
    }

    /**
     * Removes the bank-list and verify fragments, shows the page, installs the view and closes
     * open H5 activities, in that order. If the installed view is not the tagged QR page, the
     * timers stop, the full view is dismissed and the secure flag is cleared.
     */
    override fun updateView(view: View, showButton: Boolean, styleModel: QRCodeStyleModel) {
        PayLogUtil.logDevTrace("o_pay_qrcode_updateView", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG call updateView()")

        removeFragments()
        setPageVisibilityInternal(View.VISIBLE)
        mQRPageView.updateView(view, styleModel)
        QRCodeDataHolder.removeAllH5Activity()

        if (!isQRCodeViewVisible()) {
            stopAllLoops()
            qrCodeView?.dismissFullView()
            qrCodeView?.clearSecureFlag()
        }

        mQRPageView.setTitleRightButtonShow(showButton)
    }

    /**
     * Shows the network error view with the title button hidden; its retry button regenerates with
     * fromSwitch true.
     */
    override fun refreshQRCode() {
        if (mQRPageView.getHostActivity() == null) return

        val errorView = QRCodeErrorView(mQRPageView.getHostActivity()!!).apply {
            setImageView(R.drawable.pay_qrcode_tip)
            setTitle(R.string.pay_foundation_network_unavailable)
            setContent(R.string.pay_network_retry)
            setSingleButton(R.string.pay_retry) { generateQRCode(null, true) }
        }
        updateView(errorView, false)
    }

    override fun getCardInfo(cardInfoId: String): QRCardInfoModel? {
        return findCardByInfoId(qrResponse.payTypeInfoModel?.bankCardList, cardInfoId)
    }

    override fun getActivity(): CtripBaseActivity? = mQRPageView.getHostActivity()

    // endregion

    // region Request Callback

    inner class QRCodeCallback(
        private val requestModel: GenerateQRRequestModel,
        private val isRebind: Boolean
    ) : PaySOTPCallback<GenerateUnionPayQRCodeResponse> {

        // Saves the opened flag and the default card record id, which
        // getGenerateQRRequestModel(true) and getQRCodeUrl read later. A scan-history record pairs
        // the scanCodeId with the default card's cardInfoId and is added only when that card is
        // found. The code is then shown, with polling when isRebind is true.
        override fun onSucceed(response: GenerateUnionPayQRCodeResponse) {
            PayLogUtil.logDevTrace(
                "o_pay_qrcode_309_success", 0L, requestId, ""
            )
            payFileWritePaymentLog("QRCODE_TAG 309 bussinessSuccess()")

            // Dismisses the verify dialog before the activity check, so it closes even when the
            // host activity is gone.
            qrCodeDialog?.verifyFragment?.dismissAllowingStateLoss()

            if (getActivity() != null) {
                QRCodeUtils.saveInteger("QRCODE_ISOPEND", 1)
                QRCodeUtils.saveString(
                    "CARD_RECORD_ID_KEY",
                    qrResponse.payTypeInfoModel?.defaultCardRecordID
                )
                val cardList = qrResponse.payTypeInfoModel?.bankCardList
                val defaultRecordId = qrResponse.payTypeInfoModel?.defaultCardRecordID
                val card = findCardByRecordId(cardList, defaultRecordId)

                if (card != null) {
                    val scanCodeRecord = ScanCodeInfoModel()
                    scanCodeRecord.scanCodeId = qrResponse.scanCodeId
                    scanCodeRecord.cardInfoId = card.cardInfoId
                    QRCodeUtils.addScanCodeHistory(scanCodeRecord)
                }
                this@QRCodePresenter.setStatus(qrResponse.status)

                setPageVisibilityInternal(View.VISIBLE)
                showQRCodeViewInternal(isRebind)
            }
        }

        // The opened flag is reset even without an activity, but the failure views need one.
        override fun onFailed(error: SOTPClient.SOTPError?) {
            QRCodeUtils.saveInteger("QRCODE_ISOPEND", 0)
            if (getActivity() != null) {
                handleGenerateFailure()
            }
        }
    }

    // endregion

    // region Private Methods

    private fun createDeviceCallback(): DeviceInfoCallback {
        // Stores the fetched device info, which may be null, and starts a new generation with
        // fromSwitch true.
        return object : DeviceInfoCallback {
            override fun onDeviceInformation(deviceInfo: PayDeviceInformationModel?) {
                payDeviceInfo = deviceInfo
                generateQRCode(getGenerateQRRequestModel(), true)
            }
        }
    }

    private fun createCardListCallback(): CardSelectionCallback {
        return object : CardSelectionCallback {
            /**
             * The bind action goes through openBindCard, so a midway-back state regenerates the
             * code instead of opening the bind flow.
             */
            override fun onCardSelected() {
                PayLogUtil.logAction("c_pay_qrcode_cardList_bind", 0L, requestId, "")
                openBindCard()
            }

            override fun onCardInfo(card: QRCardInfoModel) {
                // The card argument is not used; a default request is built and sent.
                generateQRCode(getGenerateQRRequestModel(), true)
            }
        }
    }

    /**
     * A one-shot listener that removes itself on the first new intent and regenerates only when
     * BUSINESS_CODE equals "19102". Setting isNewIntentReceived stops onStart from closing the
     * activity for result code 6.
     */
    private fun createNewIntentListener(): NewIntentListener {
        return object : NewIntentListener {
            override fun onNewIntent(intent: Intent?) {
                isNewIntentReceived = true
                mQRPageView.removeNewIntentListener(this)
                val businessCode = intent?.getStringExtra("BUSINESS_CODE")
                if (businessCode == "19102") {
                    generateQRCode(getGenerateQRRequestModel(), true)
                }
            }
        }
    }

    /**
     * Also one-shot. It clears the pending resume refresh so that onStart does not send a second
     * request. When the code matches, it records the midway-back flag and regenerates with the
     * returned password unless that flag is set.
     */
    private fun createBindCardListener(expectedCode: String): NewIntentListener {
        return object : NewIntentListener {
            override fun onNewIntent(intent: Intent?) {
                PayLogUtil.payLogDevTrace("o_pay_gen_qr_code_after_binding_card")
                needRefreshOnResume = false
                mQRPageView.removeNewIntentListener(this)
                val businessCode = intent?.getStringExtra("BUSINESS_CODE")
                if (businessCode == expectedCode) {
                    val pwd = intent!!.getStringExtra("TRANSFER_PASSWORD")
                    isMidwayBack = intent.getBooleanExtra("IS_MIDWAY_BACK", false)
                    if (!isMidwayBack) {
                        val param = getGenerateQRRequestModel(false)
                        param.passportInformationModel.password = pwd
                        generateQRCode(param, true)
                    }
                }
            }
        }
    }

    /**
     * Closes the activity and saves state only when the page view is hidden, as handleIntent
     * leaves it; it always returns true.
     */
    private fun createVerifyCancelListener(): QrCodeVerifyData.OnCancelListener {
        return object : QrCodeVerifyData.OnCancelListener {
            override fun onCancel(fragment: QrCodeVerifyFragment, from: Int): Boolean {
                val view = mQRPageView.getQRPageView()
                if (view != null && view.visibility == View.GONE) {
                    finishAndSaveState()
                }
                return true
            }
        }
    }

    /**
     * Rebinding calls openBindCard(true), which opens the bind-card H5 page with the default card
     * record id unless the previous bind ended midway.
     */
    private fun createRebindCallback(): CtripDialogHandleEvent {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                PayLogUtil.logAction("c_pay_qrcode_rebind", 0L, requestId, "")
                openBindCard(true)
            }
        }
    }

    private fun createScreenShotCallback(): CtripDialogHandleEvent {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                // Does nothing unless the QR page is the current view, so a screenshot taken over
                // an error view is ignored.
                if (mQRPageView.getHostActivity() == null || !isQRCodeViewVisible()) return

                // The full view is dismissed before the tip replaces the page; updateView then
                // stops the timers because the tip is not the QR page.
                qrCodeView?.dismissFullView()

                val errorView = QRCodeErrorView(mQRPageView.getHostActivity()!!).apply {
                    setImageView(R.drawable.pay_qrcode_tip)
                    setTitleHide()
                    setContent(R.string.pay_qrcode_screen_shot_tip, R.style.pay_16_333333)
                    setContentTopMargin(getDimensionPixelOffset(R.dimen.DP_26))
                    setSingleButton(ctrip.android.pay.business.R.string.pay_yes_i_know) {
                        generateQRCode(null, true)
                    }
                }
                updateView(errorView, true)
            }
        }
    }

    /**
     * Writes the visibility only when it differs from the current value; when the host has no page
     * view, the call does nothing.
     */
    private fun setPageVisibilityInternal(visibility: Int) {
        if (mQRPageView.getQRPageView() == null || mQRPageView.getQRPageView()?.visibility != visibility) {
            mQRPageView.getQRPageView()?.visibility = visibility
        }
    }

    /**
     * The first time (when the QR page is not current), this builds the page and installs it. It
     * turns on the secure flag and brightness and creates the poll timer once. When the page is
     * already showing, only the overlay fragments are removed. In both cases the code is redrawn
     * from qrResponse and the refresh timer is restarted.
     */
    private fun showQRCodeViewInternal(needPoll: Boolean) {
        PayLogUtil.logDevTrace("o_pay_qrcode_showQRCodeView", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG call showQRCodeView()")

        if (!isQRCodeViewVisible()) {
            PayLogUtil.logDevTrace("o_pay_qrcode_showQRCodeViewNot", 0L, requestId, "")
            payFileWritePaymentLog("QRCODE_TAG showQRCodeView() not show qrcode")

            qrCodeView = QRCodePagePresenter(
                mQRPageView.getHostActivity()!!,
                createCardListCallback(),
                createScreenShotCallback()
            )
            qrCodeView?.buildView()?.let { view ->
                view.setTag(R.id.pay_qrcode_page_id)
                updateView(view, true)
                qrCodeView?.addSecureFlag()
                CTBrightnessUtil.setScreenBrightnessForCRN(mQRPageView.getHostActivity()!!)

                if (pollTimer == null) {
                    pollTimer = QrCodeRefreshPresenter(
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                if (paymentLoop == null) {
                                    paymentLoop = QrCodeQueryPresenter(
                                        this@QRCodePresenter,
                                        payDeviceInfo!!,
                                        requestId,
                                        pollTimer!!
                                    )
                                }
                                // Each 2000 ms tick queries the payment result through the same
                                // query presenter, which also holds the poll timer.
                                paymentLoop?.queryQRPayResult2()
                            }
                        },
                        (2 * 1000).toLong()
                    )
                }
            }
        } else {
            removeFragments()
        }

        qrCodeView?.updateQrCode(qrResponse)
        // Restarted after every successful generation, so the 59000 ms countdown runs from the
        // newest code.
        startRefreshTimer()

        // Polling is started only on this path; a refresh-timer generation passes the default
        // third argument through QRCodeCallback.
        if (needPoll) {
            pollTimer?.start()
        }
    }

    /**
     * Stores request id, source, type and result code in QRCodeDataHolder; handleIntent later
     * reads sResultCode to pick the opt type.
     */
    private fun finishAndSaveState() {
        getActivity()?.finishCurrentActivity()
        QRCodeDataHolder.sRequestId = requestId
        QRCodeDataHolder.sSource = source
        QRCodeDataHolder.sType = fromType
        QRCodeDataHolder.sResultCode = qrResponse.resultCode
    }

    private fun handleGenerateFailure() {
        PayLogUtil.logDevTrace(
            "o_pay_qrcode_309_fail", 0L, requestId, "",
            " rc=${qrResponse.resultCode}"
        )
        payFileWritePaymentLog("QRCODE_TAG 309 generateQRCodeFail()--resultCode${qrResponse.resultCode}")

        // Code 1 shows the invalid view, codes 2 to 5 open the H5 guide and finish, 6 opens the
        // set-password page and waits for its intent, 7 shows a risk alert, and 8 shows the
        // expired-card view. Codes 21 to 23 raise alerts on the verify dialog, and any other code
        // shows the network error view.
        when (qrResponse.resultCode) {
            1 -> showInvalidQRCode()
            2, 3, 4, 5 -> openH5Page()
            6 -> {
                openSetPasswordPage(mQRPageView.getHostActivity() as Context?)
                mQRPageView.setNewIntentListener(createNewIntentListener())
            }
            7 -> showRiskAlert()
            8 -> {
                if (dialogPresenter == null) {
                    dialogPresenter = CardExpiredPresenter(
                        mQRPageView.getHostActivity()!!, qrResponse,
                        createRebindCallback(),
                        createCardListCallback()
                    )
                }
                dialogPresenter?.createView()?.let { view ->
                    updateView(view, true)
                }
            }
            21 -> qrCodeDialog?.showPasswordLockedAlert(qrResponse.resultMsg)
            22 -> qrCodeDialog?.showResetPasswordAlert(qrResponse.resultMsg)
            23 -> {
                // Marks touch pay as unavailable; QRCodeDataHolder keeps this value beyond the
                // current request.
                QRCodeDataHolder.sTouchPayInfo?.touchPayStatus = 1
                qrCodeDialog?.showFingerprintError()
            }
            else -> refreshQRCode()
        }
    }

    private fun showInvalidQRCode() {
        // Relies on onFailed having checked that the host activity exists before dispatching here.
        val errorView = QRCodeErrorView(getActivity()!!).apply {
            setImageView(R.drawable.pay_qrcode_invalid)
            setTitle(R.string.pay_qrcode_invalid_title)
            setContent(R.string.pay_qrcode_invalid_content)
            setSingleButton(R.string.pay_qrcode_refresh_btn) { generateQRCode(null, true) }
        }
        updateView(errorView, true)
    }

    /**
     * The only button finishes and recycles the host, so this failure never regenerates the code.
     */
    private fun showRiskAlert() {
        val errorView = QRCodeErrorView(mQRPageView.getHostActivity()!!).apply {
            setImageView(R.drawable.pay_qrcode_tip)
            setTitle(R.string.pay_qrcode_risk_tip)
            setContentHide()
            setSingleButton(ctrip.android.pay.business.R.string.pay_yes_i_know) {
                this@QRCodePresenter.mQRPageView.finishAndRecycle()
            }
        }
        updateView(errorView, true)
    }

    /**
     * Closes earlier H5 activities, opens the guide URL with fixed and caller-supplied query
     * pairs, then finishes. A null type or source is sent as an empty string.
     */
    private fun openH5Page() {
        mQRPageView.logPageToFirst("pay_qrcode_open")
        QRCodeDataHolder.removeAllH5Activity()
        openH5WithQueryList(
            getActivity() as Context?,
            QrCodeUrls.getGuideUrl(),
            arrayListOf<Pair<String, String>>().apply {
                add(Pair("paymchid", "9916"))
                add(Pair("wsource", "11"))
                add(Pair("type", fromType ?: ""))
                add(Pair("from", "backtolastpage"))
                add(Pair("source", source ?: ""))
            }
        )
        // The saved result code (2 to 5) is what a later handleIntent compares against 4.
        finishAndSaveState()
    }

    /**
     * A midway-back state regenerates the code directly. Otherwise rebinding opens the bind-card
     * H5 page for the default card, a plain bind opens the card list, and both wait for
     * BUSINESS_CODE "19101".
     */
    private fun openBindCard(isRebind: Boolean = false) {
        if (isMidwayBack) {
            generateQRCode(getGenerateQRRequestModel(), true)
        } else {
            if (isRebind) {
                openH5WithParams(
                    getActivity() as Context?,
                    QrCodeUrls.getBindCardUrl(),
                    "&cardid=${qrResponse.payTypeInfoModel?.defaultCardRecordID}",
                    true
                )
            } else {
                openBindCardListPage(getActivity() as Context?)
            }
            mQRPageView.setNewIntentListener(createBindCardListener("19101"))
        }
    }

    /**
     * The timer is created once with a 59000 ms period and is started again on every call. Its
     * callback regenerates with fromSwitch false, so no fragment manager reaches the service.
     */
    private fun startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = QrCodeRefreshPresenter(
                object : CtripDialogHandleEvent {
                    override fun callBack() {
                        generateQRCode(getGenerateQRRequestModel(), false)
                    }
                },
                59000L
            )
        }
        refreshTimer?.start()
    }

    /**
     * Both fragments are removed by tag from the host's support fragment manager; without a host
     * activity nothing happens.
     */
    private fun removeFragments() {
        if (mQRPageView.getHostActivity() == null) return

        PayLogUtil.logDevTrace("o_pay_qrcode_removeFragments", 0L, requestId, "")
        payFileWritePaymentLog("QRCODE_TAG call removeFragments()")
        CtripFragmentExchangeController.removeFragment(
            mQRPageView.getHostActivity()!!.supportFragmentManager,
            "TAG_QRCODE_BANK_LIST_DIALOG"
        )
        CtripFragmentExchangeController.removeFragment(
            mQRPageView.getHostActivity()!!.supportFragmentManager,
            QrCodeVerifyFragment.TAG
        )
    }

    /**
     * Brightness is reset before the timers stop; resetBrightness acts only while the QR page is
     * still current.
     */
    private fun stopAllLoops() {
        resetBrightness()
        refreshView()
    }

    private fun resetBrightness() {
        if (getActivity() != null && isQRCodeViewVisible()) {
            CTBrightnessUtil.resetScreenBrightness(mQRPageView.getHostActivity()!!)
        }
    }

    /**
     * True only when the host's current view tag equals the page id set in showQRCodeViewInternal;
     * a null tag counts as not showing.
     */
    private fun isQRCodeViewVisible(): Boolean {
        val currentViewTag = mQRPageView.getCurrentViewTag()
        return currentViewTag != null && R.id.pay_qrcode_page_id == currentViewTag
    }

    // endregion
}

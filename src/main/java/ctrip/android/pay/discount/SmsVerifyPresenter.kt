/*
 * Drives the SMS one-time-code step of a card payment. It wires the host screen's OK, resend and
 * change-phone controls, sends the entered code through a CreditCardVerifyPresenter that is built
 * once and reused, and requests each new code through a CardVerifyPresenter created on every
 * resend. Both child presenters report back through the two callback objects held in fields, which
 * reset the resend button, the shared CountdownClocks timer and the sendingSms flag. The selected
 * card's referenceID links the steps: a blank value makes updateVerifyController set sendingSms
 * and makes resumeCountdown take the posted-task branch. onAttach syncs the phone number before
 * the views read it, and detachView releases both child presenters.
 */
package ctrip.android.pay.discount

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.bankcard.callback.CardSelectionListener
import ctrip.android.pay.bankcard.helper.BankCardHelper
import ctrip.android.pay.bankcard.presenter.BindIdCardPresenter
import ctrip.android.pay.business.bankcard.listener.BankCardViewCallback
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.common.util.CountdownClocks
import ctrip.android.pay.business.image.VerifyDialogLauncher
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyCallback
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyHost
import ctrip.android.pay.business.risk.verify.sms.SmsButton
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.cardverify.CreditCardVerifyPresenter
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.service.UsedCardSecondResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.light.R
import ctrip.android.pay.fastpay.R as FastPayR
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.utils.VerifyFragmentUtils
import ctrip.android.pay.view.utils.hideFragments
import ctrip.android.pay.view.utils.removeAllHomeFragments
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.NetworkStateUtil
import java.util.concurrent.TimeUnit

/**
 * Both constructor arguments may be null; every step that needs them checks first and otherwise
 * does nothing, so a presenter without a page model only wires the buttons.
 */
class SmsVerifyPresenter(cacheBean: PaymentState?, pageModel: CreditCardViewPageModel?) :
    CommonPresenter<SecondaryVerifyHost>(), ResetCallback {
    /**
     * Kept public so other code can read the same payment state that is logged and updated on
     * submit.
     */
    val cacheBean: PaymentState?
    private val pageModel: CreditCardViewPageModel?
    private var cardSelectHelper: BindIdCardPresenter? = null
    /**
     * Built on the first submit and reused afterwards; its sendingSms flag is toggled by
     * updateVerifyController, showLoading and onReset.
     */
    private var verifyController: CreditCardVerifyPresenter? = null
    /**
     * Replaced by a new instance on every resend, so only the latest one is detached in
     * detachView.
     */
    private var presenter: CardVerifyPresenter? = null
    /**
     * Callbacks for the resend presenter; they turn its loading and error events into
     * resend-button, countdown and input-field changes on this screen.
     */
    private val smsCallbacks = object : BankCardViewCallback {
        override fun onBankError(title: String?, content: String?) {
            var fragmentManager: FragmentManager? = null
            // The error dialog reuses the host's own dialog event, so closing it follows the
            // host's handling.
            val callback = view?.callback()?.getErrorDialogEvent()
            VerifyDialogLauncher.showDialog(
                view?.fragment?.activity,
                title,
                content, callback, LogTraceViewModel(
                    this@SmsVerifyPresenter.cacheBean?.orderInfo?.orderID,
                    this@SmsVerifyPresenter.cacheBean?.requestID,
                    this@SmsVerifyPresenter.cacheBean?.businessType
                )
            )
            if (view?.fragment != null) {
                fragmentManager = view?.fragment?.fragmentManager
            }
            // Runs right after the dialog is shown; when the host has no fragment the manager
            // stays null and is passed as such.
            removeAllHomeFragments(fragmentManager)
        }

        // Despite the name, this is where a successful send starts the visible countdown and the
        // shared clock, and it clears sendingSms so the next submit is not treated as still
        // waiting for a send.
        override fun showLoading() {
            view?.smsLoading(false)
            view?.contentView?.flSmsView?.startCountdown(false)
            if (verifyController != null) {
                verifyController!!.sendingSms = false
            }
            CountdownClocks.start()
        }

        override fun hideLoading() {
            // Same as refresh, so a finished request restores the button label and stops the
            // shared clock.
            refresh()
        }

        override fun onBackPressed() {}
        override fun setLoading(isLoading: Boolean) {
            // The typed code is cleared on every call; only a true value also clears referenceID
            // through onReset, forcing the next submit to count as a fresh send.
            view?.contentView?.inputAgency?.setText("")
            if (isLoading) {
                onReset()
            }
        }

        override fun showDiscountAlert(
            couponTip: CharSequence?,
            currentDiscountData: ArrayList<PDiscountInformationModel>?,
            covertPrice: Int?
        ) {
            val fragmentManager = view?.fragment?.fragmentManager
            // Screens are hidden before the host shows the discount alert over them.
            hideFragments(fragmentManager)
            view?.callback()?.onDiscountAlert(couponTip, currentDiscountData, covertPrice)
        }

        override fun getContext(): Context {
            // Throws if there is no attached fragment with a context, so this may only be called
            // while the screen is shown.
            return view?.fragment?.context!!
        }

        override fun refresh() {
            // Restores the "get code again" label, drops the button's loading state, resets its
            // countdown and cancels the shared clock, leaving a retry possible right away.
            resetVerifyCodeButton(true)
            view?.contentView?.flSmsView?.reset()
            CountdownClocks.cancel()
        }

    }
    /**
     * Callbacks for the code-submit presenter; each one just forwards to the host callback or
     * returns the host fragment.
     */
    private val controllerCallbacks = object : CreditCardVerifyPresenter.CreditCardVerifyView {
        override fun getSmsView(): SecondaryVerifyCallback? {
            return view?.callback()
        }

        override fun getFragment(): Fragment? {
            return view?.fragment
        }

        override fun setCardVerifying(isVerifying: Boolean) {
            view?.callback()?.onVerifying(isVerifying)
        }

        override fun resetVerify() {
            view?.callback()?.onResetVerify()
        }
    }

    init {
        this.cacheBean = cacheBean
        this.pageModel = pageModel
    }

    /**
     * Only the label is reset by default; a true argument also ends the SMS loading indicator, as
     * refresh and onCancel need.
     */
    private fun resetVerifyCodeButton(resetLoading: Boolean = false) {
        view?.contentView?.flSmsView?.setText(getString(R.string.pay_re_get_verify_code))
        if (resetLoading) {
            view?.smsLoading(false)
        }
    }

    /**
     * Logs the page view, switches the title bar to a close icon with the back icon hidden, then
     * prepares the phone number and the views.
     */
    override fun onAttach() {
        super.onAttach()
        if (cacheBean != null) {
            PayLogTraceUtil.logPage(
                LogTraceViewModel(cacheBean.orderInfo.orderID, cacheBean.requestID, cacheBean.businessType),
                "pay_show_otp"
            )
        }

        val closeListener = View.OnClickListener {
            view?.fragment?.clickCloseIcon()
            if (cacheBean != null) {
                PayLogUtil.payLogAction(
                    "c_pay_show_otp_cancel",
                    LogTraceViewModel(cacheBean.orderInfo.orderID, cacheBean.requestID, cacheBean.businessType)
                )
            }
        }

        view?.rootView?.titleView?.setCloseSvgVisibility(View.VISIBLE)
        view?.rootView?.titleView?.setBackSvgShow(View.INVISIBLE)
        view?.rootView?.titleView?.setCloseSvgClickListener(closeListener)

        // Must come before initViews, because showSendSmsStatement there masks phoneNO and would
        // otherwise show the stale or blank value.
        syncPhoneNumber()
        initViews()
    }

    private fun initViews() {
        view?.rootView?.titleView?.setTitle(getString(R.string.pay_verify_card_info))

        view?.contentView?.flModifyPhone?.visibility = View.VISIBLE

        // 确定按钮
        view?.contentView?.tvOk?.setOnClickListener { v ->
            if (cacheBean != null) {
                PayLogUtil.payLogAction(
                    "c_pay_show_otp_submit",
                    LogTraceViewModel(cacheBean.orderInfo.orderID, cacheBean.requestID, cacheBean.businessType)
                )
            }
            val data = v?.tag
            // The code is read from the button's tag; any non-String tag, including none, is
            // submitted as null.
            submitVerifyCode(if (data is String) data else null)
        }

        showSendSmsStatement()

        // 重新获取
        view?.contentView?.flSmsView?.setCallback(object : SmsButton.Callback2 {
            // Each resend creates a new CardVerifyPresenter with the host's current discount and
            // the page's operate mode, so a changed discount or mode is used for the new request.
            override fun onStartLoading(smsView: SmsButton?) {
                view?.callback()?.onResetVerify()
                presenter = CardVerifyPresenter(
                    view?.callback()?.getDiscount(), cacheBean, pageModel,
                    pageModel?.operateEnum
                )
                presenter?.attachView(smsCallbacks)
                presenter?.submitCardVerify()
                view?.smsLoading(true)
            }

            override fun onCountdown(smsView: SmsButton?, second: Int) {
                // At zero only the label resets; the loading flag stays as it is, unlike onCancel.
                if (second == 0) {
                    resetVerifyCodeButton()
                } else {
                    // For example, with 30 seconds left the label reads the re-get text followed
                    // by " 30s".
                    view?.contentView?.flSmsView?.setText(
                        String.format(
                            "${getString(R.string.pay_re_get_verify_code)} %ss",
                            second
                        )
                    )
                }
            }

            override fun onCancel(smsView: SmsButton?) {
                resetVerifyCodeButton(true)
            }
        })
        view?.contentView?.flSmsView?.setOnClickListener {
            // Without a network only a toast is shown and loading is not started; the reacquire
            // log below is written either way.
            if (!NetworkStateUtil.checkNetworkState()) {
                CommonUtil.showToast(getString(R.string.pay_network_not_available_sms))
            } else {
                view?.contentView?.flSmsView?.startLoading()
            }
            if (cacheBean != null) {
                PayLogUtil.payLogAction(
                    "c_pay_show_otp_reacquire",
                    LogTraceViewModel(cacheBean.orderInfo.orderID, cacheBean.requestID, cacheBean.businessType)
                )
            }
        }

        // 更换手机号
        view?.contentView?.flModifyPhone?.setOnClickListener {
            // A missing order logs 0 as the order ID, and a null requestID or businessType is
            // logged as the text "null".
            PayLogUtil.logAction(
                "c_pay_show_otp_modifyphone",
                if (cacheBean == null || cacheBean.orderInfo == null) 0L else cacheBean.orderInfo
                    .orderID,
                cacheBean?.requestID.toString(),
                cacheBean?.businessType.toString()
            )

            // When the bind dialog is shown it takes over the tap and nothing else runs.
            if (showCardSelector()) {
                return@setOnClickListener
            }

            // A zero policy bitmap while not already in update-phone mode means the phone change
            // is requested from the server first; every other case goes straight to the phone
            // form.
            if (pageModel?.selectCreditCard?.inputCtrl_UpdatePhone != null
                && pageModel.selectCreditCard.inputCtrl_UpdatePhone
                    .cardPolicySubBitMap == 0 && pageModel.operateEnum !=
                PayCardOperateEnum.UPDATEPHONE
            ) {
                requestModifyPhone()
                return@setOnClickListener
            }
            refreshCardState(true)
        }
        // Runs last, after the resend button's callback and click listener are set, so the
        // countdown or the posted task finds them in place.
        resumeCountdown()
    }

    private fun resumeCountdown() {
        // A non-blank referenceID means a code was already sent, so only a still-running countdown
        // is resumed; otherwise a send is queued on the content view's message queue.
        if (!pageModel?.selectCreditCard?.referenceID.isNullOrBlank()) {
            startCountdownIfNotFinished()
        } else {
            view?.contentView?.let { it.post(SmsViewClickTask(it)) }
        }
    }

    private fun startCountdownIfNotFinished(): Boolean {
        if (!CountdownClocks.isFinished()) {
            // The clock value is cut to whole seconds and two are added, for example 45,300 ms
            // gives 45 + 2 = 47 seconds on the button.
            val left = TimeUnit.MILLISECONDS.toSeconds(CountdownClocks.getCurrentTimeMillis()) + 2
            view?.contentView?.flSmsView?.startCountdown(left.toInt())
            return true
        }
        return false
    }

    /**
     * 提交短信验证码
     */
    fun submitVerifyCode(verifyNo: String?) {
        // Without a payment state or its card page model nothing is submitted; only the error log
        // below is written.
        if (cacheBean != null && cacheBean.cardViewPageModel != null) {
            // The phone number is copied into the payment state first, because the user may have
            // changed it on this screen.
            cacheBean.cardViewPageModel.selectCreditCard?.phoneNO = pageModel?.selectCreditCard?.phoneNO
            cacheBean.cardViewPageModel.verifyNo = verifyNo
            updateVerifyController()
        }
        // verifyController is only created inside updateVerifyController, which runs only when
        // cacheBean and its cardViewPageModel are non-null; when it is missing, no send is
        // counted as pending.
        BankCardHelper.logSmsError(
            true, !verifyNo.isNullOrBlank(),
            verifyController?.sendingSms != true
        )
    }

    fun updateVerifyController() {
        if (verifyController == null) {
            // Built from the card selected when it is first created, and attached to
            // controllerCallbacks so its results reach the host.
            verifyController = CreditCardVerifyPresenter(pageModel?.selectCreditCard, cacheBean)
            verifyController!!.attachView(controllerCallbacks)
        }
        // A blank referenceID means no code is pending yet, so this submit counts as a send;
        // sendSmsCode returning true shows the common loading indicator, while a false result
        // during a send clears the input field.
        verifyController!!.sendingSms = pageModel?.selectCreditCard?.referenceID.isNullOrBlank()
        if (verifyController!!.sendSmsCode()) {
            view?.commonLoading(true)
        } else if (verifyController!!.sendingSms) {
            view?.contentView?.clearText()
        }
    }

    private fun showSendSmsStatement() {
        // Builds the "code sent to" sentence with the masked phone number in the darker colour
        // between the two grey text parts.
        view?.contentView?.setStatement(
            CharsHelper.MultiSpanBuilder()
                .appendForegroundColor(
                    getString(R.string.pay_verify_phone_number_with_sending_sms_code_1),
                    FastPayR.color.pay_color_666666
                )
                .appendSpace()
                .appendForegroundColor(
                    PayUtil.maskCardNo(pageModel?.selectCreditCard?.phoneNO),
                    FastPayR.color.pay_color_333333
                )
                .appendSpace()
                .appendForegroundColor(
                    getString(R.string.pay_verify_phone_number_with_sending_sms_code_2),
                    FastPayR.color.pay_color_666666
                )
                .build()
        )
    }


    private fun showModifySuccessStatement() {
        // Shown after a successful phone change, with the full number grouped by
        // formattedPhoneNumber instead of masked.
        view?.contentView?.setStatement(
            CharsHelper.MultiSpanBuilder()
                .appendForegroundColor(
                    getString(R.string.pay_verify_phone_number_modify_success),
                    FastPayR.color.pay_color_666666
                )
                .appendSpace()
                .appendForegroundColor(formattedPhoneNumber, FastPayR.color.pay_color_333333)
                .build()
        )
    }

    // 手机号按 3-4-4 分组，组间加空格
    private val formattedPhoneNumber: String
        get() {
            // A null number gives an empty string; for example "13812345678" becomes "138 1234
            // 5678", and a shorter "1234" becomes "123 4".
            val phoneNO = pageModel?.selectCreditCard?.phoneNO
            val sb = StringBuilder()
            if (phoneNO != null) {
                for (i in phoneNO.indices) {
                    sb.append(phoneNO[i])
                    if (i == 2 || i == 6) {
                        sb.append(" ")
                    }
                }
            }
            return sb.toString()
        }

    private fun requestModifyPhone() {
        if (cacheBean != null && pageModel != null) {
            view?.modifyPhoneLoading(true)

            // Does nothing without a payment state and page model; the modify-phone loading
            // indicator is turned off on both success and failure.
            PaymentRequestSender.sendUsedCardSecondRequest(
                UsedCardPresenter.toRouteModel(cacheBean),
                cacheBean.selectPayInfo.selectCardModel, "", false, false,
                object : PaySOTPCallback<UsedCardSecondResponse> {
                    override fun onSucceed(businessResponse: UsedCardSecondResponse) {
                        handleUserInfo(businessResponse)
                    }

                    fun handleUserInfo(response: UsedCardSecondResponse) {
                        view?.modifyPhoneLoading(false)
                        // Result code 11 is the only result that shows an alert; its confirm
                        // button removes the screens and opens the phone form, its cancel button
                        // only removes the screens, and any other code opens the phone form at
                        // once.
                        if (response.resultCode == 11) {
                            val fm = view?.fragment?.activity?.supportFragmentManager
                            hideFragments(fm)
                            AlertUtils.showExcute(
                                view?.fragment?.activity,
                                response.resultMessage,
                                getString(R.string.pay_no_installment_pay),
                                getString(R.string.pay_cancel),
                                CtripDialogHandleEvent {
                                    val fragmentManager = view?.fragment?.activity?.supportFragmentManager
                                    removeAllHomeFragments(fragmentManager)
                                    refreshCardState(false)
                                },
                                CtripDialogHandleEvent {
                                    val fragmentManager = view?.fragment?.activity?.supportFragmentManager
                                    removeAllHomeFragments(fragmentManager)
                                }, false, ""
                            )
                        } else {
                            refreshCardState(false)
                        }
                    }

                    override fun onFailed(error: SOTPClient.SOTPError?) {
                        view?.modifyPhoneLoading(false)
                        // On failure the screen stays as it was and the user can tap change-phone
                        // again.
                        CommonUtil.showToast(getString(R.string.pay_foundation_net_error_to_retry))
                    }
                }, ""
            )
        }
    }

    private fun showCardSelector(): Boolean {
        // Built once; clearing the input on its dialog event drops any half-typed code.
        if (cardSelectHelper == null) {
            cardSelectHelper = BindIdCardPresenter(
                view?.fragment,
                CtripDialogHandleEvent {
                    view?.contentView?.clearText()
                },
                object :
                    CardSelectionListener {
                    // Returns false; checkAndShowBindDialog does not call it.
                    override fun isCardValid(): Boolean {
                        return false
                    }

                    override fun selectCard(itemModel: CreditCardViewItemModel?) {
                        view?.callback()?.onCardSelected(itemModel)
                    }
                }
            )
        }
        // The returned value decides whether the change-phone tap stops here.
        return cardSelectHelper!!.checkAndShowBindDialog(
            cacheBean,
            view?.callback()?.cardCheckFlag(),
            pageModel?.selectCreditCard
        )
    }

    private fun refreshCardState(forceToCheck: Boolean) {
        var needSetText = false
        // The operate mode is recomputed from the card before the error check, because
        // hasCardInputError reads it.
        updateOperateEnum(pageModel?.selectCreditCard)
        // With forceToCheck false and no input error, the host is told the card changed and given
        // the content height, or 0 without a fragment; otherwise, including every forced call, the
        // phone form is shown.
        if (!forceToCheck && !VerifyFragmentUtils.hasCardInputError(
                pageModel?.operateEnum,
                pageModel?.selectCreditCard, false
            )
        ) {
            needSetText = true
        }
        if (needSetText) {
            val callback = view?.callback()
            callback?.onCardChanged(view?.fragment?.getContentHeight() ?: 0)
        } else {
            showModifyPhoneFragment()
        }
    }

    private fun showModifyPhoneFragment() {
        // 更新手机号
        val callback: SecondaryVerifyCallback = object : SecondaryVerifyCallback {
            // A blank or non-String result changes nothing; in every case true is returned.
            override fun onResult(data: Any?): Boolean {
                val phoneNO = data as? String
                if (!phoneNO.isNullOrBlank()) {
                    pageModel?.selectCreditCard?.phoneNO = phoneNO
                    showModifySuccessStatement()
                    view?.contentView?.clearText()
                    // Resets the resend button and the shared clock, then taps it through its
                    // click listener, so a code is requested for the new number after the network
                    // check.
                    smsCallbacks.refresh()
                    view?.contentView?.flSmsView?.callOnClick()
                }
                return true
            }
        }
        // The form starts with the current number and the card's CVV from the payment state.
        view?.fragment?.fragmentManager?.let {
            showHalfFragment(
                it, VerifyFragmentUtils.createPhoneVerifyFragment(
                    pageModel?.selectCreditCard?.phoneNO,
                    cacheBean?.cvv, callback
                )
            )
        }
    }

    private fun updateOperateEnum(creditCardViewItemModel: CreditCardViewItemModel?) {
        if (pageModel != null) {
            // A zero policy bitmap selects CHECK; a missing input control or any other bitmap
            // selects UPDATEPHONE.
            pageModel.operateEnum =
                if (creditCardViewItemModel?.inputCtrl_UpdatePhone != null && creditCardViewItemModel.inputCtrl_UpdatePhone.cardPolicySubBitMap == 0) {
                    PayCardOperateEnum.CHECK
                } else {
                    PayCardOperateEnum.UPDATEPHONE
                }
        }
        if (pageModel != null && pageModel.selectCreditCard != null) {
            // The selected card gets the same mode so later steps that read the card agree with
            // the page.
            pageModel.selectCreditCard.operateEnum = pageModel.operateEnum
        }
    }

    /**
     * 同步手机号
     */
    private fun syncPhoneNumber() {
        if (pageModel != null) {
            // PhoneNONew wins when it is non-blank; otherwise the existing number is kept, and a
            // null or blank one becomes "".
            pageModel.selectCreditCard.phoneNO =
                if (pageModel.selectCreditCard.PhoneNONew.isNullOrBlank()) {
                    if (pageModel.selectCreditCard.phoneNO.isNullOrBlank()) {
                        ""
                    } else {
                        pageModel.selectCreditCard.phoneNO
                    }
                } else {
                    pageModel.selectCreditCard.PhoneNONew
                }
        }
    }

    override fun onReset() {
        if (verifyController != null) {
            // Marks the next submit as a fresh send; together with the cleared referenceID this
            // makes updateVerifyController and resumeCountdown treat the code as not yet sent.
            verifyController!!.sendingSms = true
        }
        if (pageModel != null && pageModel.selectCreditCard != null) {
            pageModel.selectCreditCard.referenceID = ""
        }
    }

    override fun detachView() {
        // Child presenters are detached after this one, so their callbacks stop reaching this
        // screen.
        super.detachView()
        if (presenter != null) {
            presenter!!.detachView()
        }
        if (verifyController != null) {
            verifyController!!.detachView()
        }
    }

    companion object
}

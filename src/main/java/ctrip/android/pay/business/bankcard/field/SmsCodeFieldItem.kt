/*
 * Drives the SMS verification code row of the bank card form. The row's right button calls
 * sendSmsCode, which asks the BankCardVerifier for card data and, when it gets a model, shows
 * progress and hands the model to the BankCardPageListener. The page reports back through
 * bankCardViewCallback, and bank errors and discount alerts pass on to the
 * BankAssociationCallback. smsRequested and verifyReset record whether a code is pending for the
 * current card data, and resendIfCardChanged reads them. setArguments must run before a code is
 * sent; otherwise both callbacks stay null and a tap only sets the flags.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.view.View
import android.widget.EditText
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.listener.BankAssociationCallback
import ctrip.android.pay.business.bankcard.listener.BankCardViewCallback
import ctrip.android.pay.business.bankcard.listener.BankCardPageListener
import ctrip.android.pay.business.bankcard.listener.BankCardVerifier
import ctrip.android.pay.business.bankcard.view.SmsCodeView
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.common.util.CountdownClocks
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.util.concurrent.TimeUnit

/**
 * SmsCode项
 */
class SmsCodeFieldItem(context: Context, logTraceViewModel: LogTraceViewModel?,
                       private val cardNoRequestFocusCallback: CtripDialogHandleEvent?,
                       private val referenceId: String) :
        EditableInfoBarController(context, logTraceViewModel) {
    private var smsCodeView: SmsCodeView? = null
    private var verifyCardInfoCallback: BankCardVerifier? = null
    private var smsCodePresenter: BankCardPageListener? = null
    private var bankAssociationCallback: BankAssociationCallback? = null
    /**
     * True once a code is requested, or when a running countdown resumes with a referenceId;
     * cleared by resendIfCardChanged or by setLoading(true).
     */
    var smsRequested = false
    /**
     * Set by setLoading(true) and cleared on each request; resendIfCardChanged acts only while it
     * is false.
     */
    var verifyReset = false

    override fun createView(): View? {
        initSmsView()
        return smsCodeView
    }

    /**
     * Needs at least two arguments, the BankCardVerifier first and then the BankCardPageListener;
     * fewer throws an index error, and a null or wrongly typed value makes the cast throw.
     */
    override fun setArguments(vararg originArgs: Any?) {
        // SmsCodeFieldItem arguments length 2
        verifyCardInfoCallback = originArgs[0] as BankCardVerifier
        smsCodePresenter = originArgs[1] as BankCardPageListener
    }

    private fun initSmsView() {
        smsCodeView = SmsCodeView(context, getString(R.string.pay_verify_code))
        smsCodeView?.isFocusable = true
        smsCodeView?.isFocusableInTouchMode = true
        smsCodeView?.setEditTextEnable(true, false)
        smsCodeView?.setEditTextHint(R.string.pay_input_verify_code)
        // Six digits matches getEditMaxLength, so the two must change together.
        smsCodeView?.setEditTextInputMaxLength(6)
        smsCodeView?.setRightText(true, R.string.pay_sms_obtain)
        smsCodeView?.setRightTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendSmsCode()
            }
        })
        smsCodeView?.updateLayoutParams()

        smsCodeView?.setEditTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logAction("c_pay_show_fill_in_bankcard_smscode")
            }
        })

        // 软件运行时被放后台，如果有倒计时进行中，继续走倒计时，倒计时完毕前不允许点击短信验证码
        if (!CountdownClocks.isFinished()) {
            // A resumed countdown counts as a pending request only when referenceId is not blank.
            if (!referenceId.isNullOrBlank()) {
                smsRequested = true
                verifyReset = false
            }
            // The clock's millisecond value is truncated to whole seconds and 2 is added, e.g.
            // 57,400 ms gives 57 + 2 = 59 seconds for the view timer.
            val second =
                2 + TimeUnit.MILLISECONDS.toSeconds(
                    CountdownClocks.getCurrentTimeMillis()
                )
            smsCodeView?.startVerifyCodeTimer(second.toInt())
        }

    }

    override fun getView(): View? = smsCodeView

    fun setBankAssociationCallback(bankAssociationCallback: BankAssociationCallback?) {
        this.bankAssociationCallback = bankAssociationCallback
    }

    private val smsCodeListener: BankCardViewCallback = object: BankCardViewCallback {
        // Clears the entered code on every call. With true it also marks the request as reset, so
        // resendIfCardChanged will not fire, and tells the presenter to reset the page.
        override fun setLoading(isLoading: Boolean) {
            clearEditorText()
            if (isLoading) {
                smsRequested = false
                verifyReset = true
                smsCodePresenter?.onPageReset()
            }
        }

        override fun showLoading() {
            smsCodeView?.startVerifyCodeTimer()
        }

        override fun hideLoading() {
            smsCodeView?.dissmissProgress()
        }

        // Stops the visible countdown and also cancels the shared CountdownClocks, which
        // initSmsView checks before resuming a countdown.
        override fun refresh() {
            smsCodeView?.resetVerifyBtnImmediately()
            CountdownClocks.cancel()
        }

        override fun getContext(): Context? = context

        override fun showDiscountAlert(
            title: CharSequence?,
            info: java.util.ArrayList<PDiscountInformationModel>?,
            discount: Int?
        ) {
            bankAssociationCallback?.showDiscountAlertHandler(title, info,
                    clearClickListener, discount)
        }

        override fun onBankError(exceptionCode: String?, loadingMessage: String?) {
            bankAssociationCallback?.associateWithBankOnError(exceptionCode, loadingMessage)
        }

        // Back press goes to the constructor's card number focus callback; nothing happens if it
        // is null.
        override fun onBackPressed() {
            cardNoRequestFocusCallback?.callBack()
        }

    }

    /**
     * As a getter it builds a new handler on each access. It clears the code, resets the page,
     * then re-verifies the card and restarts the SMS progress like sendSmsCode, but leaves
     * smsRequested and verifyReset unchanged.
     */
    private val clearClickListener: CtripDialogHandleEvent
        get() = object : CtripDialogHandleEvent {
            override fun callBack() {
                smsCodeView?.clearEditText()
                smsCodePresenter?.onPageReset()
                val cardInfoModel: BankCardPageModel? = verifyCardInfoCallback?.verifyCardInfos(true)
                if (cardInfoModel != null) {
                    showSmsProgress(cardInfoModel)
                }
            }
        }

    private fun sendSmsCode() {
        logAction("c_pay_show_fill_in_bankcard_getsms")
        // The flags are set before verification, so the row counts as requested even when
        // verifyCardInfos returns null.
        smsRequested = true
        verifyReset = false
        val cardInfoModel: BankCardPageModel? = verifyCardInfoCallback?.verifyCardInfos(true)
        if (cardInfoModel != null) {
            showSmsProgress(cardInfoModel)
        }
    }

    val bankCardViewCallback: BankCardViewCallback
        get() = smsCodeListener

    override fun createEditModel(): PayEditableInfoModel? = null

    override fun getEditorText(): String {
        // Spaces are removed, so "12 34 56" yields "123456"; a missing view yields an empty
        // string.
        return smsCodeView?.getEditTextValue()?.replace(" ", "") ?: ""
    }

    override fun getEditText(): EditText? = smsCodeView?.getmEditText()

    override fun getEditMaxLength(): Int = 6

    /**
     * Shows the progress state and restores the hint, then passes the verified card model to the
     * presenter, which is where the request leaves this class.
     */
    private fun showSmsProgress(cardInfoModel: BankCardPageModel) {
        smsCodeView?.showProgressVersionB()
        smsCodeView?.setEditTextHint(R.string.pay_input_verify_code)
        smsCodePresenter?.onPageModelChanged(cardInfoModel)
    }

    override fun clearEditorText() {
        smsCodeView?.clearEditText()
        smsCodeView?.setSelected(true)
    }


    /**
     * Reports disabled only when the edit text exists and is not enabled; without a view it
     * returns false.
     */
    override fun isEditorDisabled(): Boolean {
        val editText = smsCodeView?.getmEditText()
        return editText != null && !editText.isEnabled
    }

    // Once a code was requested and the card data changed since, the entered code is cleared and a new SMS is needed
    fun resendIfCardChanged(): Boolean {
        var cardChanged = false
        // The toast, clearing and flag reset happen once per request, because smsRequested stays
        // false until the next sendSmsCode.
        if (smsRequested && !verifyReset) {
            CommonUtil.showToast(getString(R.string.pay_resend_sms_because_card_data_changed))
            clearEditorText()
            smsRequested = false
            cardChanged = true
        }
        return cardChanged
    }

}

/*
 * Builds and drives the SMS verification-code row of the bank card form. initView creates the
 * SmsCodeView, and setDatas must supply the card-verify callback and the presenter before the
 * obtain button can send anything. Tapping obtain verifies the card data and, if a model comes
 * back, shows progress and passes the model to the presenter. The presenter answers through
 * smsCodeViewRole to start the countdown, hide progress, clear the code or show a discount dialog.
 * Two flags track whether a code was requested and whether changed card data forces a fresh one,
 * while CountdownClocks holds countdown state shared across instances.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.view.View
import android.widget.EditText
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.IPaySmsCodePresenter
import ctrip.android.pay.business.bankcard.callback.ISmsCodeCallback
import ctrip.android.pay.business.bankcard.callback.ISmsViewRole
import ctrip.android.pay.business.bankcard.callback.IVerifyCardInfoCallback
import ctrip.android.pay.business.bankcard.view.SmsCodeView
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.common.util.CountdownClocks
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.util.concurrent.TimeUnit

class SmsCodeViewHolder(
    context: Context,
    logTraceViewModel: LogTraceViewModel?,
    val cardNoRequestFocusCallback: CtripDialogHandleEvent?,
    private val referenceId: String
) : CardBaseViewHolder(context, logTraceViewModel) {

    /**
     * Becomes true on an obtain tap, or at init when a countdown is still running and referenceId
     * is not blank; requireResendIfNeeded and clearSmsCode(true) reset it.
     */
    var hasClickObtainSmsCode = false
    /**
     * Set true by clearSmsCode(true); while it is false after a request, requireResendIfNeeded
     * asks for a new code.
     */
    var needResendObtainSmsCode = false
    internal var mSmsCodeView: SmsCodeView? = null
    internal var mVerifyCardInfoCallback: IVerifyCardInfoCallback? = null
    internal var mPaySmsCodePresenter: IPaySmsCodePresenter? = null
    internal var mSmsCodeCallback: ISmsCodeCallback? = null
    /**
     * 短信验证码 组件 视图角色设置（数据角色、展示角色）
     */
    val smsCodeViewRole: ISmsViewRole = object : ISmsViewRole {

        // Left empty, so updates to card info need no action in this row.
        override fun setCardInfo2Update(reverifyCardInfo: Boolean) {
        }

        override fun startCountdown() {
            mSmsCodeView?.startVerifyCodeTimer()
        }

        override fun associateWithBank(msg: String?, bankCode: String?) {
            mSmsCodeCallback?.associateWithBankOnError(msg, bankCode)
        }

        override fun hideProgressCircle() {
            mSmsCodeView?.dissmissProgress()
        }

        override fun requestCardInputFocusIfNeeded() {
            cardNoRequestFocusCallback?.callBack()
        }

        // With isClearReferenceCode set, the flags read "not requested, resend needed", so
        // requireResendIfNeeded returns false until obtain is tapped again, and the presenter
        // drops its reference ID.
        override fun clearSmsCode(isClearReferenceCode: Boolean) {
            clearContent()
            if (isClearReferenceCode) {
                hasClickObtainSmsCode = false
                needResendObtainSmsCode = true
                mPaySmsCodePresenter?.clearReferenceIDCallback()
            }
        }

        override fun showDiscountAlert(
            msg: CharSequence?, discounts: ArrayList<PDiscountInformationModel>?, result: Int?
        ) {
            // The dialog's confirm handler from callback() restarts the send with freshly verified
            // card data.
            mSmsCodeCallback?.showDiscountAlertHandler(msg, discounts, callback(), result)

        }

        // The handler clears the typed code and the presenter's reference ID, then re-verifies the
        // card and re-sends only if verification yields a model.
        private fun callback(): CtripDialogHandleEvent {
            return object : CtripDialogHandleEvent {
                override fun callBack() {
                    mSmsCodeView?.clearEditText()
                    mPaySmsCodePresenter?.clearReferenceIDCallback()
                    val model = mVerifyCardInfoCallback?.verifyCardInfos(true)
                    if (null != model) {
                        sendVerifyCode(model)
                    }
                }
            }
        }

        override fun getContext(): Context? {
            return context
        }

        // Stops both the button timer and the shared clock, so initSmsCode in a later instance
        // will not resume the countdown.
        override fun resetCountdownImmediately() {
            mSmsCodeView?.resetVerifyBtnImmediately()
            CountdownClocks.cancel()
        }
    }

    override fun initView(): View? {
        initSmsCode()
        return mSmsCodeView
    }

    /**
     * The order is fixed: args[0] is the verify-card callback and args[1] the presenter; fewer
     * arguments or other types throw.
     */
    override fun setDatas(vararg args: Any) {
        mVerifyCardInfoCallback = args[0] as IVerifyCardInfoCallback
        mPaySmsCodePresenter = args[1] as IPaySmsCodePresenter
    }

    private fun initSmsCode() {

        mSmsCodeView =
            SmsCodeView(context, PayResourcesUtil.getString(R.string.pay_verify_code))
        mSmsCodeView?.isFocusable = true
        mSmsCodeView?.isFocusableInTouchMode = true
        mSmsCodeView?.setEditTextEnable(true, false)
        mSmsCodeView?.setEditTextHint(R.string.pay_input_verify_code)
        // Kept equal to editMaxLength.
        mSmsCodeView?.setEditTextInputMaxLength(6)
        mSmsCodeView?.setRightText(true, R.string.pay_sms_obtain)
        mSmsCodeView?.setRightTextClickListener { sendSmsCode() }
        mSmsCodeView?.updateLayoutParams()
        mSmsCodeView?.setEditTextClickListener { v -> logAction("c_pay_show_fill_in_bankcard_smscode") }

        // Resumes a countdown that CountdownClocks still has running when the view is rebuilt; the
        // flags are restored only if a referenceId exists.
        if (!CountdownClocks.isFinished()) {
            if (referenceId.isNotBlank()) {
                hasClickObtainSmsCode = true
                needResendObtainSmsCode = false
            }
            // Example: 30,500 ms left truncates to 30 s, and adding 1 + 1 gives a 32 s timer.
            val remainingTime = 1 + TimeUnit.MILLISECONDS.toSeconds(CountdownClocks.getCurrentTimeMillis()) + 1
            mSmsCodeView?.startVerifyCodeTimer(remainingTime.toInt())
        }
    }

    override val view: View? get() {
        return mSmsCodeView
    }

    fun setISmsCodeCallback(iSmsCodeCallback: ISmsCodeCallback?) {
        this.mSmsCodeCallback = iSmsCodeCallback
    }

    /**
     * Returns true when a code was already requested and no resend has been demanded since; it
     * then toasts, clears the typed code and resets the request flag, so the next call returns
     * false.
     */
    fun requireResendIfNeeded(): Boolean {
        if (hasClickObtainSmsCode && !needResendObtainSmsCode) {
            CommonUtil.showToast(PayResourcesUtil.getString(R.string.pay_resend_sms_because_card_data_changed))
            clearContent()
            hasClickObtainSmsCode = false
            return true
        }
        return false
    }

    private fun sendSmsCode() {
        logAction("c_pay_show_fill_in_bankcard_getsms")
        // The flags are set before verification, so they mark a request even when verifyCardInfos
        // returns null and nothing is sent.
        hasClickObtainSmsCode = true
        needResendObtainSmsCode = false
        val model = mVerifyCardInfoCallback?.verifyCardInfos(true)
        if (null != model) {
            sendVerifyCode(model)
        }
    }


    override fun getContent(): String {
        // Spaces are removed; with no view the result is "".
        return mSmsCodeView?.editTextValue?.replace(" ", "") ?: ""
    }

    /**
     * Returns no default model, because this row is built by initSmsCode instead.
     */
    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return null
    }

    override val editMaxLength: Int get() {
        return 6
    }

    override val editText: EditText? get() {
        return mSmsCodeView?.getmEditText()
    }

    /**
     * True only when the edit text exists and is disabled; with no view it is false.
     */
    override fun isNotEditable(): Boolean =
        mSmsCodeView?.getmEditText()?.isEnabled == false

    internal fun sendVerifyCode(bankCardPageModel: BankCardPageModel) {
        // Progress is shown before the presenter call; hideProgressCircle on the view role
        // dismisses it.
        mSmsCodeView?.showProgressVersionB()
        mSmsCodeView?.setEditTextHint(R.string.pay_input_verify_code)
        mPaySmsCodePresenter?.sendVerifyCodeCallback(bankCardPageModel)
    }

    override fun clearContent() {
        mSmsCodeView?.clearEditText()
        mSmsCodeView?.setSelected(true)
    }
}

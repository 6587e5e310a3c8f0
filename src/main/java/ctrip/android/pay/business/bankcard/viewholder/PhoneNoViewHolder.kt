/*
 * Builds and runs the phone number row of a bank card form, backed by a PayPhoneView. initView
 * either shows an empty editable field or locks a prefilled number behind a modify link. Tapping
 * modify runs onUpdatePhone, which an optional callback may intercept. Otherwise it clears the
 * field or asks the presenter given through setDatas to send a request, passing this holder as the
 * ModifyPhoneNumberView. The presenter answers through loadModifyNumberSuccess or
 * loadModifyNumberFail. The card model from a successful answer is kept for getCardModel and for
 * later modify taps.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.view.View
import android.widget.EditText
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.ICTPayCallback
import ctrip.android.pay.business.bankcard.callback.IPayInstallmentCallback
import ctrip.android.pay.business.bankcard.ivew.ModifyPhoneNumberView
import ctrip.android.pay.business.bankcard.presenter.IModifyPhoneNumPresenter
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayPhoneView
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.business.ViewModel

/**
 * 手机号
 */
class PhoneNoViewHolder(context: Context?, private val operateEnum: PayCardOperateEnum?, logTraceViewModel: LogTraceViewModel?,
                        val phoneNo: String?, val installmentUnableCallback: IPayInstallmentCallback? = null)
    : CardBaseViewHolder(context, logTraceViewModel), ModifyPhoneNumberView<ViewModel> {
    private var mPhone: PayPhoneView? = null
    /**
     * Set only from non-null models passed to loadModifyNumberSuccess. It is replayed when the
     * presenter reports a positive sub bitmap.
     */
    private var mCardModel: ViewModel? = null
    private var modifyPhoneNumPresenter: IModifyPhoneNumPresenter<ViewModel>? = null
    /**
     * When its onCallback returns true, a modify tap stops right after logging.
     */
    private var mHanldPointCallback: ICTPayCallback? = null

    override fun initView(): View? {
        initPhone()
        return mPhone
    }

    private fun initPhone() {
        mPhone = PayPhoneView(context, PayResourcesUtil.getString(R.string.pay_phone_num))
        mPhone?.isFocusable = true
        mPhone?.isFocusableInTouchMode = true
        // A null or blank number, or the UPDATEPHONE operation, leaves the field empty and
        // editable with no modify link.
        if (phoneNo.isNullOrBlank() || operateEnum == PayCardOperateEnum.UPDATEPHONE) {
            setPhoneEditable(true)
            mPhone?.updateLayoutParams()
            return
        }

        setPhoneEditable(false)
        mPhone?.editTextValue = phoneNo
        mPhone?.setRightText(true, R.string.pay_phone_modify)
        mPhone?.setRightTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onUpdatePhone()
            }
        })
        mPhone?.updateLayoutParams()

        mPhone?.setEditTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logAction("c_pay_show_fill_in_bankcard_phone")
            }
        })
    }

    override val view: View? get() {
        return mPhone
    }

    private fun setPhoneEditable(isEnable: Boolean) {
        mPhone?.setEditTextEnable(isEnable, true)
    }

    override fun setDatas(vararg args: Any) {
        // Reads the presenter from the first argument. A value of another type leaves it null, so
        // a modify tap then only clears the field.
        modifyPhoneNumPresenter = args[0] as? IModifyPhoneNumPresenter<ViewModel>?
    }

    private fun onUpdatePhone() {
        logAction("c_pay_show_fill_in_bankcard_updatephone")
        if (mHanldPointCallback?.onCallback() == true) {
            return
        }
        if (modifyPhoneNumPresenter == null) {
            resetPhoneInput()
        } else {
            // A positive sub bitmap skips the request and replays success with the stored model
            // and code 0. If no model has been stored yet, nothing on screen changes.
            if ((modifyPhoneNumPresenter?.getMCardPolicySubBitMap() ?: 0) > 0) {
                loadModifyNumberSuccess(mCardModel, 0, "")
                return
            }
            // The progress indicator stays up until one of the load callbacks dismisses it.
            mPhone?.showProgressVersionB()
            modifyPhoneNumPresenter?.sendUsedCardSecondRequest(this)
        }
    }

    fun setHandlePointCallback(callback: ICTPayCallback?){
        mHanldPointCallback = callback
    }

    override fun loadModifyNumberSuccess(model: ViewModel?, resultCode: Int, resultMessage: String) {
        if (model != null) {
            mCardModel = model
        }
        // Code 11 only hands the message to the installment callback.
        if (resultCode == 11) {
            installmentUnableCallback?.callback(resultMessage)
        } else {
            // For any other code, a model unlocks and clears the field, passes the model to the
            // presenter, and refreshes the highlight and card view; a null model does nothing
            // here.
            if (model != null) {
                mPhone?.dissmissProgress()
                resetPhoneInput()
                modifyPhoneNumPresenter?.onSuccess(model)
                mIPayCreditCardView?.resetHighLightView()
                updateCardView(model)
            }
        }
    }

    private fun resetPhoneInput() {
        mPhone?.setRightTvVisibility(false)
        setPhoneEditable(true)
        mPhone?.editTextValue = ""
    }

    override fun loadModifyNumberFail() {
        mPhone?.dissmissProgress()
        mPhone?.setRightText(true, R.string.pay_phone_modify)
    }

    override fun getContent(): String {
        // Spaces are stripped, so "123 4567 8901" yields "12345678901". A missing view yields an
        // empty string.
        return mPhone?.editTextValue?.replace(" ", "")?:""
    }

    override val editText: EditText? get() {
        return mPhone?.getmEditText()
    }

    override fun setPayEditableInfoText(content: String?) {
        if (content != null) {
            mPhone?.editTextValue = content
        }
    }

    /**
     * True only when the edit text exists and is disabled, as with a locked prefilled number.
     */
    override fun isNotEditable(): Boolean {
        return mPhone?.getmEditText() != null && mPhone?.getmEditText()?.isEnabled == false
    }

    override val editMaxLength: Int get() {
        return 13
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return null
    }

    fun getCardModel(): ViewModel? {
        return mCardModel
    }

    fun isEnabled(): Boolean {
        // A missing view or edit text counts as not enabled.
        return mPhone?.getmEditText()?.isEnabled?: false
    }
}

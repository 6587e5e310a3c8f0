/*
 * Phone-number field for the bank card form. When a phone number is given and the operation is not
 * UPDATEPHONE, the field is locked and shows a modify link. Tapping the link does nothing if the
 * validator reports valid. Otherwise it clears the field, replies at once through onResult, or
 * shows progress and registers this field as listener on the ViewModelHost passed through
 * setArguments. onResult stores the returned model and sends code 11 to the error listener. For
 * any other code with a model, it unlocks and clears the field, hands the model to the host and
 * notifies listeners.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.view.View
import android.widget.EditText
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.BillAddressCallback
import ctrip.android.pay.business.bankcard.listener.TextCallback
import ctrip.android.pay.business.bankcard.listener.Validatable
import ctrip.android.pay.business.bankcard.presenter.ViewModelHost
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayPhoneView
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.business.ViewModel

/**
 * 手机号输入字段
 */
class PayPhoneInputView(context: Context?, private val operateType: PayCardOperateEnum?, model: LogTraceViewModel?, private val phoneNumber: String?, private val errorListener: TextCallback?) : EditableInfoBarController(context, model),
    BillAddressCallback<ViewModel> {

    private var phoneView: PayPhoneView? = null
    /**
     * Host received through setArguments; when it is absent, tapping modify simply clears and
     * unlocks the field.
     */
    private var queryCallback: ViewModelHost<ViewModel>? = null
    /**
     * Last non-null model received by onResult; a null result never clears it.
     */
    var viewModel: ViewModel? = null
        private set

    private var validator: Validatable? = null

    fun setValidator(validator: Validatable?) {
        this.validator = validator
    }

    @Suppress("UNCHECKED_CAST")
    override fun setArguments(vararg args: Any?) {
        // At least one argument must be passed; a first argument that is not a ViewModelHost
        // leaves the host null.
        queryCallback = args[0] as? ViewModelHost<ViewModel>
    }

    override fun createView(): View? {
        setupPhoneView()
        return phoneView
    }

    /**
     * 配置 PayPhoneView 状态：
     * - 已有手机号 + 非UPDATEPHONE操作 → 禁用 + 显示 pay_phone_modify按钮
     * - 其他情况 → 可编辑
     */
    private fun setupPhoneView() {
        phoneView = PayPhoneView(context, getString(R.string.pay_phone_num))
        phoneView!!.setFocusable(true)
        phoneView!!.setFocusableInTouchMode(true)

        // A blank or missing phone number, or the UPDATEPHONE operation, gives a freely editable
        // field.
        if (!phoneNumber.isNullOrBlank() && operateType != PayCardOperateEnum.UPDATEPHONE) {
            // phoneView is assigned first, because setEditEnabled goes through phoneView.
            setEditEnabled(false)
            phoneView!!.setEditTextValue(phoneNumber)
            phoneView!!.setRightText(true, R.string.pay_phone_modify)
            phoneView!!.setRightTextClickListener(View.OnClickListener { v: View? ->
                this.onUpdatePhone()
            })
            phoneView!!.updateLayoutParams()
            phoneView!!.setEditTextClickListener(View.OnClickListener { v: View? ->
                logAction("c_pay_show_fill_in_bankcard_phone")
            })
        } else {
            setEditEnabled(true)
            phoneView!!.updateLayoutParams()
        }
    }

    override fun getView(): View? {
        return phoneView
    }

    fun isEditTextEnabled(): Boolean {
        return phoneView?.getmEditText()?.isEnabled ?: false
    }

    private fun setEditEnabled(isEnabled: Boolean) {
        phoneView?.setEditTextEnable(isEnabled, true)
    }

    private fun onUpdatePhone() {
        logAction("c_pay_show_fill_in_bankcard_updatephone")
        // A null validator counts as not valid, so the modify flow still runs.
        if (validator?.isValid != true) {
            if (queryCallback == null) {
                resetPhoneInput()
            } else {
                // With a positive layout id the stored model is replayed at once with code 0; this
                // only acts if a model was already received.
                if (queryCallback!!.getLayoutId() > 0) {
                    this.onResult(viewModel, 0, "")
                } else {
                    phoneView!!.showProgressVersionB()
                    queryCallback!!.setModelListener(this)
                }
            }
        }
    }

    override fun onResult(viewModel: ViewModel?, code: Int, resultMessage: String) {
        if (viewModel != null) {
            this.viewModel = viewModel
        }

        // Code 11 only reports the message and stops; the model was still stored above.
        if (code == 11) {
            this.errorListener?.onText(resultMessage)
            return
        }

        if (viewModel != null) {
            phoneView?.dissmissProgress()
            resetPhoneInput()
            queryCallback?.setViewModel(viewModel)
            infoHolder?.resetHighLightView()
            this.notifyViewModelChanged(viewModel)
        }
    }

    private fun resetPhoneInput() {
        phoneView?.setRightTvVisibility(false)
        setEditEnabled(true)
        phoneView?.setEditTextValue("")
    }

    /**
     * After a cancel the progress is removed and the modify link is shown again.
     */
    override fun onCancel() {
        phoneView?.dissmissProgress()
        phoneView?.setRightText(true, R.string.pay_phone_modify)
    }

    override fun createEditModel(): PayEditableInfoModel? {
        return null
    }

    override fun getEditorText(): String {
        // Spaces are removed, so "12 34 56" reads as "123456"; with no view it returns an empty
        // string.
        return phoneView?.editTextValue?.replace(" ", "") ?: ""
    }

    override fun getEditText(): EditText? {
        return phoneView?.getmEditText()
    }

    override fun getEditMaxLength(): Int {
        return 13
    }

    override fun setEditorText(value: String?) {
        // A null value is ignored and the current text stays.
        if (value != null) {
            phoneView?.setEditTextValue(value)
        }
    }

    override fun isEditorDisabled(): Boolean {
        val editText = phoneView?.getmEditText()
        // This returns false when no view exists yet.
        return editText != null && !editText.isEnabled
    }
}

/*
 * Builds a phone-number and SMS-code verification form inside a vertical LinearLayout. init
 * inflates the layout, and initContentView then builds both inputs from a PaySetPasswordModel,
 * adds them to the content container, switches them to the custom numeric keyboard and wires the
 * listeners. Requesting a code stores the entered phone in model.phoneAndCodeMap and calls
 * getVerCodeServer. Submitting calls onSubmit only if both fields pass their checks and the phone
 * still equals the stored one. phoneView and codeView stay null until initContentView runs, so
 * initSMSTimer and the keyboard calls do nothing before then.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.common.util.CountdownClocks
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.password.PaySetPasswordLogger
import ctrip.android.pay.business.password.model.PaySetPasswordModel
import ctrip.android.pay.business.utils.CardInforUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil
import java.util.concurrent.TimeUnit

open class PayVerifyViewGroup @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var titleView: TextView? = null
    private var contentView: LinearLayout? = null
    private var submitView: TextView? = null
    private var phoneView: PayEditInputView? = null
    private var codeView: PayEditInputView? = null

    /**
     * Chooses the keyboard path in showInputKeyboard and hideInputKeyboard: false uses
     * CtripInputMethodManager, true drives PayNumberKeyboardEditText; initContentView sets it to
     * true.
     */
    private var usedCustomKeyboard = false

    // region -------------- Callback Interfaces --------------------------//
    /**
     * 点击获取验证码时触发获取验证码请求的回调
     */
    var getVerCodeServer: ((String) -> Unit)? = null

    /**
     * 点击提交时触发的回调
     */
    var onSubmit: ((String?, String?) -> Unit)? = null

    /**
     * 获取验证码的输入框，外部使用
     */
    fun getCodeView(): PaySMSInputView? = codeView as? PaySMSInputView

    // region -------------- Init Functions --------------------------//
    init {
        orientation = VERTICAL
        // 29dp of horizontal padding on both sides and no vertical padding.
        setPadding(DeviceUtil.getPixelFromDip(29f), 0, DeviceUtil.getPixelFromDip(29f), 0)
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // Passing this as root attaches the inflated children directly to this group, so the three
        // findViewById calls below find the ids of that layout.
        inflate(context, R.layout.pay_verify_phone_or_sms_layout, this)
        titleView = findViewById(R.id.pay_verify_title)
        contentView = findViewById(R.id.pay_verify_content)
        submitView = findViewById(R.id.pay_verify_submit)
    }

    // endregion

    // region -------------- Public Functions --------------------------//
    /**
     * PhoneAndCode内容视图
     */
    fun initContentView(model: PaySetPasswordModel?) {
        // With a null model no inputs are built, so the keyboard, timer and submit behaviour all
        // stay inactive.
        if (model == null) {
            return
        }
        phoneView = buildPhoneView(model)
        codeView = buildSMSView(model)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // One LayoutParams instance is shared, so both inputs get the same 15dp top margin.
        lp.topMargin = PayResourcesUtil.getDimensionPixelOffset(R.dimen.pay_dimen_15dp)
        contentView?.addView(phoneView as View?, lp)
        contentView?.addView(codeView as View?, lp)
        // Must run after both views are built, because it configures their editors; listeners are
        // attached last for the same reason.
        setCtripKeyboard(true)
        setupListeners(model)
    }

    /**
     * 创建手机号输入框视图
     */
    private fun buildPhoneView(model: PaySetPasswordModel?): PayEditInputView? {
        // Falls back to defaultSafePhone when safePhone is null, empty or whitespace only.
        val safePhone =
            if (model?.safePhone.isNullOrBlank()) model?.defaultSafePhone else model?.safePhone
        return PayEditInputView.Params()
            .setHint(PayResourcesUtil.getString(R.string.pay_phone_number_hint))
            .setTitle(PayResourcesUtil.getString(R.string.pay_phone_number)).setInputType(InputType.TYPE_CLASS_NUMBER)
            .setMaxLength(11).setCheckRule { s: String? ->
                val result = CardInforUtil.checkPhoneNO(s, "")
                // Any b other than -1 is passed to getString, shown as a toast and rejects the
                // input; -1 accepts it.
                if (result.b != -1) {
                    CommonUtil.showToast(PayResourcesUtil.getString(result.b))
                    return@setCheckRule false
                }
                true
            }
            .setText(safePhone)
            .build(context)
    }

    /**
     * 创建短信验证码输入框视图
     */
    private fun buildSMSView(model: PaySetPasswordModel?): PayEditInputView? {
        // If the factory result is not a PaySMSInputView, the cast yields null, no resend listener
        // is set and getCodeView returns null.
        val view = PaySMSInputView.SmsInputFactory()
            .setHint(PayResourcesUtil.getString(R.string.pay_verify_code_hint))
            .setTitle(PayResourcesUtil.getString(R.string.pay_verify_code)).setInputType(InputType.TYPE_CLASS_NUMBER)
            .setMaxLength(6).setCheckRule { s: String? ->
                val result = CardInforUtil.checkVerifyCode(s)
                if (result.b != -1) {
                    CommonUtil.showToast(PayResourcesUtil.getString(result.b))
                    return@setCheckRule false
                }
                true
            }
            .build(context) as? PaySMSInputView
        view?.setTimeBtnClickListener {
            PayLogUtil.logTrace("c_pay_sphonesms_retrieve", PaySetPasswordLogger.getLocationMap(model))
            // Stores the phone with an empty code, and submit later compares against this first
            // element. For example, if the code is requested for 13800000000 and the field is then
            // edited to 13900000000, submit shows the phone-changed toast.
            val inputInfo = phoneView?.inputInfo ?: ""
            model?.phoneAndCodeMap = Pair(inputInfo, "")
            getVerCodeServer?.invoke(inputInfo)
        }
        return view
    }

    /**
     * 启动SMS验证码输入框CountDownTimer
     */
    fun initSMSTimer() {
        // Passes the remaining seconds plus 2, with truncating conversion: 45300 ms gives 45 and
        // starts the countdown at 47.
        if (!CountdownClocks.isFinished()) {
            (codeView as? PaySMSInputView)?.startCountDown(TimeUnit.MILLISECONDS.toSeconds(CountdownClocks.currentTimeMillis).toInt() + 2)
        }
    }

    /**
     * 设置监听器
     */
    private fun setupListeners(model: PaySetPasswordModel?) {
        // One watcher is shared by both fields, so a change in either one re-evaluates the submit
        // button.
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // An edit that leaves a '*' in the changed field clears the phone field
                // completely. The clear fires this watcher again with empty text, which stops the
                // repetition.
                if (editable?.toString()?.contains("*") == true) {
                    phoneView?.payEditText?.setEditorText("")
                }
                // Enabled only when both fields hold non-blank text.
                val enable = !phoneView?.payEditText?.editorText.isNullOrBlank() && !codeView?.payEditText?.editorText.isNullOrBlank()
                setSubmitEnable(enable)
            }
        }
        phoneView?.payEditText?.setEditorWatchListener(watcher)
        codeView?.payEditText?.setEditorWatchListener(watcher)

        // Tapping a row moves the keyboard to its own editor and hides the other one.
        phoneView?.setOnClickListener {
            hideInputKeyboard(codeView?.payEditText)
            showInputKeyboard(phoneView?.payEditText)
        }
        codeView?.setOnClickListener {
            hideInputKeyboard(phoneView?.payEditText)
            showInputKeyboard(codeView?.payEditText)
        }
        submitView?.setOnClickListener {
            PayLogUtil.logTrace("c_pay_sphoneset_next", PaySetPasswordLogger.getLocationMap(model))

            // && binds tighter than ||, so each view's check runs only when that view exists, and
            // a null view is treated as passing.
            if (phoneView != null && !phoneView!!.checkInputInfo() ||
                codeView != null && !codeView!!.checkInputInfo()
            ) {
                PayLogUtil.payLogDevTrace("o_pay_setpassword_sms_illegeal")
                return@setOnClickListener
            }
            val phone = phoneView?.inputInfo ?: ""
            // If no code was ever requested, phoneAndCodeMap is null and this comparison fails, so
            // a code must be requested before submit can succeed.
            if (phone != model?.phoneAndCodeMap?.first) {
                PayLogUtil.payLogDevTrace("o_pay_setpassword_phone_changed")
                CommonUtil.showToast(PayResourcesUtil.getString((R.string.pay_set_password_phone_changed)))
                return@setOnClickListener
            }

            // inputInfo may be null here even though the check above used an empty-string
            // fallback.
            onSubmit?.invoke(phoneView?.inputInfo, codeView?.inputInfo)
        }
    }

    // endregion

    // region -------------- Controller Functions --------------------------//
    fun showKeyboard() {
        showInputKeyboard(phoneView?.payEditText)
    }

    /**
     * 取消选中
     */
    fun hideKeyboard() {
        isFocusableInTouchMode = true
        hideInputKeyboard(phoneView?.payEditText)
        hideInputKeyboard(codeView?.payEditText)
    }

    private fun showInputKeyboard(editText: PayEditText?) {
        if (!usedCustomKeyboard) {
            CtripInputMethodManager.showSoftInput(editText?.getmEditText())
        } else {
            // The custom keyboard opens only when the inner editor is a PayNumberKeyboardEditText;
            // otherwise only focus moves.
            editText?.getmEditText()?.let { editor ->
                editor.requestFocus()
                (editor as? PayNumberKeyboardEditText)?.showCtripKeyboard()
            }
        }
    }

    private fun hideInputKeyboard(editText: PayEditText?) {
        if (!usedCustomKeyboard) {
            CtripInputMethodManager.hideSoftInput(editText?.getmEditText())
            return
        }
        // A missing editor ends the call without hiding anything.
        val editor = editText?.getmEditText() ?: return
        (editor as? PayNumberKeyboardEditText)?.hideCustomerKeyboard()
    }

    private fun setCtripKeyboard(usedCustomKeyboard: Boolean) {
        this.usedCustomKeyboard = usedCustomKeyboard
        configureCustomKeyboard(phoneView?.payEditText)
        configureCustomKeyboard(codeView?.payEditText)
    }

    /**
     * The three flag setters affect only PayNumberKeyboardEditText editors, but the
     * setCtripKeyboard call below runs for any editor.
     */
    private fun configureCustomKeyboard(editText: PayEditText?) {
        (editText?.getmEditText() as? PayNumberKeyboardEditText)?.setNeedShieldFocus(true)
        (editText?.getmEditText() as? PayNumberKeyboardEditText)?.setNeedPreventBack(true)
        (editText?.getmEditText() as? PayNumberKeyboardEditText)?.setDissmissUnFoucus(true)
        editText?.setCtripKeyboard(usedCustomKeyboard, 1, null)
    }

    // endregion

    // region -------------- Getter/Setter --------------------------//
    fun setSubmitEnable(enable: Boolean) {
        submitView?.isEnabled = enable
        // Each call is logged with its value, and the watcher calls this on every text change.
        PayLogUtil.payLogDevTrace("o_pay_verify_view_btn_isEnable", "enable = $enable")
    }

    // endregion
}

/*
 * Shows a non-cancelable, frameless dialog that verifies the user for a QR-code payment. The
 * integer style in its QrCodeVerifyData picks the layout: 1 fingerprint, 2 SMS code, 3 payment
 * password, 5/6 QR-code password, 4/7 security check. The caller builds that data with one of the
 * nested builders and hands it over through setViewData before the view exists; onViewCreated then
 * binds views, installs the positioning listener and applies the style. For styles 2, 3, 5 and 6 a
 * hidden edit field takes digits from a custom number keyboard, and a TextWatcher mirrors them
 * into six visible boxes. Buttons call the listeners carried in the data and dismiss only when a
 * listener returns true.
 */
package ctrip.android.pay.qrcode.fragment

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelSize
import ctrip.android.pay.foundation.util.getTopMargin
import ctrip.android.pay.foundation.util.setBottomMargin
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.presenter.SmsCountdownTimer
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

class QrCodeVerifyFragment : DialogFragment() {

    private lateinit var llVerifyContainer: LinearLayout //整个容器
    /**
     * Made INVISIBLE in bindViews; it holds the typed digits and is the text source for confirm
     * and the TextWatcher, while llInputContainer shows the boxes the user sees.
     */
    private lateinit var inputAgency: PayEditText //真正输入框
    private lateinit var svgClose: SVGImageView
    private lateinit var tvTitle: TextView //标题

    //商户信息和忘记密码布局
    private lateinit var tvForgotPwd: TextView //忘记密码
    private lateinit var tvMerchant: TextView //商户
    private lateinit var tvPrice: TextView //金额
    private lateinit var tvRemind: TextView //提示信息

    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView

    /**
     * setupStyle fills this with INPUT_MAX_LENGTH children. They are ImageViews for styles 3, 5
     * and 6 and TextViews for style 2, and afterTextChanged casts each child by that same style.
     */
    private lateinit var llInputContainer: LinearLayout //6位输入布局
    private lateinit var svgQrCodeVerifyIcon: SVGImageView //指纹提示图标

    //短信验证布局
    private lateinit var smsTipLl: LinearLayout //短信提示布局
    private lateinit var smsPhoneTv: TextView //接收短信手机号
    private lateinit var smsSendTv: TextView //重新发送按钮

    /**
     * Read once by setupStyle and again inside every click listener; if it is still null when the
     * view is created, setupStyle does nothing and isSmsVerify is false.
     */
    private var viewData: QrCodeVerifyData? = null

    /**
     * Created only in the style-2 branch of setupStyle, so for all other styles it stays null and
     * the safe calls on it do nothing.
     */
    private var mQRCodeRiskPresenter: SmsCountdownTimer? = null

    /**
     * Because the instance is retained, this flag survives activity recreation and keeps
     * onActivityCreated from requesting a second SMS code for the same dialog.
     */
    private var smsCodeRequested = false

    /**
     * Retaining the instance keeps viewData, the timer and the request flag across configuration
     * changes; non-cancelable means back and outside taps never dismiss, so only the
     * listener-driven dismiss paths close it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRetainInstance(true)
        setCancelable(false)
        // The frameless theme is applied only when the fragment is shown as a dialog; embedded use
        // keeps the default style.
        if (showsDialog) {
            setStyle(
                STYLE_NO_FRAME,
                R.style.ThemeHolo
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent; the dialog attaches the root itself.
        return inflater.inflate(
            R.layout.pay_qrcode_security_verify_dialog_layout, null
        )
    }

    /**
     * bindViews must run first because listenLayoutChanges and setupStyle touch lateinit fields,
     * which would throw UninitializedPropertyAccessException if read before assignment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CtripStatusBarUtil.setTranslucentStatusForDialog(dialog)
        bindViews()
        listenLayoutChanges()
        setupStyle()
    }

    /**
     * Looks every widget up in the fragment's view, which exists once onViewCreated is running.
     */
    private fun bindViews() {
        llVerifyContainer =
            Views.findViewById(view, R.id.ll_pay_qr_code_verify_container) as LinearLayout
        inputAgency =
            Views.findViewById(view, R.id.pay_qr_code_password_input_agency) as PayEditText
        svgClose =
            Views.findViewById(view, R.id.svg_pay_qr_code_verify_close) as SVGImageView
        tvTitle = Views.findViewById(view, R.id.tv_pay_qr_code_verify_title) as TextView
        tvForgotPwd =
            Views.findViewById(view, R.id.tv_pay_qr_code_verify_forgot_pwd) as TextView
        tvMerchant =
            Views.findViewById(view, R.id.tv_pay_qr_code_verify_merchant) as TextView
        tvPrice = Views.findViewById(view, R.id.tv_pay_qr_code_verify_price) as TextView
        tvRemind = Views.findViewById(view, R.id.tv_pay_qr_code_verify_remind) as TextView

        smsTipLl = Views.findViewById(view, R.id.pay_qrcode_sms_tip_ll) as LinearLayout
        smsPhoneTv = Views.findViewById(view, R.id.pay_qrcode_sms_phone_tv) as TextView
        smsSendTv = Views.findViewById(view, R.id.pay_qrcode_sms_send_tv) as TextView

        tvCancel = Views.findViewById(view, R.id.tv_pay_qr_code_verify_cancel) as TextView
        tvConfirm = Views.findViewById(view, R.id.tv_pay_qr_code_verify_confirm) as TextView

        llInputContainer =
            Views.findViewById(view, R.id.ll_pay_qr_code_verify_input_container) as LinearLayout
        svgQrCodeVerifyIcon =
            Views.findViewById(view, R.id.svg_pay_qr_code_verify_icon) as SVGImageView
        inputAgency.visibility = View.INVISIBLE
    }

    /**
     * Runs after onViewCreated, so the style-2 branch has already created the timer that this
     * first automatic code request uses. The !! casts rely on CardVerifyBuilder, which defaults
     * the id to an empty string and the category to PaymentCardTypeCategoryEnum.NULL.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isSmsVerify && !smsCodeRequested) {
            smsCodeRequested = true
            mQRCodeRiskPresenter?.requestSmsCode(viewData?.cardTypeCategory!!, viewData?.cardInfoId!!)
        }
    }

    /**
     * True only when data is present and its style is 2, the SMS-code layout.
     */
    val isSmsVerify: Boolean
        get() = viewData != null && viewData!!.style == 2

    /**
     * The text is set before the appearance, so the appearance supplies the base size and color,
     * while spans inside a built CharSequence, such as the phone number, keep their own styling.
     */
    private fun setTextWithStyle(textView: TextView, text: CharSequence, style: Int) {
        textView.text = text
        TextViewCompat.setTextAppearance(textView, style)
    }

    /**
     * Merchant and price are filled for every style, and some branches hide them afterwards. With
     * no cancel listener, or one that returns false, the dialog stays open.
     */
    private fun setupStyle() {
        val data = viewData ?: return
        tvMerchant.text = data.merchant
        tvPrice.text = data.price
        //close button cancels with type 1
        svgClose.setOnClickListener {
            var enable = false
            if (viewData != null && viewData!!.onCancelListener != null) {
                enable = viewData!!.onCancelListener!!
                    .onCancel(this@QrCodeVerifyFragment, 1)
            }
            if (enable) {
                dismissAllowingStateLoss()
            }
        }
        //cancel button cancels with type 2
        tvCancel.setOnClickListener {
            var enable = false
            if (viewData != null && viewData!!.onCancelListener != null) {
                enable = viewData!!.onCancelListener!!
                    .onCancel(this@QrCodeVerifyFragment, 2)
            }
            if (enable) {
                dismissAllowingStateLoss()
            }
        }
        // A style outside 1 to 7 matches no branch, so the inflated layout stays as it is, with no
        // keyboard and no confirm handler.
        when (data.style) {
            // fingerprint
            1 -> {
                // Fingerprint: confirm is enabled at once and passes an empty string, since
                // nothing is typed; the input, forgot-password, remind and cancel views are
                // hidden.
                tvTitle.text = getText(ctrip.android.pay.light.R.string.pay_qrcode_title_fingerprint)
                tvConfirm.text = getText(ctrip.android.pay.light.R.string.pay_qrcode_confirm_fingerprint)
                tvConfirm.isEnabled = true
                tvConfirm.setOnClickListener {
                    var enable = false
                    if (viewData != null && viewData!!.onConfirmListener != null) {
                        enable = viewData!!.onConfirmListener!!.onConfirm(this, "")
                    }
                    if (enable) {
                        dismissAllowingStateLoss()
                    }
                }
                llInputContainer.visibility = View.GONE
                tvForgotPwd.visibility = View.GONE
                tvRemind.visibility = View.GONE
                tvCancel.visibility = View.GONE
            }
            // payment password
            3 -> {
                // Payment password: the remind text becomes a gray pill with 10dp by 3dp padding,
                // and only when remind is non-blank.
                tvRemind.setTextColor(getColor(R.color.pay_color_bbbbbb))
                tvRemind.setBackgroundResource(R.drawable.pay_qrcode_remind_bg_corner_gray)
                tvRemind.setPadding(
                    DeviceUtil.getPixelFromDip(10f),
                    DeviceUtil.getPixelFromDip(3f),
                    DeviceUtil.getPixelFromDip(10f),
                    DeviceUtil.getPixelFromDip(3f)
                )
                // The box row is 66dp tall with no remind and 38dp with one; the extra 18dp top
                // and 10dp bottom margin of the remind line take up the rest of the space.
                if (data.remind.isNullOrBlank()) {
                    tvRemind.visibility = View.GONE
                    llInputContainer.layoutParams.height = DeviceUtil.getPixelFromDip(66f)
                } else {
                    tvRemind.visibility = View.VISIBLE
                    tvRemind.text =
                        viewData!!.remind
                    tvRemind.setTopMargin(DeviceUtil.getPixelFromDip(18f))
                    tvRemind.setBottomMargin(DeviceUtil.getPixelFromDip(10f))
                    llInputContainer.layoutParams.height = DeviceUtil.getPixelFromDip(38f)
                }
                tvTitle.text = getText(ctrip.android.pay.light.R.string.pay_ctrip_pay_password)
                tvForgotPwd.setOnClickListener {
                    var enable = false
                    if (viewData != null && viewData!!.onForgotPasswordListener != null) {
                        enable =
                            viewData!!.onForgotPasswordListener!!
                                .onForgotPassword(this@QrCodeVerifyFragment)
                    }
                    if (enable) {
                        dismissAllowingStateLoss()
                    }
                }
                //set confirm text
                tvConfirm.text = getText(ctrip.android.pay.light.R.string.confirm)
                // Disabled until the TextWatcher sees INPUT_MAX_LENGTH characters.
                tvConfirm.isEnabled = false
                //set cancel text
                tvCancel.text = getText(ctrip.android.pay.light.R.string.pay_cancel)
                //set confirm click listener
                tvConfirm.setOnClickListener {
                    var enable = false
                    if (viewData != null && viewData!!.onConfirmListener != null) {
                        enable =
                            viewData!!.onConfirmListener!!.onConfirm(
                                this@QrCodeVerifyFragment,
                                inputAgency.editorText
                            )
                    }
                    if (enable) {
                        dismissAllowingStateLoss()
                    }
                }
                //set cancel click listener
                tvCancel.setOnClickListener {
                    var enable = false
                    if (viewData != null && viewData!!.onCancelListener != null) {
                        enable = viewData!!.onCancelListener!!
                            .onCancel(this@QrCodeVerifyFragment, 2)
                    }
                    if (enable) {
                        dismissAllowingStateLoss()
                    }
                }

                //add input box
                for (i in 0 until INPUT_MAX_LENGTH) {
                    val circleImageView = ImageView(context)
                    circleImageView.setImageResource(R.drawable.pay_circle_hollow)
                    var layoutParams = LinearLayout.LayoutParams(
                        DeviceUtil.getPixelFromDip(18f),
                        DeviceUtil.getPixelFromDip(18f)
                    )
                    layoutParams.weight = 1f
                    if (i != INPUT_MAX_LENGTH - 1) {
                        layoutParams.rightMargin = DeviceUtil.getPixelFromDip(25f)
                    }
                    llInputContainer.addView(circleImageView, layoutParams)
                }
                llInputContainer.setPadding(
                    DeviceUtil.getPixelFromDip(6f), 0,
                    DeviceUtil.getPixelFromDip(6f), 0
                )
                // Called after the boxes are added, so the keyboard and TextWatcher are wired to a
                // filled container.
                setupKeyboard()
            }
            // password to open the QR code, 6 for small amounts
            5, 6 -> {
                tvTitle.text = getText(ctrip.android.pay.light.R.string.pay_ctrip_pay_password)
                tvForgotPwd.setOnClickListener {
                    var enable = false
                    if (viewData != null && viewData!!.onForgotPasswordListener != null) {
                        enable =
                            viewData!!.onForgotPasswordListener!!
                                .onForgotPassword(this@QrCodeVerifyFragment)
                    }
                    if (enable) {
                        dismissAllowingStateLoss()
                    }
                }

                // When no remind is supplied, a default verify-password prompt is shown; the 20dp
                // margins sit above and below it.
                tvRemind.text =
                    if (data.remind.isNullOrBlank()) getText(ctrip.android.pay.light.R.string.pay_qrcode_remind_need_to_verify_password)
                    else data.remind
                tvRemind.setTextColor(getColor(ctrip.android.pay.foundation.R.color.color_666666))
                tvRemind.setTopMargin(DeviceUtil.getPixelFromDip(20f))
                tvRemind.setBottomMargin(DeviceUtil.getPixelFromDip(20f))

                //set confirm click listener
                tvConfirm.isEnabled = false
                // Style 6 gets the small-amount label and style 5 the open-QR-code label; the
                // button stays disabled until six digits are typed.
                tvConfirm.text =
                    if (6 == data.style) getText(
                        ctrip.android.pay.light.R.string.pay_qrcode_open_pwd_payment_with_small_amount
                    ) else getText(ctrip.android.pay.light.R.string.pay_qrcode_title_open_qr_code)
                tvConfirm.setOnClickListener {
                    var enable = false
                    if (viewData != null && viewData!!.onConfirmListener != null) {
                        enable =
                            viewData!!.onConfirmListener!!.onConfirm(
                                this@QrCodeVerifyFragment,
                                inputAgency.editorText
                            )
                    }
                    if (enable) {
                        dismissAllowingStateLoss()
                    }
                }

                //hide cancel button, merchant and price
                tvCancel.visibility = View.GONE
                tvMerchant.visibility = View.GONE
                tvPrice.visibility = View.GONE

                //add input box
                for (i in 0 until INPUT_MAX_LENGTH) {
                    val circleImageView = ImageView(context)
                    circleImageView.setImageResource(R.drawable.pay_circle_hollow)
                    var layoutParams = LinearLayout.LayoutParams(
                        DeviceUtil.getPixelFromDip(18f),
                        DeviceUtil.getPixelFromDip(18f)
                    )
                    layoutParams.weight = 1f
                    if (i != INPUT_MAX_LENGTH - 1) {
                        layoutParams.rightMargin = DeviceUtil.getPixelFromDip(25f)
                    }
                    llInputContainer.addView(circleImageView, layoutParams)
                }
                // Row height is fixed at 38dp regardless of remind, unlike style 3.
                llInputContainer.layoutParams.height = DeviceUtil.getPixelFromDip(38f)
                llInputContainer.setPadding(
                    DeviceUtil.getPixelFromDip(6f), 0,
                    DeviceUtil.getPixelFromDip(6f), 0
                )
                setupKeyboard()
            }
            // security verification to open the QR code, 7 for small amounts
            4, 7 -> {
                // Security check: no input row, no keyboard and no TextWatcher; the icon appears
                // and confirm is enabled at once, passing an empty string.
                tvForgotPwd.visibility = View.GONE
                llInputContainer.visibility = View.GONE
                tvCancel.visibility = View.GONE
                tvMerchant.visibility = View.GONE
                tvPrice.visibility = View.GONE
                svgQrCodeVerifyIcon.visibility = View.VISIBLE

                // Style 7 takes the small-amount title, style 4 the open-QR-code title.
                tvTitle.text =
                    if (7 == data.style) getText(
                        ctrip.android.pay.light.R.string.pay_qrcode_open_pwd_payment_with_small_amount
                    ) else getText(ctrip.android.pay.light.R.string.pay_qrcode_title_open_qr_code)
                tvRemind.text = getText(ctrip.android.pay.light.R.string.pay_qrcode_remind_security_verification)
                tvRemind.setTextColor(getColor(ctrip.android.pay.foundation.R.color.color_666666))
                tvRemind.setTopMargin(0)
                tvConfirm.isEnabled = true
                tvConfirm.text = getText(ctrip.android.pay.light.R.string.pay_qrcode_confirm_fingerprint_verification)
                tvConfirm.setOnClickListener {
                    var enable = false
                    if (viewData != null && viewData!!.onConfirmListener != null) {
                        enable = viewData!!.onConfirmListener!!.onConfirm(this, "")
                    }
                    if (enable) {
                        dismissAllowingStateLoss()
                    }
                }
            }
            // SMS code
            2 -> {
                // Must be created here, before onActivityCreated uses it. The clear callback lets
                // the timer empty the typed code.
                // On a rebuilt view the old timer is stopped and its countdown goes on in the new
                // one.
                val oldTimer = mQRCodeRiskPresenter
                oldTimer?.stop()
                // The activity is cast to CtripBaseActivity, so this style needs to be hosted in
                // one.
                mQRCodeRiskPresenter = SmsCountdownTimer(activity as CtripBaseActivity, smsSendTv, clearInputCallback())
                oldTimer?.let { mQRCodeRiskPresenter?.resumeFrom(it) }
                tvForgotPwd.visibility = View.GONE
                smsTipLl.visibility = View.VISIBLE
                tvTitle.text = getText(ctrip.android.pay.light.R.string.pay_qrcode_title_sms_code)

                // Price and merchant rows hide when blank; with no merchant, the remind line gets
                // an 18dp top margin to keep spacing from the title.
                if (data.price.isNullOrBlank()) {
                    tvPrice.visibility = View.GONE
                }
                if (data.merchant.isNullOrBlank()) {
                    tvMerchant.visibility = View.GONE
                    tvRemind.setTopMargin(DeviceUtil.getPixelFromDip(18f))
                }

                setTextWithStyle(tvRemind, getString(ctrip.android.pay.light.R.string.pay_qrcode_sms_tip), R.style.pay_12_999999)
                // The phone number, or an empty string when null, is styled darker than the text
                // that follows it.
                val str = CharsHelper.MultiSpanBuilder().appendAppearance(data.phone
                        ?: "", R.style.pay_text_12_151515)
                        .append(" 的验证码，").build()
                setTextWithStyle(smsPhoneTv, str, R.style.pay_12_999999)
                // Resend clears the typed code first, so old digits and an enabled confirm do not
                // remain, then asks the timer for a new code with the same card fields as
                // onActivityCreated.
                smsSendTv.setOnClickListener {
                    PayLogUtil.logAction("c_pay_qrcode_sms_sender")
                    clearInput()
                    mQRCodeRiskPresenter?.requestSmsCode(viewData?.cardTypeCategory!!, viewData?.cardInfoId!!)
                }
                //set confirm text
                tvConfirm.text = getText(ctrip.android.pay.light.R.string.confirm)
                tvConfirm.isEnabled = false
                //set cancel text
                tvCancel.text = getText(ctrip.android.pay.light.R.string.pay_cancel)
                //set confirm click listener
                tvConfirm.setOnClickListener {
                    var enable = false
                    if (viewData != null && viewData!!.onConfirmListener != null) {
                        enable =
                                viewData!!.onConfirmListener!!.onConfirm(
                                        this@QrCodeVerifyFragment,
                                        inputAgency.editorText
                                )
                    }
                    if (enable) {
                        dismissAllowingStateLoss()
                    }
                }

                //add input box
                for (i in 0 until INPUT_MAX_LENGTH) {
                    val codeInputView = TextView(context)
                    codeInputView.setTextColor(getColor(R.color.pay_color_333333))
                    codeInputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
                    codeInputView.gravity = Gravity.CENTER
                    codeInputView.setBackgroundResource(R.drawable.pay_qrcode_sms_code_input_bg)
                    val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams.weight = 1f
                    if (i != INPUT_MAX_LENGTH - 1) {
                        layoutParams.rightMargin = DeviceUtil.getPixelFromDip(12f)
                    }
                    llInputContainer.addView(codeInputView, layoutParams)
                }
                llInputContainer.layoutParams.height = DeviceUtil.getPixelFromDip(42f)
                setupKeyboard()
            }
        }
    }

    /**
     * Limits input to INPUT_MAX_LENGTH. The password styles 3, 5 and 6 use keyboard type 2 with
     * haptic feedback and no press highlight; style 2 takes the other branch, with type 1,
     * highlight and no haptics.
     */
    private fun setupKeyboard() {
        inputAgency.setInputMaxLength(INPUT_MAX_LENGTH)
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).needShieldFocus = true
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).needPreventBack = true
        //setup keyboard style
        if (viewData?.style == 6 ||
            viewData?.style == 3 ||
            viewData?.style == 5
        ) {
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).setCtripKeyboard(true,
                2, null)
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).highlightPressure(false)
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).setHapticFeedback(true)
        } else {
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).setCtripKeyboard(true,
                1, null)
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).highlightPressure(true)
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).setHapticFeedback(false)
        }

        //bind listeners
        dialog?.setOnShowListener(object: DialogInterface.OnShowListener {
            // Opens the keyboard as soon as the dialog window is shown, so the user can type
            // without tapping.
            override fun onShow(dialogInterface: DialogInterface) {
                showKeyboard()
            }
        })
        // Tapping the boxes reopens the keyboard after it has been hidden.
        llInputContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showKeyboard()
            }
        })
        inputAgency.getmEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Re-renders every box from the current text. For example, with style 3 and four
            // digits typed, children 0 to 3 become solid and 4 to 5 hollow, and confirm stays
            // disabled; the sixth digit enables it. Clearing the text resets all boxes and
            // disables confirm again.
            override fun afterTextChanged(s: Editable) {
                val count = llInputContainer.childCount
                for (i in 0 until count) {
                    val childView = llInputContainer.getChildAt(i)
                    when (viewData?.style) {
                        3, 5, 6 -> if (i < s.length) {
                            (childView as ImageView).setImageResource(R.drawable.pay_circle_solid)
                        } else {
                            (childView as ImageView).setImageResource(R.drawable.pay_circle_hollow)
                        }
                        2 -> if (i < s.length) {
                            (childView as TextView).text = s[i].toString()
                        } else {
                            (childView as TextView).text = ""
                        }
                    }
                }
                tvConfirm.isEnabled = s.length == INPUT_MAX_LENGTH
            }
        })
    }

    /**
     * Focuses the hidden field, hides the system keyboard and shows the custom one instead.
     */
    private fun showKeyboard() {
        inputAgency.getmEditText().requestFocus()
        CtripInputMethodManager.hideSoftInput(inputAgency.getmEditText())
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).showCtripKeyboard()
        // Each call replaces the focus listener, so any later regain of focus also hides the
        // system keyboard.
        inputAgency.getmEditText().onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                CtripInputMethodManager.hideSoftInput(inputAgency.getmEditText())
            }
        }
        // Hides the system keyboard once more on the next pass of the UI queue, after the focus
        // request has been handled.
        inputAgency.getmEditText().post(object:Runnable {
            override fun run() {
                CtripInputMethodManager.hideSoftInput(inputAgency.getmEditText())
            }
        })
    }

    /**
     * Hides the custom keyboard at once and shows it again 500 ms later on the UI thread.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).hideCustomerKeyboard()
        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                showKeyboard()
            }
        }, 500)
    }

    /**
     * Must be called before the view is created, since setupStyle reads the data only once.
     */
    fun setViewData(qrData: QrCodeVerifyData) {
        this.viewData = qrData
    }

    //计算弹出键盘视图容器距离上方值
    private fun calculateTopOffset(contentHeight: Int, inputViewHeight: Int): Int {
        // Centers the dialog in the space above a reserved block of contentHeight. For example, a
        // 2000px screen, 700px content and a 500px container give (2000 − 700 − 500) / 2 = 400px.
        // Integer division drops any odd pixel, and the result is negative when content plus
        // container exceed the screen.
        return (DeviceUtil.getScreenHeight() - contentHeight - inputViewHeight) / 2
    }

    //整个容器布局变化时重设弹窗位置
    private fun listenLayoutChanges() {
        llVerifyContainer.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Style 2 reserves only the keyboard height, while 3, 5 and 6 reserve
                    // DIALOG_HEIGHT; any other style, or no data, removes the listener and keeps
                    // the default position.
                    val contentHeight = when (viewData?.style) {
                        2 -> {
                            KEYBOARD_HEIGHT
                        }
                        3, 5, 6 -> {
                            DIALOG_HEIGHT
                        }
                        else -> 0
                    }
                    if (contentHeight <= 0) {
                        llVerifyContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        return
                    }
                    val topOffset = calculateTopOffset(contentHeight, llVerifyContainer.height)
                    // Setting the margin triggers another global layout, and this equality check
                    // ends that loop once the margin matches.
                    if (topOffset != llVerifyContainer.getTopMargin()) {
                        llVerifyContainer.setTopMargin(topOffset)
                        // The cast requires the container's parent to be a FrameLayout; TOP
                        // gravity makes the margin count from the top edge.
                        val layoutParams = llVerifyContainer.layoutParams as FrameLayout.LayoutParams
                        layoutParams.gravity = Gravity.TOP
                        llVerifyContainer.requestLayout()
                    }
                }
            })
    }

    /**
     * Handed to the SMS timer so it can empty the typed code.
     */
    fun clearInputCallback(): CtripDialogHandleEvent {
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                clearInput()
            }
        }
    }

    /**
     * Clearing the editable fires afterTextChanged, which blanks every box and disables confirm.
     */
    fun clearInput() {
        val editText = inputAgency.getmEditText()
        editText.text.clear()
    }

    /**
     * Any exception from super.show, such as a commit after the host saved its state, is printed
     * and swallowed, so the dialog is simply not shown and the caller gets no error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the custom keyboard and stops the countdown. With a retained instance, this runs when
     * the fragment is finally removed, not on each configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).hideCustomerKeyboard()
        mQRCodeRiskPresenter?.stop()
    }

    /**
     * The QrCodeVerifyData is created once in init with the style, and build writes the collected
     * fields onto that same object. Every build call therefore returns the same instance, and a
     * later build overwrites it.
     */
    open class BaseBuilder(style: Int) {
        private var style = 255
        private var data: QrCodeVerifyData
        private var cancelListener: QrCodeVerifyData.OnCancelListener? = null
        private var confirmListener: QrCodeVerifyData.OnConfirmListener? = null
        private var merchant: CharSequence? = null
        private var price: CharSequence? = null

        init {
            this.style = style
            this.data = QrCodeVerifyData(style);
        }
        protected fun getData():QrCodeVerifyData = data

        /**
         * These setters return BaseBuilder, so in a chain the subclass-specific setters must come
         * first, or the subclass type is lost.
         */
        fun setOnCancelListener(listener: QrCodeVerifyData.OnCancelListener?): BaseBuilder {
            cancelListener = listener
            return this
        }

        fun setOnConfirmListener(listener: QrCodeVerifyData.OnConfirmListener?): BaseBuilder {
            confirmListener = listener
            return this
        }

        fun setMerchant(merchant: CharSequence?): BaseBuilder {
            this.merchant = merchant
            return this
        }

        fun setPrice(price: CharSequence?): BaseBuilder {
            this.price = price
            return this
        }

        open fun build(): QrCodeVerifyData {
            data.onCancelListener = cancelListener
            data.onConfirmListener = confirmListener
            data.merchant = merchant
            data.price = price
            return data
        }
    }

    /**
     * Adds the forgot-password listener and remind text, which only the password styles 3, 5 and 6
     * read.
     */
    class ForgotPasswordBuilder(style: Int) : BaseBuilder(style) {
        private var forgotPasswordListener: QrCodeVerifyData.OnForgotPasswordListener? = null
        private var remind: CharSequence? = null

        fun setForgotPasswordListener(listener: QrCodeVerifyData.OnForgotPasswordListener?): ForgotPasswordBuilder {
            forgotPasswordListener = listener
            return this
        }

        fun setRemind(remind: CharSequence?): ForgotPasswordBuilder {
            this.remind = remind
            return this
        }

        /**
         * The base fields are copied first, then the two extra fields go onto the same data
         * object.
         */
        override fun build(): QrCodeVerifyData {
            super.build()
            getData().onForgotPasswordListener = forgotPasswordListener
            getData().remind = remind
            return getData()
        }
    }

    /**
     * Adds the phone and card fields for the SMS style; the defaults of an empty string and
     * PaymentCardTypeCategoryEnum.NULL keep the !! in the code requests from throwing.
     */
    class CardVerifyBuilder(style: Int) : BaseBuilder(style) {
        private var phone: String? = null
        private var cardInfoId = ""
        private var cardTypeCategory = PaymentCardTypeCategoryEnum.NULL

        fun setPhone(phone: String?): CardVerifyBuilder {
            this.phone = phone
            return this
        }

        fun setCardInfoId(cardInfoId: String): CardVerifyBuilder {
            this.cardInfoId = cardInfoId
            return this
        }

        fun setCardTypeCategory(cardTypeCategory: PaymentCardTypeCategoryEnum): CardVerifyBuilder {
            this.cardTypeCategory = cardTypeCategory
            return this
        }

        override fun build(): QrCodeVerifyData {
            super.build()
            getData().phone = phone
            getData().cardInfoId = cardInfoId
            getData().cardTypeCategory = cardTypeCategory
            return getData()
        }
    }

    companion object {
        /**
         * Sets the number of boxes, the field's max length and the length that enables confirm.
         */
        const val INPUT_MAX_LENGTH = 6
        /**
         * Inside the companion, javaClass is the companion object's class, so TAG is that class's
         * canonical name.
         */
        @JvmField
        val TAG: String = javaClass.canonicalName ?: ""

        //弹窗视图高度
        val DIALOG_HEIGHT = getDimensionPixelSize(R.dimen.pay_password_keyboard_key_height) * 4 + getDimensionPixelSize(
            R.dimen.pay_password_keyboard_line_size
        ) * 3 + getDimensionPixelSize(R.dimen.DP_38)
        //键盘高度
        val KEYBOARD_HEIGHT = getDimensionPixelSize(R.dimen.pay_password_keyboard_key_height) * 4 + getDimensionPixelSize(
            R.dimen.pay_password_keyboard_line_size
        ) * 3
    }
}

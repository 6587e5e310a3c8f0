/*
 * Builds the phone number or SMS code entry panel. setInputStyle picks the layout: either a field
 * with a clear button, or six digit boxes fed by a zero-size number field. Both layouts use the
 * same number field, inputAgency. Each edit reaches OnInputChangedListener with a completeness
 * flag and the typed value. inputAgency stays null until setInputStyle runs, so keyboard, read and
 * clear calls only work after it. setStatement waits for layout, then shrinks the statement text
 * to fit beside the modify-phone button when that button is shown.
 */
package ctrip.android.pay.business.risk.verify.sms

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.foundation.text.SpacedTextWatcher
import ctrip.android.pay.foundation.text.PhoneNumberInputFilter
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getLeftMargin
import ctrip.android.pay.foundation.util.getRightMargin
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.foundation.util.DeviceUtil
import kotterknife.bindView

class SecondaryVerifyInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating into this view makes the layout's children its own, which the lazily resolved
     * bindView properties below look up on first access.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.pay_secondary_verify_phone_or_sms_layout, this)

        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        setBackgroundColor(getColor(R.color.pay_color_ffffff))
    }

    val tvStatement: TextView by bindView(R.id.tv_scdy_verify_statement)
    private val tvModifyPhone: TextView by bindView(R.id.tv_scdy_verify_modify_phone)
    val flModifyPhone: FrameLayout by bindView(R.id.fl_scdy_verify_modify_phone)
    private val llInputContainer: LinearLayout by bindView(R.id.ll_scdy_verify_input_container)
    val flSmsView: SecondarySmsView by bindView(R.id.fl_scdy_verify_sms)
    val tvRemind: TextView by bindView(R.id.tv_scdy_verify_remind)
    val tvOk: TextView by bindView(R.id.tv_scdy_verify_ok)


    private var onInputChangedListener: OnInputChangedListener? = null

    private var clearIcon: SVGImageView? = null// 手机号输入清除按钮
    var inputAgency: PayNumberKeyboardEditText? = null
    /**
     * Stays 0, matching neither style constant, until setInputStyle assigns it;
     * createInputEditText and attachTextListener branch on it.
     */
    private var inputStyle: Int = 0

    /**
     * Stores the style before building, because createInputEditText and attachTextListener read
     * inputStyle while the views are created.
     */
    fun setInputStyle(inputStyle: Int) {
        this.inputStyle = inputStyle

        when (inputStyle) {
            INPUT_STYLE_PHONE -> {
                val inputContainer = createInputLayout()
                // Fills the container in both directions, inset 42dp on the left and right.
                val params = LayoutParams(-1, -1)
                params.leftMargin = dip2Pixel(42)
                params.rightMargin = params.leftMargin
                llInputContainer.addView(inputContainer, params)
            }

            INPUT_STYLE_SMS_CODE -> {

                setTopMargin(llInputContainer, 0)
                // One box per code character, six in all; only the last box (i == 5) gets no right
                // margin, so the row ends flush.
                for (i in 0..5) {
                    val code = TextView(context)
                    code.setTextColor(getColor(R.color.color_000000))
                    code.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35f)
                    code.gravity = Gravity.CENTER
                    code.setBackgroundResource(R.drawable.pay_secondary_verify_input_layer)
                    // Zero width with weight 1 gives each of the six boxes an equal share of the
                    // row after margins.
                    val params = LayoutParams(0, -1)
                    params.weight = 1f
                    if (i != 5) {
                        // 设置右间距
                        params.rightMargin = DeviceUtil.getPixelFromDip(20f)
                    }
                    llInputContainer.addView(code, params)
                }

                // The number field goes into the container's parent at the container's index, so
                // it sits before the boxes. Its 0x0 size keeps it invisible while it still takes
                // focus and text for the boxes to mirror.
                val parent = llInputContainer.parent as ViewGroup
                parent.addView(
                    createInputEditText(),
                    parent.indexOfChild(llInputContainer),
                    RelativeLayout.LayoutParams(0, 0)
                )
            }
        }

    }

    private fun createInputEditText(): PayNumberKeyboardEditText {
        inputAgency = PayNumberKeyboardEditText(context)
        inputAgency!!.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_CLASS_PHONE)
        inputAgency!!.setNeedShieldFocus(true)
        inputAgency!!.setNeedPreventBack(true)
        inputAgency!!.setCtripKeyboard(true, 1, null)
        inputAgency!!.setGravity(Gravity.CENTER)
        inputAgency!!.setLongClickable(false)
        inputAgency!!.setTextIsSelectable(false)
        inputAgency!!.setBackgroundColor(Color.TRANSPARENT)

        // Any non-SMS style counts as phone input. The code is capped at 6 characters. The phone
        // limit of 13 applies to the text as shown, spaces included, because getInputValue strips
        // spaces only when reading.
        if (inputStyle == INPUT_STYLE_SMS_CODE) {
            inputAgency!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        } else {
            // The hint can be set here because inputAgency was assigned above; setInputHint does
            // nothing without it.
            setInputHint(getString(R.string.pay_phone_no_input_hint))
            inputAgency!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
            inputAgency!!.setFilters(
                arrayOf<InputFilter>(
                    InputFilter.LengthFilter(13),
                    PhoneNumberInputFilter()
                )
            )
        }
        attachTextListener()
        return inputAgency!!
    }

    /**
     * The number field fills the bordered container, and a 42dp square clear button sits on top of
     * it at the right edge, centred vertically.
     */
    private fun createInputLayout(): RelativeLayout {
        val inputContainer = RelativeLayout(context)
        inputContainer.gravity = Gravity.CENTER_VERTICAL
        inputContainer.setBackgroundResource(R.drawable.pay_secondary_verify_input_layer)

        val inputView = createInputEditText()
        var params = RelativeLayout.LayoutParams(-1, -1)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        inputContainer.addView(inputView, params)

        val deleteIcon = createClearIcon()
        params = RelativeLayout.LayoutParams(dip2Pixel(42), dip2Pixel(42))
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        inputContainer.addView(deleteIcon, params)
        return inputContainer
    }

    private fun createClearIcon(): SVGImageView {
        clearIcon = SVGImageView(context)
        // The button starts hidden; the phone text listener shows it once the text is non-empty.
        clearIcon!!.visibility = View.GONE
        clearIcon!!.setSvgPaintColor(getColor(R.color.color_dddddd))
        clearIcon!!.setSvgSrc(R.raw.pay_draw_delete_icon, context)
        val padding = dip2Pixel(15)
        clearIcon!!.setPadding(padding, padding, padding, padding)
        clearIcon!!.setOnClickListener { view ->
            if (inputAgency != null) {
                // 清除电话号码输入 & 变化
                inputAgency!!.setText("")
            }
        }
        return clearIcon as SVGImageView
    }

    private fun attachTextListener() {
        if (inputStyle == INPUT_STYLE_SMS_CODE) {
            inputAgency?.addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Copies each typed character into the box at the same index and blanks the
                    // rest. For example, "123" fills boxes 0 to 2, empties boxes 3 to 5 and
                    // reports (false, "123"); only a length of 6 reports complete.
                    val count = llInputContainer.childCount

                    for (i in 0 until count) {
                        val child = llInputContainer.getChildAt(i)
                        if (i < s.length) {
                            (child as TextView).text = s[i].toString()
                        } else {
                            (child as TextView).text = ""
                        }
                    }
                    onInputChangedListener?.onInputChanged(s.length == 6, s.toString())
                }
            })
        } else {
            // Phone input is complete when the formatted text is exactly 13 characters long. The
            // value passed on is getInputValue, so it has no spaces. Empty or null text hides the
            // clear button.
            SpacedTextWatcher.create(inputAgency, object : SpacedTextWatcher.TextFormatListener {
                override fun onTextFormatted(s: CharSequence?) {
                    if (onInputChangedListener != null) {
                        onInputChangedListener!!.onInputChanged(s != null && s.length == 13, getInputValue())
                    }
                    clearIcon?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            })
        }
    }


    private fun setInputHint(hint: String?) {
        if (hint != null) {
            val spannableString = SpannableString(hint)
            // The span covers the whole hint, so all of it shows in the 21sp grey style rather
            // than the field's text appearance.
            spannableString.setSpan(
                TextAppearanceSpan(context, R.style.pay_text_21_cccccc), 0, spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            inputAgency?.hint = spannableString
        }
    }

    fun setOnInputChangedListener(listener: OnInputChangedListener?) {
        onInputChangedListener = listener
    }

    /**
     * Does nothing before setInputStyle, since inputAgency is still null.
     */
    fun showKeyboard() {
        inputAgency?.requestLayout()
        inputAgency?.requestFocus()
        inputAgency?.showCtripKeyboard()
    }

    fun hideKeyboard() {
        // 把上个输入框清除 focus
        setFocusableInTouchMode(true)
        inputAgency?.hideCustomerKeyboard()
    }


    /**
     * Removes every space from the field's text; returns null before setInputStyle has created the
     * field.
     */
    fun getInputValue(): String? {
        return inputAgency?.editableText?.toString()?.replace(" ", "")
    }

    fun setStatement(statement: CharSequence?) {
        tvStatement.text = statement
        tvStatement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        // Posted so it runs after layout; the widths read below are only measured once layout has
        // happened.
        tvStatement.post(object:Runnable{
            override fun run() {
                val parent = tvStatement.parent as ViewGroup
                val modifyWidth: Int
                // The modify-phone button's width and side margins only take space from the
                // statement while it is shown.
                modifyWidth = if (flModifyPhone.isShown) {
                    flModifyPhone.width + getLeftMargin(flModifyPhone) + getRightMargin(
                        flModifyPhone
                    )
                } else {
                    0
                }

                val width = parent.width - parent.paddingLeft - parent.paddingRight - modifyWidth
                // Shrinks the text in 1dp steps until the statement fits the width left over, e.g.
                // a 1000px parent with 30px padding on each side and a 200px button leaves 740px.
                Views.decreaseFontSize(tvStatement, statement, dip2Pixel(1), width)
            }
        })
    }

    /**
     * In SMS style, emptying the text fires afterTextChanged, which blanks all six boxes and
     * reports (false, "").
     */
    fun clearText() {
        inputAgency?.let{
            it.setText("")
        }
    }


    /**
     * complete is true at 6 code characters or 13 formatted phone characters; inputStr is the raw
     * code or the space-free phone number.
     */
    interface OnInputChangedListener {
        fun onInputChanged(complete: Boolean, inputStr: String?)
    }

    companion object {
        // 手机号输入模式 & 验证码输入模式
        const val INPUT_STYLE_PHONE = 1
        const val INPUT_STYLE_SMS_CODE = 2
    }
}

/*
 * Builds a vertical input block with a statement line, a field on a custom numeric keyboard, a
 * clear button, an SMS fetch view and an error line under a divider. Listeners set up in init keep
 * the clear button and error state in step with the field: focusing and typing both clear any
 * error, and the clear button shows while there is text. Callers set the statement, hint and
 * errors, get the field and SMS view directly, and control the keyboard through the show, hide and
 * enable methods.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.fastpay.R
import ctrip.foundation.util.StringUtil
import kotterknife.bindView

class VerifyInputLayout : LinearLayout {
    private val tvStatement: TextView by bindView(R.id.pay_tv_verify_top_text)
    private val viewDivider: View by bindView(R.id.pay_view_state_divider)
    private val etVerifyEdit: PayNumberKeyboardEditText by bindView(R.id.pay_et_verify_edit)
    private val ivClear: ImageView by bindView(R.id.pay_iv_verify_clear)
    private val sbFetchSmsCode: SmsFetchView by bindView(R.id.pay_sb_verify_fetch_sms)
    private val tvBottomError: TextView by bindView(R.id.pay_tv_verify_btm_error)

    private var focusListener: View.OnFocusChangeListener? = null
    private var hasError = false

    /**
     * The layout must be inflated before init, because the bound views are looked up in this
     * container the first time they are used.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.pay_verify_single_edit_text_layout, this)
        orientation = VERTICAL
        init()
    }

    fun init() {
        ivClear.setOnClickListener {
            // Setting empty text fires onTextChanged, which clears the error and hides this
            // button.
            etVerifyEdit.setText("")
        }
        // The caller's listener runs first. Gaining focus with text present shows the clear
        // button, and gaining focus always clears the error.
        etVerifyEdit.setOnFocusChangeListener { view, hasFocus ->
            focusListener?.onFocusChange(view, hasFocus)
            val isTextEmpty = TextUtils.isEmpty(etVerifyEdit.text)
            setClearIconVisibility(hasFocus && !isTextEmpty)
            if (hasFocus) setError(null)
        }
        etVerifyEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setError(null)
                // This reads as (length or 0) > 0, so null or empty text hides the button. Unlike
                // the focus path, it does not check focus.
                setClearIconVisibility(s?.length ?: 0 > 0)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        etVerifyEdit.needShieldFocus = true
        etVerifyEdit.needPreventBack = true
        //设置使用自定义数字键盘
        etVerifyEdit.setCtripKeyboard(true, 1, null)
    }

    fun setStatement(statement: CharSequence) {
        tvStatement.text = statement
    }

    fun setInputOnFocusChangeListener(listener: OnFocusChangeListener) {
        this.focusListener = listener
    }

    fun setError(text: String?) {
        // Null or empty text resets the divider to its normal color, and any other text gives it
        // the error color. The same text is shown below in both cases, so null also blanks the
        // message.
        if (StringUtil.emptyOrNull(text)) {
            viewDivider.setBackgroundColor(Color.parseColor("#FFBBBBBB"))
            hasError = false
        } else {
            viewDivider.setBackgroundColor(Color.parseColor("#FFFF231B"))
            hasError = true
        }
        tvBottomError.text = text
    }

    fun setInputHint(hint: String?) {
        // A null hint becomes an empty string, and the style span covers the whole string, from 0
        // to its length.
        val spannableString = SpannableString(hint ?: "")
        val span = TextAppearanceSpan(context, R.style.text_16_bbbbbb)
        spannableString.setSpan(span, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        etVerifyEdit.hint = spannableString
    }

    fun getInputEdit(): EditText = etVerifyEdit

    fun getSmsFetchView() = sbFetchSmsCode

    private fun setClearIconVisibility(show: Boolean) {
        ivClear.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideSmsLayout() {
        sbFetchSmsCode.visibility = View.GONE
    }

    fun showKeyboard() {
        etVerifyEdit.showCustomerKeyboard()
    }

    fun hideKeyboard() {
        isFocusableInTouchMode = true
        etVerifyEdit.hideCustomerKeyboard()
    }

    fun setKeyBoardEnabled(enable: Boolean) {
        etVerifyEdit.setKeyBoardEnable(enable)
    }

    fun getKeyboardHeight() = etVerifyEdit.getNumKeyboardHeight()

}

/*
 * A verification-code entry widget that keeps the real text in a zero-height PayEditText and
 * mirrors each character into a row of TextView cells. Digits come from the custom numeric
 * keyboard; a TextWatcher copies the text into the cells and fires the completion callback once
 * the length reaches maxLength. The cells are built only after the first global layout, when the
 * row's width is known and can be split among them. A long press offers a paste popup when the
 * clipboard holds a code. Accepting it rewrites the edit text, which passes through the same
 * watcher.
 */
package ctrip.android.pay.front.sms

import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import ctrip.android.pay.business.R
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.risk.verify.pwd.PasswordCompleteCallback
import ctrip.android.pay.business.utils.PayTraceUtil
import ctrip.android.pay.business.utils.SmsCodeUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PayViewUtil
import ctrip.android.pay.front.fragment.PayFrontHomeFragment
import ctrip.android.pay.view.sdk.ordinarypay.FragmentTagResolver
import ctrip.foundation.util.threadUtils.ThreadUtils

class SmsInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Holds the actual input. The cells only display it, so clearing or pasting must go through
     * this field's inner edit text.
     */
    private var editText: PayEditText? = null
    private var cellContainer: LinearLayout? = null
    private var popupWindow: PopupWindow? = null


    private var smsCompleteCallback: PasswordCompleteCallback? = null//完成回调

    /**
     * Sets the keyboard input limit, the number of cells, the completion length and the width
     * split. The keyboard limit is applied only once, in initKeyboard.
     */
    private var maxLength: Int = 6//最大输入数量
    private val spacing = PayViewUtil.dip2Pixel(8)//间距
    /**
     * This placeholder is replaced by CellWidthListener before any cell exists.
     */
    private var cellSize = PayViewUtil.dip2Pixel(41) //cell大小

    init {
        editText = PayEditText(context).apply {
            setInputType(InputType.TYPE_CLASS_NUMBER)
            // Zero height keeps the field out of sight while it still receives keyboard input.
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0)
        }
        addView(editText)

        cellContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_HORIZONTAL
            setOnLongClickListener {
                showPastePopup()
                true
            }
        }

        addView(cellContainer)
        setupListeners()
        initKeyboard()
        // No cells exist until this listener runs after the first layout pass.
        cellContainer?.let { it.viewTreeObserver.addOnGlobalLayoutListener(CellWidthListener(it, this)) }
    }

    private fun initKeyboard() {
        editText?.setInputMaxLength(maxLength)
        (editText?.getmEditText() as? PayNumberKeyboardEditText)?.let {
            // 屏蔽焦点变化
            it.setNeedShieldFocus(true)
            it.setNeedPreventBack(true)
        }
        editText?.setCtripKeyboard(true, 1, null)
    }

    // 按当前尺寸重建输入格
    private fun buildCells() {
        // Removing the old cells first keeps a rebuild from appending a second set.
        if ((cellContainer?.childCount ?: 0) > 0) {
            cellContainer?.removeAllViews()
        }
        // 添加输入框
        val params = LayoutParams(cellSize, cellSize).apply {
            // The first cell gets no left margin and the last gets no right margin. Each gap
            // between neighbours is then half plus half of spacing, which matches the
            // CellWidthListener formula.
            for (i in 0 until maxLength) {
                when {
                    i == 0 -> {
                        leftMargin = 0
                        rightMargin = spacing / 2
                    }

                    i == maxLength - 1 -> {
                        leftMargin = spacing / 2
                        rightMargin = 0
                    }

                    else -> {
                        leftMargin = spacing / 2
                        rightMargin = spacing / 2
                    }
                }
                cellContainer?.addView(createCellView(), this)
            }
        }
    }

    private fun setupListeners() {
        cellContainer?.setOnClickListener {
            PayLogUtil.logTrace(
                "c_pay_prepose_code_click", PayTraceUtil.payTraceBaseInfo()
            )
            showKeyboard()
        }

        editText?.getmEditText()?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // This runs on every edit, including clear and paste. Cells past the text length
                // are blanked.
                setInputText(s.toString())
                // The callback fires only at exactly maxLength. Deleting a digit and typing it
                // again fires it a second time.
                if (s.length == maxLength) {
                    smsCompleteCallback?.onComplete(s.toString())
                }
            }

        })
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        hideKeyboard()

        // The keyboard is shown again 500 ms after the configuration change, once it has been
        // hidden.
        ThreadUtils.runOnUiThread({
            showKeyboard()
        }, 500)
    }

    private fun setInputText(text: String) {
        val childCount = cellContainer?.childCount ?: 0
        for (i in 0 until childCount) {
            val cell = cellContainer?.getChildAt(i)?.findViewById<TextView>(R.id.pay_tv_sms)
            // For example, the text "123" fills cells 0 to 2 with one digit each and leaves cells
            // 3 to 5 empty.
            cell?.text = if (text.length > i) "${text[i]}" else ""
        }
    }

    // 公共接口
    fun setSmsCompleteCallback(callback: PasswordCompleteCallback) {
        smsCompleteCallback = callback
    }

    fun setKeyBoardEnabled(enable: Boolean) {
        (editText?.getmEditText() as? PayNumberKeyboardEditText)?.setKeyBoardEnable(enable)
    }

    fun showKeyboard() {
        // Focus is requested before the custom keyboard is shown.
        editText?.getmEditText()?.requestFocus()
        (editText?.getmEditText() as? PayNumberKeyboardEditText)?.setHapticFeedback(true)
        (editText?.getmEditText() as? PayNumberKeyboardEditText)?.showCustomerKeyboard()
    }

    fun hideKeyboard() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        (editText?.getmEditText() as? PayNumberKeyboardEditText)?.hideCustomerKeyboard()
        popupWindow?.dismiss()
    }

    fun clearSms() {
        editText?.getmEditText()?.text?.clear()
    }

    // 创建单个输入框
    private fun createCellView(): TextView {
        return TextView(context).apply {
            setBackgroundResource(R.drawable.pay_sms_verify_bg)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f)
            setTextColor(PayResourcesUtil.getColor(R.color.pay_color_212121))
            id = R.id.pay_tv_sms
            gravity = Gravity.CENTER
        }
    }

    private fun showPastePopup() {
        // The method returns without showing anything when the clipboard is empty or its content
        // is not accepted by SmsCodeUtil.isSmsCode.
        val smsCode = SmsCodeUtil.getCopy(context)?.run {
            if (!SmsCodeUtil.isSmsCode(this)) null else this
        } ?: return
        // The popup is created once and reused on later long presses.
        if (popupWindow == null) {
            val popupView = LayoutInflater.from(context).inflate(
                ctrip.android.pay.foundation.R.layout.pay_secondary_verify_sms_paste_layout, null
            )
            popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        }
        // 每次都绑定当前复制的验证码
        popupWindow?.contentView?.setOnClickListener(PasteClickListener(smsCode, this@SmsInputView))
        // The click listener and label are rebound on each show, so the popup always pastes the
        // code that is on the clipboard now.
        popupWindow?.contentView?.findViewById<TextView>(ctrip.android.pay.foundation.R.id.tv_sms_code)?.text = smsCode
        popupWindow?.showAsDropDown(cellContainer)
    }

    class CellWidthListener(private val view: View, private val smsInputView: SmsInputView) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first so it runs once. Rebuilding the cells triggers
            // another layout, which would otherwise call it again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val width = view.width
            val height = view.height
            // The width left after the gaps is split evenly. For example, a width of 600 px with
            // spacing 24 and 6 cells gives (600 − 5·24) / 6 = 80 px, truncated to an Int.
            val adjustedCellSize =
                (width - (smsInputView.maxLength - 1) * smsInputView.spacing) / smsInputView.maxLength.toFloat()
            smsInputView.cellSize = adjustedCellSize.toInt()
            smsInputView.buildCells()
        }
    }


    class PasteClickListener(
        private val smsCode: String, private val smsInputView: SmsInputView
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // setSmsCode checks the code again before writing it, then the popup is closed.
            smsInputView.setSmsCode(smsCode)
            smsInputView.popupWindow?.dismiss()
        }
    }

    private fun setSmsCode(smsCode: String?) {

        smsCode?.run {
            // Only a code that passes isSmsCode gets through. Anything else, including null,
            // leaves the current input untouched.
            if (SmsCodeUtil.isSmsCode(smsCode)) smsCode else null
        }?.let { code ->
            (editText?.getmEditText() as? PayNumberKeyboardEditText)?.text?.clear()
            (editText?.getmEditText() as? PayNumberKeyboardEditText)?.text?.insert(0, code)
        }
    }


    /**
     * Looks up the fragment tagged for PayFrontHomeFragment. Returns null when the context is not
     * a FragmentActivity or no fragment has that tag.
     */
    private fun getFragment(): Fragment? {
        val fragmentActivity = context as? FragmentActivity
        val fm = fragmentActivity?.supportFragmentManager
        return fm?.findFragmentByTag(FragmentTagResolver.tagOf(PayFrontHomeFragment::class.java))
    }
}

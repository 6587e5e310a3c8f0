/*
 * A field that swaps in this module's numeric keyboard dialogs for two view types and defers to
 * CtripKeyboardEditText for all others. initDialog sends both numeric types through the shared
 * KeyboardDialogHelper with a different layout each, passing the stored highlight and haptic
 * flags, so those setters take effect only on the next initDialog. needPreventBack swallows Back
 * before the IME sees it. needShieldFocus drops focus-loss handling and builds the dialog on focus
 * gain.
 */
package ctrip.android.pay.business.component.keyboard

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText
import ctrip.android.pay.business.R
import ctrip.foundation.imm.CtripInputMethodManager

/**
 * 数字键盘
 */
class PayNumberKeyboardEditText : CtripKeyboardEditText {

    private var pressureHighlight = true
    private var hapticFeedback = false
    var needPreventBack: Boolean = false
        /**
         * JvmName avoids a JVM signature clash with the explicit setNeedPreventBack method below.
         */
        @JvmName("assignNeedPreventBack") set
    var needShieldFocus: Boolean = false
        @JvmName("assignNeedShieldFocus") set

    /** Callers that set the flags in setter form. */
    fun setNeedPreventBack(needPreventBack: Boolean) {
        this.needPreventBack = needPreventBack
    }

    fun setNeedShieldFocus(needShieldFocus: Boolean) {
        this.needShieldFocus = needShieldFocus
    }

    constructor(context: Context?) : this(context, null)

    /**
     * editTextStyle as the default style gives the standard EditText look when no style is
     * supplied.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initDialog(): Dialog {
        return when (viewType) {
            // forceRecreate is false, so the helper reuses its dialog within the same context and
            // only rebinds the keys to this field.
            SOFT_KEYBOARD_NUMBER -> KeyboardDialogHelper.getInstance().obtainDialog(
                    getContext(),
                    this,
                    R.style.pay_num_keyboard_dialog,
                    R.layout.pay_password_keyboard_layout,
                    R.xml.pay_keybord_number,
                    R.anim.pay_anim_fragment_bottom_in,
                    false,
                    pressureHighlight,
                    hapticFeedback
            )
            // Same style, keys and animation as the plain type; only the layout differs.
            SOFT_KEYBOARD_SECURE_NUMBER -> KeyboardDialogHelper.getInstance().obtainDialog(
                    getContext(),
                    this,
                    R.style.pay_num_keyboard_dialog,
                    R.layout.pay_keyboard_security_number_layout,
                    R.xml.pay_keybord_number,
                    R.anim.pay_anim_fragment_bottom_in,
                    false,
                    pressureHighlight,
                    hapticFeedback
            )
            else -> super.initDialog()
        }
    }

    companion object {
        /**
         * 普通的数字键盘
         */
        const val SOFT_KEYBOARD_NUMBER = 1
        /**
         * 安全数字键盘
         */
        const val SOFT_KEYBOARD_SECURE_NUMBER = 2
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        //屏蔽返回键
        return if (needPreventBack && event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEventPreIme(event)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // With needShieldFocus set, focus loss never reaches the superclass. On focus gain the
        // dialog is obtained first, then the superclass runs.
        if (hasFocus || !needShieldFocus) {
            if (hasFocus && needShieldFocus) {
                initDialog()
            }
            super.onFocusChange(v, hasFocus)
        }
    }

    fun setKeyBoardEnable(enable: Boolean) {
        // Acts on the helper's current view, so it affects whichever field last built the dialog.
        // It does nothing if no dialog exists or the layout lacks pay_num_mask.
        val contentView = KeyboardDialogHelper.getInstance().getContentView()
        val mask = contentView?.findViewById<View>(R.id.pay_num_mask)
        if (enable) {
            // A visible, clickable mask consumes the touches that reach it; when gone, touches
            // pass through to the keys.
            mask?.visibility = GONE
            mask?.isClickable = false
        } else {
            mask?.visibility = VISIBLE
            mask?.isClickable = true
        }
    }

    fun getNumKeyboardHeight(): Int {
        return when (viewType) {
            SOFT_KEYBOARD_NUMBER,
            SOFT_KEYBOARD_SECURE_NUMBER -> KeyboardDialogHelper.getInstance().getKeyboardHeight()
            else -> super.getKeyboardHeight()
        }
    }

    fun showCustomerKeyboard() {
        // Takes focus first, then hides the system soft input so that only the custom keyboard
        // shows.
        requestFocus()
        CtripInputMethodManager.hideSoftInput(this)
        showCtripKeyboard()
    }

    fun hideCustomerKeyboard() {
        clearFocus()
        hideCtripKeyboard()
    }

    /**
     * 是否高亮显示
     */
    fun highlightPressure(isHighlighted: Boolean) {
        pressureHighlight = isHighlighted
    }

    /**
     * 是否触发键盘震动反馈
     * @param hapticFeedback
     */
    fun setHapticFeedback(hapticFeedback: Boolean) {
        this.hapticFeedback = hapticFeedback
    }
}

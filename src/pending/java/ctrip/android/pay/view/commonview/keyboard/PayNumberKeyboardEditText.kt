/*
 * Edit text that picks its keyboard dialog by viewType: SOFT_KEYBOARD_NUMBER gets the payment
 * number keyboard built by PayNumberKeyboardHelper, and every other value gets the base dialog.
 * Two flags change behavior: needPreventBack swallows the back key before the input method sees
 * it, and needShieldFocus ignores focus loss and rebuilds the dialog when focus returns. Other
 * methods use the helper's keyboard view to mask it or to read its height.
 */
package ctrip.android.pay.view.commonview.keyboard

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import ctrip.android.pay.R
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText
import ctrip.foundation.imm.CtripInputMethodManager

/**
 * 支付CtripKeyboardEditText封装
 *
 * 根据viewType弹出不同类型的Keyboard：Ctrip默认的Keyboard，或支付数字Keyboard
 */
class PayNumberKeyboardEditText : CtripKeyboardEditText {

    companion object {
        const val SOFT_KEYBOARD_NUMBER = 1
    }

    @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle) : super(context, attrs, defStyle)

    /**
     * When true, dispatchKeyEventPreIme consumes both the down and up back events, so back never
     * reaches the base handling.
     */
    var needPreventBack = false
    /**
     * When true, focus loss skips the base handler completely, and focus gain rebuilds the dialog
     * first.
     */
    var needShieldFocus = false
    override fun initDialog(): Dialog {
        var dialog: Dialog
        when (viewType) {
            // Ctrip默认的Keyboard
            0 -> {
                dialog = super.initDialog()
            }
            SOFT_KEYBOARD_NUMBER -> {
                // The dialog uses the pay keyboard layout, the number key XML and a bottom-in
                // animation.
                dialog = PayNumberKeyboardHelper.getInstance().createKeyboardDialog(context, this, R.style.pay_num_keyboard_dialog, R.layout.pay_password_keyboard_layout,
                        R.xml.pay_keybord_number, R.anim.pay_anim_fragment_bottom_in, false)
            }
            else -> {
                dialog = super.initDialog()
            }
        }
        return dialog
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (needPreventBack && event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Focus gain always passes through; focus loss passes only while needShieldFocus is false.
        if (hasFocus || !needShieldFocus) {
            if (hasFocus && needShieldFocus) {
                // The returned dialog is not kept here.
                initDialog()
            }
            super.onFocusChange(view, hasFocus)
        }

    }

    fun setKeyBoardEnable(isEnable: Boolean) {
        val keyboardView = PayNumberKeyboardHelper.getInstance().getKeyboardView()
        // If the mask is visible and clickable, it takes the taps in place of the keys; if the
        // helper has no view yet, nothing changes.
        val tvm = keyboardView?.findViewById<View>(R.id.pay_num_mask)
        if (isEnable) {
            tvm?.setVisibility(View.GONE)
            tvm?.setClickable(false)
        } else {
            tvm?.setVisibility(View.VISIBLE)
            tvm?.setClickable(true)
        }

    }

    fun getNumKeyboardHeight(): Int {
        when (viewType) {
            0 -> return super.getKeyboardHeight()
            SOFT_KEYBOARD_NUMBER -> return PayNumberKeyboardHelper.getInstance().getKeyboardHeight()
        }
        return super.getKeyboardHeight()
    }

    fun showCustomerKeyboard() {
        // Focus is taken first and the system keyboard hidden before the custom keyboard is shown.
        requestFocus()
        CtripInputMethodManager.hideSoftInput(this)
        showCtripKeyboard()
    }

    fun hideCustomerKeyboard() {
        clearFocus()
        hideCtripKeyboard()
    }
}

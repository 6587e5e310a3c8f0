/*
 * Turns key events from a KeyboardView into edits of one EditText. Delete removes the character
 * before the cursor, the special key code from PayNumberKeyBoardView is ignored, and every other
 * code is inserted at the cursor as a character. Haptic feedback on release is off until
 * setHapticEnabled turns it on.
 */
package ctrip.android.pay.business.component.keyboard

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.text.Editable
import android.view.HapticFeedbackConstants
import android.widget.EditText

/**
 * 键盘事件监听
 */
class NumberKeyboardActionListener(
    edit: EditText,
    keyboardView: KeyboardView
) : KeyboardView.OnKeyboardActionListener {

    private var hapticEnabled = false
    private var editText: EditText? = edit
    private var keyboardView: KeyboardView? = keyboardView

    override fun onPress(primaryCode: Int) {
    }

    override fun onRelease(primaryCode: Int) {
        // FLAG_IGNORE_GLOBAL_SETTING makes the tap fire whenever hapticEnabled is true, regardless
        // of the system haptic setting.
        if (hapticEnabled && primaryCode != specialKeyCode) {//这里剔除空格键的提示
            keyboardView?.performHapticFeedback(
                HapticFeedbackConstants.KEYBOARD_TAP,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        val editable: Editable? = editText?.text
        val start: Int = editText?.selectionStart ?: -1
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // start > 0 skips the delete when the cursor is at the beginning or the start is -1.
            if (editable != null && editable.length > 0 && start > 0) {
                editable.delete(start - 1, start)
            }
        } else if (primaryCode != specialKeyCode && editable != null) {
            // The key code is used as a character value, e.g. code 49 inserts "1". It is inserted
            // at the cursor and does not replace a selection.
            editable.insert(start, primaryCode.toChar().toString())
        }
    }

    private val specialKeyCode: Int
        get() = PayNumberKeyBoardView.getSpecialKeyCode()

    override fun onText(text: CharSequence?) {
    }

    override fun swipeLeft() {
    }

    override fun swipeRight() {
    }

    override fun swipeDown() {
    }

    override fun swipeUp() {
    }

    fun setHapticEnabled(hapticEnabled: Boolean) {
        this.hapticEnabled = hapticEnabled
    }
}

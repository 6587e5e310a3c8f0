/*
 * Keeps one shared numeric keyboard dialog and its inflated content view. It rebuilds them only
 * when forced, when either is missing, or when the context changes, and otherwise rebinds the
 * existing keys to the new input field. obtainDialog chooses between reuse and showDialog, which
 * calls buildDialog to inflate the layout, track its measured height, bind keys through
 * bindKeyboard and anchor the window at the bottom. reset clears the dialog, view, context and
 * last field but keeps the stored height.
 */
package ctrip.android.pay.business.component.keyboard

import android.app.Dialog
import android.content.Context
import android.inputmethodservice.Keyboard
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.annotation.XmlRes
import ctrip.android.pay.business.R

class KeyboardDialogHelper {

    companion object {
        /**
         * lazy uses its default synchronized mode, so the first getInstance call creates the only
         * instance and every later call shares it and its state.
         */
        private val holderLazy: Lazy<KeyboardDialogHelper> = lazy { KeyboardDialogHelper() }

        fun getInstance(): KeyboardDialogHelper = holderLazy.value
    }

    private var dialog: Dialog? = null
    private var contentView: View? = null
    /**
     * The layout listener overwrites this on each global layout of contentView. reset does not
     * clear it, so the last measured height stays readable.
     */
    private var keyboardHeight = 0
    private var context: Context? = null

    /**
     * 与当前输入框比较，用于判断是否需要重新绑定键盘
     */
    private var lastEditText: EditText? = null

    fun getContentView() = contentView

    fun setKeyboardHeight(height: Int) {
        keyboardHeight = height
    }

    fun getKeyboardHeight() = keyboardHeight

    fun reset() {
        dialog = null
        contentView = null
        context = null
        lastEditText = null
    }

    /**
     * 获取或创建数字键盘对话框
     * 
     * @param context Activity上下文
     * @param editText 当前需要显示键盘的输入框
     * @param theme 键盘主题
     * @param layoutResId 键盘布局资源ID
     * @param xmlResId 键盘XML资源ID
     * @param animId 动画资源ID
     * @param forceRecreate 是否强制重新创建键盘
     * @param pressureHighlight 是否高亮显示
     * @param hapticFeedback 是否震动反馈
     */
    fun obtainDialog(
        context: Context,
        editText: EditText,
        theme: Int,
        layoutResId: Int,
        xmlResId: Int,
        animId: Int,
        forceRecreate: Boolean,
        pressureHighlight: Boolean,
        hapticFeedback: Boolean
    ): Dialog {
        // A different Context forces a new dialog, so a view inflated for one context is not
        // reused for another.
        val needRecreate = forceRecreate ||
                dialog == null ||
                contentView == null ||
                context != this.context

        return if (needRecreate) {
            // 需要重新创建对话框
            showDialog(context, editText, theme, layoutResId, xmlResId, animId, pressureHighlight, hapticFeedback)
        } else {
            // 复用已有对话框，只需要更新绑定的EditText
            if (editText != lastEditText) {
                // contentView is non-null here because needRecreate was false. The reused view
                // gets a fresh Keyboard and listener for the new field.
                bindKeyboard(context, contentView!!, editText, xmlResId, pressureHighlight, hapticFeedback)
            }
            dialog!!
        }
    }

    /**
     * 创建新的数字键盘对话框实例
     */
    private fun showDialog(
        context: Context,
        editText: EditText,
        theme: Int,
        layoutResId: Int,
        xmlResId: Int,
        animId: Int,
        pressureHighlight: Boolean,
        hapticFeedback: Boolean
    ): Dialog {
        // Replaces the stored dialog so later obtainDialog calls can reuse it. The previous dialog
        // is not dismissed here.
        dialog = buildDialog(context, editText, theme, layoutResId, xmlResId, animId, pressureHighlight, hapticFeedback)
        return dialog!!
    }

    /**
     * 构建数字键盘对话框
     * @param context 上下文
     * @param editText 要绑定的EditText
     * @param theme 对话框主题
     * @param layoutResId 键盘布局资源ID
     * @param xmlResId Keyboard XML资源ID
     * @param animId 显示动画资源ID
     * @param pressureHighlight 是否高亮显示
     * @param hapticFeedback 是否震动反馈
     * @return 构建好的Dialog
     */
    private fun buildDialog(
        context: Context,
        editText: EditText,
        theme: Int,
        layoutResId: Int,
        xmlResId: Int,
        animId: Int,
        pressureHighlight: Boolean,
        hapticFeedback: Boolean
    ): Dialog {
        this.context = context
        val dialog = Dialog(context, theme)
        contentView = LayoutInflater.from(context).inflate(layoutResId, null)
        // The listener is never removed, so each layout pass overwrites keyboardHeight with the
        // current measured height, or 0 once reset has cleared contentView.
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                keyboardHeight = contentView?.measuredHeight ?: 0
            }
        })
        // 0 means no animation; any other value must be a valid anim resource.
        if (animId != 0) {
            contentView!!.animation = AnimationUtils.loadAnimation(context, animId)
        }
        // Keys and listener are bound before the view becomes the dialog content.
        contentView?.let {
            bindKeyboard(context, it, editText, xmlResId, pressureHighlight, hapticFeedback)
            dialog.setContentView(it)
        }

        val window = dialog.window
        val lp = window?.attributes
        if (lp != null) {
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // FLAG_NOT_FOCUSABLE stops the dialog window from taking input focus away from the
            // field behind it. The assignment replaces the existing flags rather than adding to
            // them.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }

        return dialog
    }

    /**
     * 绑定键盘到指定的EditText
     * @param context 上下文
     * @param keyboardView 键盘容器View（包含PayNumberKeyBoardView的根View）
     * @param editText 要绑定的EditText
     * @param xmlResId Keyboard XML资源ID
     * @param pressureHighlight 是否高亮显示
     * @param hapticFeedback 是否震动反馈
     */
    fun bindKeyboard(
        context: Context,
        keyboardView: View,
        editText: EditText,
        @XmlRes xmlResId: Int,
        pressureHighlight: Boolean,
        hapticFeedback: Boolean
    ) {
        // The layout must contain a PayNumberKeyBoardView with id pay_num_keyboard; if the lookup
        // returns null, the cast throws.
        val numberKeyboard = keyboardView.findViewById<View>(R.id.pay_num_keyboard) as PayNumberKeyBoardView
        val numberKeyboardX = Keyboard(context, xmlResId)
        numberKeyboard.keyboard = numberKeyboardX
        numberKeyboard.isEnabled = true
        // Each bind creates a new listener that edits only this editText, replacing the one
        // previously set on the view.
        val listener = NumberKeyboardActionListener(editText, numberKeyboard)
        listener.setHapticEnabled(hapticFeedback)
        numberKeyboard.setOnKeyboardActionListener(listener)
        numberKeyboard.highlightPressure(pressureHighlight)
    }
}

/*
 * Builds a modal alert dialog from an optional config. The constructor inflates a custom layout,
 * fills in the title, message and an extra content view, wires two buttons and sizes the window,
 * and show() only displays what construction already built. All setup happens once in create(). If
 * the context yields no LayoutInflater, no dialog is made and show() does nothing. Each button
 * runs its config listener and then dismisses the dialog.
 */
package ctrip.android.pay.foundation.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basecupui.dialog.IBaseDialogInterface
import ctrip.android.pay.foundation.R
import ctrip.foundation.FoundationContextHolder

@Suppress("unused")
class PayCtripUIDialog(val context: Context, val config: PayCtripUIDialogConfig?) {

    /**
     * Stays null when no LayoutInflater is available, so every later use goes through safe calls.
     */
    private var payDialog: Dialog? = null
    private var titleView: TextView? = null
    private var messageTextView: TextView? = null
    private var contentView: LinearLayout? = null
    private var btn2HorizontalRootView: LinearLayout? = null

    init {
        // Runs during construction, so the config must be complete beforehand; later changes to it
        // are never picked up.
        create()
    }

    /**
     * Show dialog.
     *
     */
    fun show() {
        payDialog?.show()
    }

    /**
     * Create.
     *
     */
    private fun create() {
        val mInflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        mInflater?.let {
            payDialog = Dialog(context, R.style.CtripAlertDialogStyle) //初始化Dialog
            // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            val dialogLayoutView: View = mInflater.inflate(R.layout.pay_custom_dialog_layout, null)
                    //将自定义的布局文件设置给dialog
            payDialog?.addContentView(dialogLayoutView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            // title
            titleView = dialogLayoutView.findViewById<View>(R.id.pay_alert_dialog_title) as? TextView
            messageTextView = dialogLayoutView.findViewById<View>(R.id.pay_alert_dialog_message) as? TextView
            contentView = dialogLayoutView.findViewById<View>(R.id.pay_alert_dialog_content) as? LinearLayout
            btn2HorizontalRootView = dialogLayoutView.findViewById<View>(R.id.pay_alert_dialog_2btn_root) as? LinearLayout

            // default setting
            if (config?.title.isNullOrEmpty()) {
                titleView?.visibility = View.GONE
            } else {
                titleView?.text = config?.title
                titleView?.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(config?.message)) {
                messageTextView?.visibility = View.GONE
            } else {
                messageTextView?.visibility = View.VISIBLE
                messageTextView?.text = config?.message
            }

            // addView throws if the supplied view already has a parent, so a config content view
            // can back only one dialog at a time.
            if (config?.contentView != null) {
                contentView?.visibility = View.VISIBLE
                contentView?.addView(config?.contentView)
            }

            // Margins apply only when positive and the root's params are
            // LinearLayout.LayoutParams; for example, 20 sets both top and bottom to 20, while
            // null or 0 keeps the layout's own margins.
            if ((config?.topBottomMargin ?: 0) > 0) {
                val params = btn2HorizontalRootView?.layoutParams as? LinearLayout.LayoutParams
                params?.let {
                    it.topMargin = config?.topBottomMargin ?: 0
                    it.bottomMargin = config?.topBottomMargin ?: 0
                    btn2HorizontalRootView?.layoutParams = it
                }
            }

            // Only an explicit false blocks Back; a null config or true keeps default cancelling.
            if (config?.isCanceledOnBack == false) {
                // Returning true consumes both the down and up Back events, while other keys fall
                // through to default handling.
                payDialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        true
                    } else {
                        false
                    }
                })
            }
            bindHorizontalButtons()

            payDialog?.setContentView(dialogLayoutView)

            // Touching outside never cancels, whatever the config says.
            payDialog?.setCanceledOnTouchOutside(false)
            // Sizing runs after the content is set, so it changes only the window width.
            setDialogSize(payDialog)
        }
    }

    /**
     * Bind the two horizontal buttons.
     *
     */
    private fun bindHorizontalButtons() {
        // Buttons are looked up inside the two-button root; a missing view or one that is not a
        // Button is skipped by initButtonClick.
        var priBtn = btn2HorizontalRootView?.findViewById<View>(R.id.pay_alert_dialog_2btn_primary) as? Button
        var minorBtn = btn2HorizontalRootView?.findViewById<View>(R.id.pay_alert_dialog_2btn_minor) as? Button

        initButtonClick(priBtn, TYPE_PRIMARY)
        initButtonClick(minorBtn, TYPE_MINOR)
    }

    /**
     * init 2 buttons click listener.
     *
     */
    private fun initButtonClick(button: Button?, type: Int) {
        button?.let {
            var text: String?
            var listener: IBaseDialogInterface.IbuttonOnClickListener? = null
            when(type) {
                TYPE_PRIMARY -> {
                    text = config?.primaryBtnText
                    listener = config?.primaryBtnClickListener
                }
                TYPE_MINOR -> {
                    text = config?.minorBtn0Text
                    listener = config?.minorBtn0ClickListener
                }
                else -> {
                    // Any other type gets empty text and no listener.
                    text = ""
                }
            }
            button.text = text
            button.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The listener runs before dismiss, so the dialog is still showing during the
                    // callback.
                    listener?.onClick()
                    if (payDialog != null) {
                        payDialog?.dismiss()
                    }
                }
            })
        }
    }

    /**
     * Sets dialog size.
     *
     * @param mDialog the mdialog
     */
    private fun setDialogSize(mDialog: Dialog?) {
        mDialog?.let {
            try {
                // A dialog without a window keeps its default size.
                val window = mDialog.window ?: return
                // Width follows the current activity's display rather than the dialog's context.
                // Any exception, such as there being no current activity, is caught and leaves the
                // default width.
                val activity = FoundationContextHolder.getCurrentActivity()
                val display = activity.windowManager.defaultDisplay
                val lp = window.attributes
                // For example, a 1080 px wide display gives a dialog width of 864 px.
                lp.width = (display.width * 0.8).toInt()
                window.attributes = lp
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    companion object {

        /**
         * Selects which config text and listener pair initButtonClick binds to a button.
         */
        const val TYPE_PRIMARY = 0
        const val TYPE_MINOR = 1
    }
}

/*
 * Builds an Android Dialog from a PayUIDialogConfigModel and shows it on request. The constructor
 * runs create() at once. create() inflates the layout, fills or hides the title and content, picks
 * one of three button layouts, optionally blocks the back key and sizes the window. show() only
 * displays the dialog that was already built. Each button is a TextView from createButtonView. A
 * click calls the matching listener and then dismisses the dialog. The dialog and its found views
 * live in fields that create() fills before the button helpers read them.
 */
package ctrip.android.pay.foundation.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basecupui.dialog.IBaseDialogInterface
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PayViewUtil
import ctrip.android.pay.foundation.viewmodel.DialogButtonStyle
import ctrip.android.pay.foundation.viewmodel.PayUIDialogConfigModel
import ctrip.business.pic.album.utils.DensityUtils
import ctrip.foundation.FoundationContextHolder

/**
 * 支付框架Dialog类;
 * 确定文案positiveText,取消文案negativeText;
 * 以及确定和取消的点击事件positiveBtnClickListener、negativeBtnClickListener;
 * buttonStyle 0代表多个按钮, 其他值在确定和取消文案都不为空时展示两个按钮, 否则只展示确定按钮;
 */
class PayUIDialog(val context: Context, private val config: PayUIDialogConfigModel) {

    /**
     * Assigned once in create(), which runs from init, so after construction it is non-null; the
     * button click handlers dismiss through it.
     */
    private var payDialog: Dialog? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var llContainer: LinearLayout? = null

    init {
        create()
    }

    private fun create() {
        payDialog = Dialog(context, R.style.CtripAlertDialogStyle)
        val payDialogView = View.inflate(context, R.layout.pay_ui_dialog_layout, null)
        payDialogView?.apply {
            tvTitle = findViewById(R.id.pay_tv_title)
            tvContent = findViewById(R.id.pay_tv_content)
            llContainer = findViewById(R.id.pay_ll_container)
            payDialog?.addContentView(this, ViewGroup.LayoutParams(-1, -2))

            tvTitle?.apply {
                // A title that is empty or only whitespace hides the title view, so it takes no
                // space.
                visibility = if (config.dialogTitle.isNotBlank()) {
                    tvTitle?.setText(config.dialogTitle)
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            tvContent?.apply {
                visibility = if (config.contentText.isNotBlank()) {
                    // When there is no visible title, the content text is enlarged to 16sp.
                    if (config.dialogTitle.isBlank()) {
                        textSize = 16.toFloat()
                    }
                    setGravity(config.contentGravity)
                    text = config.contentText
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // With MULTIPLE, buttons stack vertically. Otherwise two buttons appear only if both
            // texts are non-empty. Any other case shows just the positive button, so a lone
            // negative text is dropped.
            if (config.buttonStyle == DialogButtonStyle.MULTIPLE) {
                addMultipleButton()
            } else if (config.positiveText.isNotEmpty() && config.negativeText.isNotEmpty()) {
                addTwoButton()
            } else {
                addOneButton()
            }

            // Without this listener, the back key cancels the dialog as usual.
            if (!config.isCanceledOnBack) {
                // Returning true only for KEYCODE_BACK consumes the back press so the
                // dialog stays open; every other key falls through.
                payDialog?.setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? -> KeyEvent.KEYCODE_BACK == keyCode }
            }
            payDialog?.setContentView(this)
            // Touches outside never close the dialog; only a button, or back when allowed, does.
            payDialog?.setCanceledOnTouchOutside(false)
            setDialogSize(payDialog)
        }
    }

    /**
     * The single button has zero width and weight 1, so it fills the whole horizontal row.
     */
    private fun addOneButton() {
        llContainer?.orientation = LinearLayout.HORIZONTAL
        llContainer?.addView(createButtonView(config.positiveText, config.positiveColor,
            clickListener = config.positiveBtnClickListener))
    }

    /**
     * 添加两个按钮到布局中
     */
    private fun addTwoButton() {
        // Negative goes on the left and positive on the right, with a 1px-wide, full-height
        // divider between them.
        llContainer?.orientation = LinearLayout.HORIZONTAL
        llContainer?.addView(createButtonView(config.negativeText, config.negativeColor,
            clickListener = config.negativeBtnClickListener))
        llContainer?.apply {
            val btnDivider = View(this@PayUIDialog.context)
            btnDivider.setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_eeeeee))
            val lineParam = LinearLayout.LayoutParams(1, -1)
            btnDivider.layoutParams = lineParam
            addView(btnDivider)
        }
        llContainer?.addView(createButtonView(config.positiveText, config.positiveColor,
            clickListener = config.positiveBtnClickListener))
    }

    /**
     * 纵向添加多个按钮, 按钮之间添加分割线
     */
    private fun addMultipleButton() {
        llContainer?.orientation = LinearLayout.VERTICAL
        // A null list adds no buttons. A null label becomes empty text, and a null color falls
        // back to the default blue.
        config.multipleBtTexts?.forEachIndexed { position, pair ->
            llContainer?.addView(createButtonView(pair.first
                    ?: "", pair.second
                    ?: PayResourcesUtil.getColor(R.color.pay_color_006bff), position, true))
            // Dividers go only between buttons. With three entries, positions 0 and 1 get a
            // full-width 1px line after them, and position 2 (size − 1) does not.
            if (position != config.multipleBtTexts?.size?.minus(1)) {
                llContainer?.apply {
                    val btnDivider = View(this@PayUIDialog.context)
                    btnDivider.setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_eeeeee))
                    val lineParam = LinearLayout.LayoutParams(-1, 1)
                    btnDivider.layoutParams = lineParam
                    addView(btnDivider)
                }
            }
        }
    }

    private fun createButtonView(btText: String, buttonColor: Int = PayResourcesUtil.getColor(R.color.pay_color_006bff),
                                 position: Int = 0, isMultiple: Boolean = false,
                                 clickListener: IBaseDialogInterface.IbuttonOnClickListener? = null): View {
        val textView = TextView(context)
        // Stacked buttons span the full width. Row buttons get width 0 and weight 1, so two
        // buttons split the row equally. The height is 49dp converted to pixels.
        val layoutParams = LinearLayout.LayoutParams(if (isMultiple) -1 else 0, PayViewUtil.dip2Pixel(49))
        textView.apply {
            if (isMultiple.not()) {
                (layoutParams as? LinearLayout.LayoutParams)?.weight = 1.toFloat()
            }
            this@apply.layoutParams = layoutParams
            text = btText
            setTextColor(buttonColor)
            textSize = 19.toFloat()
            gravity = Gravity.CENTER
            // Every label is bold except one equal to the localized cancel string.
            if (btText != PayResourcesUtil.getString(R.string.pay_cancel)) {
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            setOnClickListener {
                // Stacked buttons report their index to the shared multipleBtClickListener and
                // ignore clickListener. Either way, the dialog is dismissed after the listener
                // returns.
                if (isMultiple) {
                    config.multipleBtClickListener?.onClick(position)
                } else {
                    clickListener?.onClick()
                }
                payDialog?.dismiss()
            }
        }
        return textView
    }

    fun show() {
        payDialog?.show()
    }

    private fun setDialogSize(mDialog: Dialog?) {
        if (mDialog == null) {
            return
        }
        try {
            (mDialog.window ?: return).let { window ->
                val act = FoundationContextHolder.getCurrentActivity()
                val windowManager = act.windowManager
                val display = windowManager.defaultDisplay
                val lp = window.attributes
                // The width is 80% of the current activity's display width minus 5dp. For example,
                // 1080px wide at density 3 gives 864 − 15 = 849px.
                lp.width = display.width.times(0.8).toInt() - DensityUtils.dp2px(context, 5)
                window.attributes = lp
            }
        } catch (e: Exception) {
            // Any exception while reading the activity, display or window is only printed, and the
            // window keeps the size from its style.
            e.printStackTrace()
        }
    }
}

/*
 * Code entry box made of a 1x1 hidden PayEditText followed by numberOfMax equal cells, with 1px
 * lines between them. Typing happens in the hidden field through the custom number keyboard, and
 * each text change redraws a dot in each filled cell. When the length reaches numberOfMax, the
 * text is passed to resultCallback. init must build the views before attaching listeners, because
 * the watcher goes onto the edit field that initView creates.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import ctrip.android.pay.business.R
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.utils.PayTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.foundation.util.DeviceUtil

/**
 * description: 密码输入框
 */
class PayCodeInputView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
        context, attrs, defStyleAttr) {

    /**
     * Created by createInputEditor; null until initView has run.
     */
    private var payEditText: PayEditText? = null

    /**
     * 回调
     */
    var resultCallback: ((String?) -> Unit)? = null                             //结果返回

    //样式
    private var numberOfMax: Int = 6
    private var keyboardEnabled: Boolean = true
    private var backgroundRes: Int = R.drawable.pay_password_view_back
    /**
     * As an ARGB int, -1 is opaque white, which becomes the background of each cell.
     */
    private var lineColor = -1

    /**
     * Centres a 12dp dot in its cell, and the same params object is shared by every dot created.
     */
    private val circleParams = RelativeLayout.LayoutParams(DeviceUtil.getPixelFromDip(12f), DeviceUtil.getPixelFromDip(12f)).apply {
        addRule(RelativeLayout.CENTER_IN_PARENT)
    }

    /**
     * Holds only the cells, in order, so index i matches the i-th typed character.
     */
    private val views = mutableListOf<View>()

    init {
        orientation = HORIZONTAL
        background = PayResourcesUtil.getDrawable(backgroundRes)
        PayResourcesUtil.getDimensionPixelOffset(R.dimen.dimen_1px).apply {
            setPadding(this, this, this, this)
        }
        // Creates the field and cells before setupListeners needs the field.
        initView()
        setupListeners()
    }

    fun initView() {
        views.clear()
        createInputEditor()
        // Width 0 with weight 1 splits the width evenly among the cells. With 6 cells, 1 editor, 6
        // cells and 5 lines are added.
        LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
            for (index in 0 until numberOfMax) {
                if (index != 0) {
                    addView(getLineView())
                }
                val relativeLayout = RelativeLayout(context)
                relativeLayout.setBackgroundColor(lineColor)
                views.add(relativeLayout)
                addView(relativeLayout, this)
            }
        }
    }

    private fun setupListeners() {
        payEditText?.getmEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every change clears all cells and redraws dots in the first textCount cells.
                // Typing a third digit fills cells 0 to 2.
                val textCount = s?.length ?: 0
                views.forEachIndexed { index, view ->
                    (view as? ViewGroup)?.let { view ->
                        view.removeAllViews()
                        if (index < textCount) {
                            view.addView(getCircleView())
                        }
                    }
                }

                // Fires only when the length exactly equals numberOfMax, once each time it reaches
                // that length.
                if (textCount == numberOfMax) {
                    resultCallback?.invoke(s?.toString())
                }
            }
        })

        // A tap anywhere on the box logs a trace and opens the keyboard, because the real field is
        // too small to tap.
        this.setOnClickListener {
            PayLogUtil.logTrace("c_pay_prepose_password_input", PayTraceUtil.payTraceBaseInfo())
            showKeyboard()
        }
    }

    fun getInputText(): String? {
        return payEditText?.getEditorText()
    }

    fun clearInputText() {
        payEditText?.setEditorText("")
    }

    fun showKeyboard() {
        // Focus is requested first, and the keyboard is shown after haptic feedback is turned on.
        payEditText?.getmEditText()?.requestFocus()
        //增加点击震动
        (payEditText?.getmEditText() as? PayNumberKeyboardEditText)?.setHapticFeedback(true)
        (payEditText?.getmEditText() as? PayNumberKeyboardEditText)?.showCtripKeyboard()
    }

    fun hideKeyboard() {
        (payEditText?.getmEditText() as? PayNumberKeyboardEditText)?.hideCustomerKeyboard()
    }

    /**
     * description: 创建承载输入的隐藏编辑框
     *
     */
    private fun createInputEditor() {
        payEditText = PayEditText(context);
        // A 1x1 size keeps the field in the layout so it can hold focus and text while staying out
        // of sight.
        var layoutParams = LayoutParams(1, 1)
        payEditText?.setLayoutParams(layoutParams)
        addView(payEditText);
        (payEditText?.getmEditText() as? PayNumberKeyboardEditText)?.setNeedShieldFocus(true)
        (payEditText?.getmEditText() as? PayNumberKeyboardEditText)?.setNeedPreventBack(true)
        payEditText?.setCtripKeyboard(true, 1, null)
    }

    /**
     * description: 创建中间的分割线
     *
     */
    private fun getLineView(): View {
        val view = View(context)
        val layoutParams = LayoutParams(1, LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(PayResourcesUtil.getColor(R.color.pay_color_C7C7C7))
        view.layoutParams = layoutParams
        return view
    }

    /**
     * description: 创建输入时的Circle
     *
     */
    private fun getCircleView(): View {
        val view = View(context)
        view.setBackground(PayResourcesUtil.getDrawable(R.drawable.pay_circle_solid))
        // Each dot goes into a different RelativeLayout cell, so the shared params only centre it.
        view.layoutParams = circleParams
        return view
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closes the custom keyboard when the box leaves the window, so it does not stay open
        // afterwards.
        hideKeyboard()
    }
}

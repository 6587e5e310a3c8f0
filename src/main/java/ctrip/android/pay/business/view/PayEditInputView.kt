/*
 * Wraps a PayEditText in a vertical layout with a title above it and two ViewStub slots.
 * Subclasses fill those slots by overriding getEndStubRes or getExtendStubRes and then calling
 * initEndView or initExtendView. Every constructor inflates the child views first and then applies
 * the XML attributes. The Params constructor then applies the builder's values, which override the
 * attribute ones. Input is read back through getInputInfo, and checkInputInfo runs an optional
 * caller-supplied rule over it.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.pay.business.R
import ctrip.android.pay.business.component.PayEditText

/**
 * description: 自己调用的PayEditText
 */
open class PayEditInputView : LinearLayout {
    /**
     * Stays null until initViews runs, and the setters do nothing while it is null.
     */
    private var titleView: TextView? = null
    var payEditText: PayEditText? = null
    var endStub: ViewStub? = null
    /**
     * Holds the inflated end slot; while it is non-null, initEndView does not inflate again.
     */
    var endView: View? = null
    var extendStub: ViewStub? = null
    var extendView: View? = null
    /**
     * Optional validator; checkInputInfo treats a missing rule as a pass.
     */
    private var checkRule: ((String?) -> Boolean)? = null

    /**
     * The cast picks the AttributeSet constructor; a bare null would match the Params overload as
     * well.
     */
    constructor(context: Context?) : this(context, null as AttributeSet?)

    /**
     * With no attributes, loadAttributes leaves the title empty, so every value shown comes from
     * applyParams.
     */
    constructor(context: Context?, params: Params) : this(context, null, 0) {
        applyParams(params)
    }

    @JvmOverloads
    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        // The child views come first, so the XML title, hint and max length have views to go to.
        initViews()
        loadAttributes(attrs)
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        // When attrs is null, every lookup returns its default: a null title and hint and a max
        // length of -1.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.PayEditInputView)

        setEditTitle(ta.getString(R.styleable.PayEditInputView_pay_edit_input_title))
        setEditHint(ta.getString(R.styleable.PayEditInputView_pay_edit_input_hint))
        // The default of -1 is ignored by setEditMaxLength, so the edit field keeps its own limit
        // unless the XML sets one.
        setEditMaxLength(ta.getInt(R.styleable.PayEditInputView_pay_edit_input_max_length, -1))

        ta.recycle()
    }

    private fun initViews() {
        // Inflates into this view, so the ids below are looked up inside the inflated layout.
        inflate(context, R.layout.pay_edit_input_layout, this)
        val root: View? = findViewById(R.id.pay_input_root)
        titleView = findViewById(R.id.pay_input_title)
        payEditText = findViewById(R.id.pay_input_edit)
        endStub = findViewById(R.id.pay_input_end_stub)
        extendStub = findViewById(R.id.pay_input_extend_stub)

        payEditText?.getmEditText()?.let { editText ->
            //设置自定义光标，Q以下版本通过反射设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the cursor drawable can be set directly.
                editText.setTextCursorDrawable(R.drawable.pay_custom_edit_text_cursor);
            } else {
                try {
                    // On older versions the private cursor field is written by reflection; any
                    // failure is swallowed and the default cursor stays.
                    val f = TextView::class.java.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(editText, R.drawable.pay_custom_edit_text_cursor)
                } catch (ignored: Exception) {
                }
            }

            // The root's selected state follows the field's focus, so a selector background on the
            // root can react to focus.
            payEditText?.onFocusListen = OnFocusChangeListener { v, hasFocus ->
                root?.isSelected = hasFocus
            }
        }
    }

    private fun applyParams(params: Params?) {
        if (params == null) {
            return
        }
        // Every Params value is applied, including nulls: a null title or text clears the view,
        // and a null max lines becomes 1.
        setEditTitle(params.getTitle())
        setEditHint(params.getHint())
        setEditMaxLength(params.getMaxLength())
        setEditMaxLines(params.getMaxLines())
        setCheckRule(params.getCheckRule())
        setTextWatcher(params.getTextWatcher())
        setEditTextStr(params.getText())
        setInputType(params.getInputType())
    }

    open fun getEndStubRes(): Int? {
        return null
    }

    open fun getExtendStubRes(): Int? {
        return null
    }

    /**
     * After inflation the ViewStub leaves the hierarchy and cannot inflate again, which is why
     * endView is checked first.
     */
    protected fun initEndView() {
        val stubRes = getEndStubRes()
        if (stubRes != null) {
            endStub = findViewById(R.id.pay_input_end_stub)
            if (endView == null) {
                endStub?.layoutResource = stubRes
                endView = endStub?.inflate()
            }
        }
    }

    protected fun initExtendView() {
        val stubRes = getExtendStubRes()
        if (stubRes != null) {
            extendStub = findViewById(R.id.pay_input_extend_stub)
            if (extendView == null) {
                extendStub?.layoutResource = stubRes
                extendView = extendStub?.inflate()
            }
        }
    }

    fun setEditTitle(value: String?) {
        titleView?.text = value
    }

    fun setEditHint(value: String?) {
        payEditText?.setEditorHint(value)
    }

    fun setEditMaxLength(value: Int?) {
        // Null or negative values keep the current limit. For example, Params.setMaxLength(0)
        // stores -1, which ends here.
        if (value == null || value < 0) {
            return
        }
        payEditText?.setInputMaxLength(value)
    }

    fun setEditMaxLines(value: Int?) {
        // A missing value limits the field to a single line.
        payEditText?.setInputMaxLines(value ?: 1)
    }

    fun setInputType(value: Int?) {
        value ?: return
        payEditText?.setInputType(value)
    }

    fun setEditTextStr(value: String?) {
        payEditText?.setEditorText(value);
    }

    fun setCheckRule(value: ((String?) -> Boolean)?) {
        checkRule = value
    }

    fun setTextWatcher(textWatcher: TextWatcher?) {
        payEditText?.setEditorWatchListener(textWatcher);
    }

    fun checkInputInfo(): Boolean {
        // Passes the current text to the rule; with no rule set, the result is true.
        return checkRule?.invoke(getInputInfo()) ?: true
    }

    fun getInputInfo(): String? {
        return payEditText?.getEditorText()
    }

    /**
     * Chainable builder whose values are applied, in a fixed order, by applyParams when build
     * creates the view.
     */
    open class Params {

        private var title: String? = null
        private var hint: String? = null
        private var text: String? = null
        private var maxLength: Int? = null
        private var maxLines: Int? = null
        private var inputType: Int? = null
        private var checkRule: ((String?) -> Boolean)? = null
        private var textWatcher: TextWatcher? = null

        fun getTitle(): String? {
            return title;
        }

        fun getHint(): String? {
            return hint;
        }

        fun getText(): String? {
            return text;
        }

        fun getMaxLength(): Int? {
            return maxLength;
        }

        fun getMaxLines(): Int? {
            return maxLines;
        }

        fun getInputType(): Int? {
            return inputType;
        }

        fun getCheckRule(): ((String?) -> Boolean)? {
            return checkRule
        }

        fun getTextWatcher(): TextWatcher? {
            return textWatcher
        }

        fun setTitle(value: String?): Params {
            this.title = value;
            return this
        }

        fun setHint(value: String?): Params {
            this.hint = value
            return this
        }

        fun setText(value: String?): Params {
            this.text = value
            return this
        }

        fun setMaxLength(value: Int?): Params {
            // 0 and null are stored as -1, so setEditMaxLength leaves the limit alone; 11 is
            // stored as 11 and applied.
            maxLength = if (value == null || value == 0) -1 else value;
            return this
        }

        fun setCheckRule(value: (String?) -> Boolean): Params {
            this.checkRule = value
            return this
        }

        fun setInputType(value: Int): Params {
            this.inputType = value
            return this
        }

        /**
         * Open so that subclasses can return their own view type built from the same values.
         */
        open fun build(context: Context?): PayEditInputView {
            return PayEditInputView(context, this)
        }
    }
}

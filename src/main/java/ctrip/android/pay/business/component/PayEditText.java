/*
 * Composite input view: a RelativeLayout holding a number-keyboard edit text and an SVG clear
 * button pinned to its right, with the edit text laid out to the left of the button. Text changes
 * pass through an internal watcher, which forwards them to one optional external watcher. On
 * screens at least 720 pixels wide, that watcher also shows the button whenever the text is
 * non-empty. Focus changes pass through an internal listener that shows the button only while
 * focused with text, then on to an optional external focus listener. Clicks on the edit text go to
 * the caller's click listener, while clicks on the button notify the clear listener, empty the
 * text and hide the button. Attributes are read before any child view is built because the
 * constructor uses them to configure the edit text.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.ui.keyboard.ICtripKeyboardStatusListener;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText;
import ctrip.android.pay.business.image.SvgTouchHelper;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 带清除的编码框. <br>
 * 1、如果要使用输入辅助，请调用:{@link #setEditorWatchListener(TextWatcher)}<br>
 * 2、如果需要设置编辑框的最大输入长度，请调用:{@link #setInputMaxLength(int)}
 */

public class PayEditText extends RelativeLayout {
    /**
     * Minimum display width in pixels at which the internal watcher drives the clear button;
     * compared with widthPixels using >=, so a width of 720 qualifies and 719 does not.
     */
    public static final int MINI_RESOLUTION_OF_CLEAR_BTN = 720;
    protected static final int ID_CLEAR_BUTTON = R.id.pay_edit_text_clear_button_id;
    private static final int DEFAULT_TEXT_APPEARANCE = R.style.pay_text_16_555555;
    private static final int DEFAULT_HINT_COLOR = R.color.ui_edit_hint;
    /**
     * 编辑控件的提示
     */
    private String hint = "";

    /**
     * 编辑提示控件的颜色
     */
    private int hintColor = DEFAULT_HINT_COLOR;

    /**
     * 编辑框内容的样式
     */
    private int appearance = DEFAULT_TEXT_APPEARANCE;

    /**
     * 编辑框控件的背景
     */
    private int background = 0;

    /**
     * 编辑控件的输入类型
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;

    /**
     * 编辑框的点击事件
     */
    private View.OnClickListener clickListener;
    /**
     * Called when the clear button is clicked, before the text is emptied.
     */
    private OnClearClickListener clearListener;

    /**
     * 编辑框的内容监控
     */
    private TextWatcher watchListener = null;

    /**
     * 输入最大长度
     */
    private int maxLength = 300;

    /**
     * Created in the constructor with the fixed id ID_CLEAR_BUTTON, which the edit text's LEFT_OF
     * rule refers to.
     */
    private SVGImageView clearButton;
    /**
     * Holds a PayNumberKeyboardEditText, and every keyboard method below delegates to it.
     */
    private CtripKeyboardEditText editText;

    private String actionCode = "";

    public void setmOnCleanClickListener(OnClearClickListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * 内部点击事件监听器
     */
    private View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The edit text arrives here as an EditText, and any ImageView click is handled as a
            // clear request.
            if (v instanceof EditText) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            } else if (v instanceof ImageView) {
                // The clear listener runs before setText(null), so it can still read the old
                // content through getEditorText.
                if (clearListener != null) {
                    clearListener.onClearClick();
                }
                // Emptying the text fires the internal watcher, whose afterTextChanged sees an
                // empty string and forwards it if the previous text was non-empty.
                editText.setText(null);
                // This explicit hide is needed where the internal watcher does not drive the
                // button.
                showClearButton(false);
            }
        }
    };

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus&&!StringUtil.emptyOrNull(actionCode)) {
            }
            // Mirrors focus into this container's selected state, so a state-based background on
            // the container can follow focus.
            setSelected(hasFocus);
            // Example: gaining focus with text "12" shows the button, while gaining focus on empty
            // text or losing focus hides it.
            showClearButton(hasFocus && !StringUtil.emptyOrNull(editText.getText().toString()));
            if (onFocusListen != null) {
                onFocusListen.onFocusChange(v, hasFocus);
            }
        }
    };

    /**
     * 外部焦点监听，在内部焦点处理之后调用
     */
    private OnFocusChangeListener onFocusListen;

    public OnFocusChangeListener getOnFocusListen() {
        return onFocusListen;
    }

    public void setOnFocusListen(OnFocusChangeListener onFocusListen) {
        this.onFocusListen = onFocusListen;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        // Last text seen by afterTextChanged; it starts empty, so the first change to any
        // non-empty text is processed.
        private String lastText = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	// beforeTextChanged and onTextChanged are forwarded for every change, unlike
        	// afterTextChanged below.
        	if (PayEditText.this.watchListener != null) {
        		PayEditText.this.watchListener.onTextChanged(s, start, before, count);
        	}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	if (PayEditText.this.watchListener != null) {
        		PayEditText.this.watchListener.beforeTextChanged(s, start, count, after);
        	}
        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged is deduplicated. If the new content equals the last value, for
            // example setEditorText("abc") while the field already holds "abc", neither the button
            // nor the external afterTextChanged is touched, although the other two callbacks were
            // still forwarded.
            if (!lastText.equals(s.toString())) {
                lastText = s.toString();
                // Visibility here follows only the text length and ignores focus, unlike the focus
                // listener. It is applied only on wide screens.
                if (isSupportClearBtn()) {
                    showClearButton(s.length() > 0);
                }
                if (PayEditText.this.watchListener != null) {
                	PayEditText.this.watchListener.afterTextChanged(s);
                }
            }
        }
    };

    public PayEditText(Context context) {
        // Passing null attrs makes initAttributes take its default branch.
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取控件属性
        initAttributes(context, attrs);

        // 初始化
        if (background > 0) {
            // Only a positive resource id is applied, so the attribute default of 0 leaves the
            // container background as the base constructor set it.
            setBackgroundResource(background);
        }

        //清空图标
        clearButton = new SVGImageView(context);
        clearButton.setId(ID_CLEAR_BUTTON);
        clearButton.setSvgPaintColor(getResources().getColor(R.color.ui_edit_hint));
        clearButton.setSvgSrc(R.raw.pay_draw_delete_icon, context);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(internalClickListener);
        // Swaps the icon tint between the pressed and normal colors on touch; both states use the
        // same SVG.
        SvgTouchHelper.bindTouchColorSwitch(this.getContext(), clearButton,
                R.color.ui_clear_grey_pressed, R.raw.pay_draw_delete_icon,
                R.color.ui_edit_hint, R.raw.pay_draw_delete_icon);
        // The button is a 22dp square, right-aligned and vertically centred; the 2-unit side
        // margins below are raw pixels, not dp.
        LayoutParams params = new LayoutParams(
                DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 22.0F),
                DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 22.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = 2;
        params.rightMargin = 2;
        this.addView(clearButton, params);

        //编辑框
        editText = new PayNumberKeyboardEditText(context);
        // Removing the edit text's own background leaves the container's background as its only
        // frame.
        editText.setBackgroundResource(0);
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setTextAppearance(getContext(), appearance);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setPadding(DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 2.0F), 0, DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 2.0F), 0);
        // hintColor holds a color resource id, resolved here to a color value.
        setEditorHintColor(getResources().getColor(hintColor));
        // Installs a single length filter from the attribute or the default of 300; unlike
        // setInputMaxLength, the value is not range-checked here.
        editText.setFilters(new InputFilter[]{new LengthFilter(maxLength)});
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.LEFT_OF, ID_CLEAR_BUTTON);
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(editText, editParams);

        // The internal watcher is always attached and forwards to watchListener. It drives the
        // clear button only on wide screens.
        editText.addTextChangedListener(textWatcher);
        if (!isSupportClearBtn()) {
            showClearButton(false);
        }
        // Only one focus listener can be registered, so external code must use setOnFocusListen to
        // keep this clear-button handling in place.
        editText.setOnFocusChangeListener(focusListener);
        // Edit text clicks reach clickListener only through this route, because setOnClickListener
        // stores the listener rather than registering it.
        editText.setOnClickListener(internalClickListener);
    }


    public void setmActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * 获取控件属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads the CtripEditText styleable; getString yields null when the hint attribute is
            // absent, which clears the hint.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CtripEditText);
            appearance = arr.getResourceId(R.styleable.CtripEditText_edit_appearance, DEFAULT_TEXT_APPEARANCE);
            background = arr.getResourceId(R.styleable.CtripEditText_edit_background, 0);
            hint = arr.getString(R.styleable.CtripEditText_edit_hint_value);
            inputType = arr.getInt(R.styleable.CtripEditText_edit_inputType, InputType.TYPE_CLASS_TEXT);
            hintColor = arr.getResourceId(R.styleable.CtripEditText_edit_hint_color, DEFAULT_HINT_COLOR);
            maxLength = arr.getInt(R.styleable.CtripEditText_edit_maxLength, 300);
            // The TypedArray must be recycled once all values are read.
            arr.recycle();
        } else {
            // 设置默认值
            appearance = DEFAULT_TEXT_APPEARANCE;
            // Without attrs, background and hintColor keep their field defaults, and the hint
            // becomes null.
            hint = null;
            inputType = InputType.TYPE_CLASS_TEXT;
            maxLength = 300;
        }
    }


    // -------------------------------对外公开的方法------------------------------------//

    /**
     * 获取编辑控件内容
     */
    public String getEditorText() {
        return editText.getText().toString();
    }

    /**
     * 设置编辑控件的背景
     */
    public void setBackground(int background) {
        // Takes a drawable resource id and applies it to the container, not to the edit text.
        this.setBackgroundResource(background);
    }

    public void setPadding(int paddingleft, int paddingrightLeft) {
        // Arguments are in dp and set only horizontal padding on the edit text, resetting the top
        // and bottom padding to 0. Example: setPadding(8, 4) gives 8dp left and 4dp right.
        editText.setPadding(DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), paddingleft), 0, DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), paddingrightLeft), 0);
    }


    /**
     * 设置编辑控件的提示文字
     */
    public void setEditorHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setEditorHint(int id) {
        editText.setHint(id);
    }

    /**
     * 设置编辑控件的内容
     */
    public void setEditorText(CharSequence text) {
        // setText fires the internal watcher, which on wide screens shows the button for any
        // non-empty text regardless of focus. The check below runs afterwards and narrows this to
        // focused-with-text; a null text skips it and keeps the watcher's result.
        editText.setText(text);
        if (text != null) {
            showClearButton(editText.hasFocus() && !StringUtil.emptyOrNull(text.toString()));
        }
    }

    /**
     * 设置编辑控件的输入类型
     */
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * 设置编辑控件的输入最大长度
     */
    public void setInputMaxLength(int length) {
        // The value is stored whatever its range, but maxLength is read only in the constructor.
        // Only 0 to 300 installs a new LengthFilter, a negative value removes all filters, and a
        // value above 300 leaves the current filters unchanged; for example, 500 keeps a previous
        // limit of 300.
        maxLength = length;

        if (length >= 0 && length <= 300) {
            editText.setFilters(new InputFilter[]{new LengthFilter(length)});
        } else if (length < 0) {
            // An empty array removes every filter, including any set through setEditorFilters.
            editText.setFilters(new InputFilter[]{});
        }
    }

    /**
     * 设置编辑控件的最大行数
     */
    public void setInputMaxLines(int lines) {
        editText.setMaxLines(lines);
    }

    /**
     * 设置编辑控件的内容监听
     */
    public void setEditorWatchListener(TextWatcher watcher) {
        // Only one external watcher is kept, so setting a new one replaces the previous; passing
        // null stops forwarding.
        watchListener = watcher;
    }

    /**
     * 设置点击事件控件
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Overrides the View method without calling super, so clicks on the container itself are
        // not handled, and the listener fires only for edit text clicks.
        clickListener = l;
    }

    public EditText getmEditText() {
        return editText;
    }

    /**
     * Removes a watcher registered directly on the edit text; watchListener is not registered
     * there, so this does not detach it.
     */
    public void removeEditorWatchListener(TextWatcher watcher) {
        if (watcher != null) {
            editText.removeTextChangedListener(watcher);
        }
    }

    /**
     * 设置编辑控件的提示文字
     */
    public void setEditorHint(String text) {
        editText.setHint(text);
    }

    /**
     * 设置编辑提示控件的颜色
     */
    public void setEditorHintColor(int color) {
        editText.setHintTextColor(color);
    }

    /**
     * 设置编辑过滤器
     */
    public void setEditorFilters(InputFilter[] filters) {
        // Replaces the length filter from the constructor or setInputMaxLength; null is ignored
        // and the current filters stay.
        if (filters != null) {
            editText.setFilters(filters);
        }

    }

    /**
     * 设置文本样式
     */
    public void setEditTextStyle(int appearance) {
        if (editText != null) {
            editText.setTextAppearance(getContext(), appearance);
        }
    }

    /**
     * 设置编辑框文字
     */
    public void setEditorColor(int color) {
        if (editText != null) {
            editText.setTextColor(color);
        }
    }

    /**
     * 是否显示清除按钮
     *
     * @param visible true 显示 false 隐藏
     */
    public void showClearButton(boolean visible) {
        // Called from the focus listener, the internal watcher, the click handler and
        // setEditorText, so whichever of these runs last decides visibility.
        clearButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSVGCleanImg(int svgResId, int cloro) {
        clearButton.setSvgPaintColor(cloro);
        clearButton.setSvgSrc(svgResId, getContext());
    }

    public interface OnClearClickListener {
        /**
         * 清除编辑内容
         */
        void onClearClick();
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setCtripKeyboard(boolean replace) {
        editText.setCtripKeyboard(replace);
    }

    public void setCtripKeyboard(boolean replace, View rootView) {
        editText.setCtripKeyboard(replace, rootView);
    }

    public void setCtripKeyboard(boolean replace, int type, View rootView) {
        editText.setCtripKeyboard(replace, type, rootView);
    }

    public void hideCtripKeyboard() {
        editText.hideCtripKeyboard();
    }

    public void showCtripKeyboard() {
        editText.showCtripKeyboard();
    }

    public void setOnInputFinishListener(CtripKeyboardEditText.OnInputFinishListener l) {
        editText.setOnInputFinishListener(l);
    }

    public void setCtripKeyboardStatusListener(ICtripKeyboardStatusListener listener) {
        editText.setCtripKeyboardStatusListener(listener);
    }

    public int getKeyboardHeight() {
        return editText.getKeyboardHeight();
    }

    /**
     * A caller can pass this to removeEditorWatchListener, which stops both forwarding to
     * watchListener and the wide-screen button updates.
     */
    public TextWatcher getmTextWatch() {
        return textWatcher;
    }

    public boolean isSupportClearBtn() {
        // Evaluated on each call, so the result follows the current display width, which can
        // change with orientation.
        return this.getContext().getResources().getDisplayMetrics().widthPixels >= MINI_RESOLUTION_OF_CLEAR_BTN;

    }

    /**
     * 设置清空按钮样式
     *
     * @param size   按钮的大小
     * @param inSize 按钮去除padding后的大小
     * @param color  按钮图片颜色
     * @param gravity Gravity.BOTTOM 或 Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL 时贴父容器底端
     */
    public void setClearIconStyle(int size, int inSize, int color,
                                  int gravity) {
        clearButton.setSvgPaintColor(color);
        clearButton.setSvgSrc(R.raw.pay_draw_delete_icon, getContext());
        // If inSize exceeds size, only the color and icon change. Otherwise the new params
        // right-align the button without the constructor's CENTER_VERTICAL rule, and gravities
        // other than the two bottom forms keep the current padding. Example for Gravity.BOTTOM
        // with size 30 and inSize 20: left padding 10, bottom padding 2dp, top padding 10 minus
        // 2dp.
        if (inSize <= size) {
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (gravity == Gravity.BOTTOM) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            clearButton.setLayoutParams(params);
            if (gravity == Gravity.BOTTOM) {
                int padBottom = DeviceInfoUtil.getPixelFromDip(2.0F);
                clearButton.setPadding(size - inSize, size - inSize
                        - padBottom, 0, padBottom);
            } else if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                int padBottom = DeviceInfoUtil.getPixelFromDip(2.0F);
                // Equal left and right padding centre the icon horizontally: size 30 and inSize 20
                // give 15 - 10 = 5 on each side.
                clearButton.setPadding(size / 2 - inSize / 2, size - inSize
                        - padBottom, size / 2 - inSize / 2, padBottom);
            }
        }
    }

    /**
     * 清除按钮样式设置B版
     */
    public void setClearIconStyleVersionB(int size, int inSize, int color,
                                          boolean isSetRightMargin, int rightMargin) {
        clearButton.setSvgPaintColor(color);
        clearButton.setSvgSrc(R.raw.pay_draw_delete_icon, getContext());
        // Unlike setClearIconStyle, these params are applied even when inSize exceeds size, and
        // the button stays vertically centred.
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if(isSetRightMargin){
            params.rightMargin = rightMargin;
        }
        clearButton.setLayoutParams(params);
        if (inSize <= size) {
            // Example: size 30 and inSize 21 give 9 / 2 = 4 pixels on every side, with integer
            // division dropping the odd pixel.
            int padGap = (size - inSize) / 2;
            clearButton.setPadding(padGap, padGap, padGap, padGap);
        }
    }

    /**
     * 使编辑框铺满父控件并贴底
     */
    public void setEditTextMatch() {
        if (editText != null) {
            // The cast holds because the constructor added the edit text with RelativeLayout
            // params; its CENTER_VERTICAL rule stays alongside the new ALIGN_PARENT_BOTTOM rule.
            LayoutParams params = (LayoutParams) editText.getLayoutParams();
            params.height = LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            editText.setLayoutParams(params);
            editText.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * 设置差异化Hint style
     */
    public void setEditTextHintStyle(String hint, int resId) {
        // hint must not be null, because its length bounds the span; the span covers the whole
        // hint, so the appearance applies only while the hint shows, not to typed text.
        SpannableString spannableString = new SpannableString(hint);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getContext(), resId);
        spannableString.setSpan(textAppearanceSpan, 0,
                hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setEditorHint(spannableString);
    }
}

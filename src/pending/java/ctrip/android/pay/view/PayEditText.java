/*
 * Wraps a keyboard-aware edit text and a small SVG clear button in a RelativeLayout, with the text
 * field laid out to the left of the button, which sits at the right edge. The constructor reads
 * styling from XML attributes, builds the button and the field, and attaches one shared click
 * listener, a focus listener and a text watcher to them. The watcher forwards events to a single
 * externally set watcher. On screens at least 720 px wide it also shows the button while text is
 * present. The focus listener shows the button only while the field is focused and non-empty. Most
 * public methods delegate to the inner field or the button.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.ui.keyboard.ICtripKeyboardStatusListener;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.view.commonview.keyboard.PayNumberKeyboardEditText;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

/**
 * Ctrip custom editor.
 * <p/>
 * It contains a clear button.
 * Using {@link #showClearButton(boolean)} to control whether the clear button should be shown.
 */
public class PayEditText extends RelativeLayout {

    /**
     * Screens narrower than this many pixels (width) get no typing-driven clear button.
     * See isSupportClearBtn.
     */
    public static final int MINI_RESOLUTION_OF_CLEAR_BTN = 720;

    /**
     * The edit text's LEFT_OF rule refers to this id, so the clear button must carry it before the
     * field is laid out.
     */
    protected static final int ID_CLEAR_BUTTON = R.id.pay_edit_text_clear_button_id;

    private CtripKeyboardEditText editText;

    private SVGImageView clearButton;

    /**
     * Receives clicks on the inner edit text, routed through innerClickListener; see the
     * setOnClickListener override.
     */
    private View.OnClickListener clickListener;

    // 样式
    private String hint = "";
    private int hintColorRes = R.color.ui_edit_hint;
    private int textStyleRes = R.style.text_16_555555;// 自定义样式
    private int backgroundRes = 0;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private TextWatcher externalTextWatcher = null;
    private int maxLength = 300;
    private ClearClickListener clearClickListener;
    /**
     * Stored by setmActionCode and read only by the focus listener's check.
     */
    private String actionCode = "";

    public void setmOnCleanClickListener(ClearClickListener clearClickListener) {
        this.clearClickListener = clearClickListener;
    }

    // handles clicks on the edit text and on the clear button
    private OnClickListener innerClickListener = new OnClickListener() {
        // Both the inner field and the clear button use this listener, so it branches on the
        // view's type. Clicks on the field are forwarded to clickListener. Clicks on an ImageView
        // clear the text.
        @Override
        public void onClick(View v) {
            if (v instanceof EditText) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            } else if (v instanceof ImageView) {
                // onClear runs before the text is cleared, so the listener can still read the old
                // text.
                if (clearClickListener != null) {
                    clearClickListener.onClear();
                }
                // Clearing also fires afterTextChanged, which hides the button on wide screens.
                // The explicit call below hides it on narrow screens too.
                editText.setText(null);
                showClearButton(false);
            }
        }
    };

    // focus change
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && !StringUtil.emptyOrNull(actionCode)) {
            }
            // Marking the container as selected lets a selector background show focus even though
            // the inner field is the view that holds it.
            setSelected(hasFocus);
            showClearButton(hasFocus && !StringUtil.emptyOrNull(editText.getText().toString()));

        }
    };

    public PayEditText(Context context) {
        this(context, null);
    }

    /**
     * Attributes must be loaded first because the style, hint, input type and length limit read
     * here come from them.
     */
    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        if (backgroundRes > 0) {
            this.setBackgroundResource(backgroundRes);
        }

        clearButton = new SVGImageView(context);
        clearButton.setId(ID_CLEAR_BUTTON);
        clearButton.setSvgPaintColor(getResources().getColor(R.color.ui_edit_hint));
        clearButton.setSvgSrc(R.raw.pay_draw_delete_icon, context);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(innerClickListener);
        PayAmountUtil.setSvgPressedStyle(getContext(), clearButton, R.color.ui_clear_grey_pressed, R.raw.pay_draw_delete_icon, R.color.ui_edit_hint, R.raw.pay_draw_delete_icon);
        // The 22 dp square holds the icon, and its 2 px side margins keep it off the field and the
        // edge.
        RelativeLayout.LayoutParams params = new LayoutParams(DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 22), DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 22));

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = 2;
        params.rightMargin = 2;
        addView(clearButton, params);

        editText = new PayNumberKeyboardEditText(context);
        editText.setBackgroundResource(0);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        editText.setTextAppearance(getContext(), textStyleRes);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setPadding(DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 2), 0, DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 2), 0);
        setEditorHintColor(this.getResources().getColor(hintColorRes));
        // This replaces any default filters with a single length limit, which is 300 unless the
        // XML sets another value.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        RelativeLayout.LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.LEFT_OF, ID_CLEAR_BUTTON);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(editText, params2);
        // The inner watcher is always added, so a watcher passed to setEditorWatchListener gets
        // its callbacks. It drives the clear button only at or above the width threshold.
        editText.addTextChangedListener(innerTextWatcher);
        if (!isSupportClearBtn()) {
            showClearButton(false);
        }

        editText.setOnFocusChangeListener(focusChangeListener);
        editText.setOnClickListener(innerClickListener);
    }

    // load attrs from xml layout
    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by position in the CtripEditText styleable: 0 hint, 1 hint
            // colour, 2 text style, 3 max length, 4 background, 5 input type. The hint is null
            // when the attribute is absent.
            TypedArray a = context.obtainStyledAttributes(attrs, ctrip.android.pay.R.styleable.CtripEditText);

            textStyleRes = a.getResourceId(2, R.style.text_16_555555);
            backgroundRes = a.getResourceId(4, 0);
            hint = a.getString(0);
            inputType = a.getInt(5, InputType.TYPE_CLASS_TEXT);
            hintColorRes = a.getResourceId(1, R.color.ui_edit_hint);
            maxLength = a.getInt(3, 300);

            a.recycle();
        } else {
            textStyleRes = R.style.text_16_555555;
            hint = null;
            inputType = InputType.TYPE_CLASS_TEXT;
            maxLength = 300;
        }
    }

    public void setmActionCode(String code) {
        actionCode = code;
    }

    public String getEditorText() {
        return editText.getText().toString();
    }

    public void setBackground(int resid) {
        this.setBackgroundResource(resid);
    }

    /**
     * Overloads rather than overrides View.setPadding. It pads only the inner field, takes values
     * in dp and always sets the top and bottom padding to zero.
     */
    public void setPadding(int left, int right) {
        editText.setPadding(DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), left), 0, DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), right), 0);
    }

    public void setEditorHint(CharSequence sequence) {
        editText.setHint(sequence);
    }

    /**
     * With a null sequence the button is left to the text watcher alone. Otherwise it shows only
     * if the field has focus and the text is non-empty.
     */
    public void setEditorText(CharSequence sequence) {
        editText.setText(sequence);
        if (sequence != null) {
            showClearButton(editText.hasFocus() && !StringUtil.emptyOrNull(sequence.toString()));
        }
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Example: 10 installs a 10-character filter and -1 removes all filters. 500 is stored in the
     * field, but the filters already installed stay as they are. Each branch replaces any filters
     * set through setEditorFilters.
     */
    public void setInputMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (maxLength >= 0 && maxLength <= 300) {
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        } else if (maxLength < 0) {
            editText.setFilters(new InputFilter[0]);
        }
    }

    /**
     * Only one external watcher is held. A new call replaces the previous one, and null stops
     * forwarding.
     */
    public void setEditorWatchListener(TextWatcher watcher) {
        this.externalTextWatcher = watcher;
    }

    /**
     * The container itself gets no click listener. The given listener fires only for clicks on the
     * inner edit text.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public EditText getmEditText() {
        return editText;
    }

    /**
     * Removes a watcher registered directly on the inner edit text. The watcher held in
     * externalTextWatcher is left unchanged.
     */
    public void removeEditorWatchListener(TextWatcher watcher) {
        if (watcher != null) {
            editText.removeTextChangedListener(watcher);
        }
    }

    public void setEditorHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditorHintColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setEditorFilters(InputFilter[] filters) {
        if (filters != null) {
            editText.setFilters(filters);
        }
    }

    public void setEditTextStyle(int textStyleId) {
        if (editText != null) {
            editText.setTextAppearance(getContext(), textStyleId);
        }
    }

    public void setEditorColor(int color) {
        if (editText != null) {
            editText.setTextColor(color);
        }
    }

    /**
     * control whether the clear button should be shown
     */
    public void showClearButton(boolean show) {
        clearButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSVGCleanImg(int drawablePath, int color) {
        this.clearButton.setSvgPaintColor(color);
        this.clearButton.setSvgSrc(drawablePath, getContext());
    }

    public void setSelection(int pos) {
        this.editText.setSelection(pos);
    }

    public void setCtripKeyboard(boolean edit) {
        editText.setCtripKeyboard(edit);
    }

    public void setCtripKeyboard(boolean edit, View scrollView) {
        editText.setCtripKeyboard(edit, scrollView);
    }

    public void setCtripKeyboard(boolean useCustomEditText, int height, View scrollView) {
        editText.setCtripKeyboard(useCustomEditText, height, scrollView);
    }

    public void hideCtripKeyboard() {
        editText.hideCtripKeyboard();
    }

    public void showCtripKeyboard() {
        editText.showCtripKeyboard();
    }

    public void setOnInputFinishListener(CtripKeyboardEditText.OnInputFinishListener listener) {
        editText.setOnInputFinishListener(listener);
    }

    public void setCtripKeyboardStatusListener(ICtripKeyboardStatusListener listener) {
        editText.setCtripKeyboardStatusListener(listener);
    }

    public int getKeyboardHeight() {
        return editText.getKeyboardHeight();
    }

    /**
     * Removing this watcher from the edit text would stop both the clear-button updates and the
     * forwarding to the external watcher.
     */
    public TextWatcher getmTextWatch() {
        return innerTextWatcher;
    }

    public boolean isSupportClearBtn() {

        // Example: a 1080 px-wide display returns true and a 480 px one returns false. The check
        // uses the current metrics, so it can change with orientation.
        return (this.getContext().getResources().getDisplayMetrics().widthPixels >= MINI_RESOLUTION_OF_CLEAR_BTN);
    }

    /**
     * 控制清除图标的显示和高度，如果指定的图标显示高度大于原始高度，则为原来的大小
     *
     * @param sizeValue  清除按钮的高度，是微调之前数值 这样好进行对称居中
     */
    public void setClearIconStyle(int sizeValue, int iconHeight, int color, int gravity) {
        // The colour and icon are always applied. Size and placement change only when iconHeight
        // is at most sizeValue, and both values are used as pixels.
        this.clearButton.setSvgPaintColor(color);
        this.clearButton.setSvgSrc(R.raw.pay_draw_delete_icon, getContext());
        if(iconHeight <= sizeValue) {
            // The new params drop the constructor's vertical centring and margins, so with any
            // other gravity the button is only right-aligned and its padding is left alone.
            LayoutParams pamam = new LayoutParams(sizeValue, sizeValue);
            pamam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (gravity == Gravity.BOTTOM) {
                pamam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM)) {
                pamam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            clearButton.setLayoutParams(pamam);

            if (gravity == Gravity.BOTTOM) {
                int pad = DeviceInfoUtil.getPixelFromDip(2);
                // Example with sizeValue 60, iconHeight 40 and a 2 dp pad of 4 px: padding is left
                // 20, top 16, right 0, bottom 4, which pushes the icon to the bottom-right.
                clearButton.setPadding(sizeValue - iconHeight, sizeValue - iconHeight-pad, 0, pad);
            } else if (gravity == (Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM)) {
                int pad = DeviceInfoUtil.getPixelFromDip(2.f);
                // With the same numbers, padding is left 10, top 16, right 10, bottom 4, which
                // centres the icon horizontally at the bottom.
                clearButton.setPadding(sizeValue / 2 - iconHeight / 2, sizeValue - iconHeight-pad, sizeValue / 2 - iconHeight / 2, pad);
            }
        }
    }


    private TextWatcher innerTextWatcher = new TextWatcher() {

        // Holds the last text seen by afterTextChanged. It starts empty, so an initial change to
        // empty text is ignored.
        private String b = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (externalTextWatcher != null) {
                externalTextWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (externalTextWatcher != null) {
                externalTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The button update and the forwarded afterTextChanged run only when the text actually
            // differs from the last seen value. The before and on callbacks above are always
            // forwarded.
            if (!b.equals(s.toString())) {
                b = s.toString();
                if (isSupportClearBtn()) {
                    showClearButton(s.length() > 0);
                }
                if (externalTextWatcher != null) {
                    externalTextWatcher.afterTextChanged(s);
                }
            }
        }
    };

    public void setEditTextMatch() {
        if (editText != null) {
            // The cast holds because the constructor added the field with RelativeLayout params.
            // Filling the height and aligning to the bottom places the text on the container's
            // bottom edge.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            editText.setLayoutParams(layoutParams);
            editText.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * The hint must be non-null because its length sets the span. The span covers the whole hint,
     * so styleRes applies to every character.
     */
    public void setEditTextHintStyle(String hint, int styleRes) {
        SpannableString sspHint = new SpannableString(hint);
        TextAppearanceSpan span = new TextAppearanceSpan(getContext(), styleRes);
        sspHint.setSpan(span, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setEditorHint(sspHint);
    }

    public interface ClearClickListener {
        void onClear();
    }
}

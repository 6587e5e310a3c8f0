/*
 * Combines a text editor and a clear icon in a relative layout, set up from XML attributes or
 * defaults, and passes text, click and focus events to listeners the caller sets. The internal
 * watcher forwards every text event to one external watcher; on screens at least 720 pixels wide
 * it also shows the clear icon whenever text is present. A focus change shows the icon only while
 * the editor is focused and holds text. Tapping the icon tells the clean listener, then clears the
 * text, which runs the watchers again.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ctrip.android.pay.PayAttrsRes;
import ctrip.android.pay.R;
import ctrip.android.view.svg.SVGImageView;
import ctrip.base.logical.component.widget.CtripKeyboardEditText;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

public class EditTextWrapper extends RelativeLayout {

    /**
     * hint的值
     */
    private String hint = "";
    /**
     * hint字体颜色
     */
    private int hintColorRes = 2131558803;
    /**
     * 字体样式
     */
    private int textAppearanceRes = 2131166156;
    /**
     * 背景资源
     */
    private int backgroundRes = 0;
    /**
     * inputType的值
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * 代理textWatcher
     */
    private TextWatcher externalTextWatcher = null;
    /**
     * 最大输入长度, 默认300
     */
    private int maxLength = 300;

    /**
     * 点击事件
     */
    private OnClickListener clickListener;

    private String actionCode = "";

    private CtripKeyboardEditText editText;
    /**
     * Id 257 is set on the icon so the editor can be placed LEFT_OF it.
     */
    private SVGImageView clearIcon;

    private OnCleanClickListener cleanListener;

    public EditTextWrapper(Context context) {
        this(context, null);
    }

    public EditTextWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        //readAttributes
        readAttributes(context, attrs);
        // Zero means no background attribute was given, and it is also what stays when attrs are
        // null.
        if (backgroundRes > 0) {
            setBackgroundResource(backgroundRes);
        }

        //setup clean icon
        clearIcon = new SVGImageView(context);
        // The editor's LEFT_OF rule refers to this same id, so the two values must match.
        clearIcon.setId(257);
        clearIcon.setSvgPaintColor(getResources().getColor(2131558803));
        clearIcon.setSvgSrc(R.raw.pay_draw_delete_icon, context);
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(clickHandler);
        PayUtil.bindSvgTouchColor(getContext(), clearIcon, R.color.ui_clear_grey_pressed, R.raw.pay_draw_delete_icon,
                2131558803, R.raw.pay_draw_delete_icon);

        // The icon is 22 dp square, pinned to the right edge and centred vertically.
        LayoutParams clearIconParams = new LayoutParams(
                DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 22),
                DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 22));
        clearIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clearIconParams.leftMargin = 2;
        clearIconParams.rightMargin = 2;
        addView(clearIcon, clearIconParams);

        //setup editor
        editText = new CtripKeyboardEditText(context);
        // Removing the editor's own background leaves the wrapper's background as the only frame.
        editText.setBackgroundResource(0);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        editText.setTextAppearance(getContext(), textAppearanceRes);
        editText.setHint(hint);
        editText.setInputType(inputType);

        editText.setPadding(
                DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 2),
                0,
                DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 2),
                0);

        setEditorHintColor(getResources().getColor(hintColorRes));

        // This is a single length filter; setEditorFilters and setInputMaxLength later replace the
        // whole filter array, so a caller's filters drop this limit, and the reverse.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(fArray);

        LayoutParams editParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.LEFT_OF, 257);
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(editText, editParams);

        // The internal watcher is added on every screen width, so a watcher passed to
        // setEditorWatchListener is called. Typing drives the clear icon only on wide screens.
        editText.addTextChangedListener(internalTextWatcher);
        if (!isWideScreen()) {
            setClearIconVisible(false);
        }
        editText.setOnFocusChangeListener(focusHandler);
        // Editor taps go through clickHandler to the listener stored by setOnClickListener.
        editText.setOnClickListener(clickHandler);
    }

    private OnClickListener clickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the editor and the clear icon register this handler, so the clicked view's type
            // picks the branch.
            if (v instanceof EditText) {
                // 来自EditText
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            } else if (v instanceof ImageView) {
                // 来自ImageView
                if (cleanListener != null) {
                    // The clean listener runs before the text is cleared, so it can still read the
                    // old text.
                    cleanListener.onClean();
                }
                // This also fires the text watchers, so the outside watcher sees
                // the clearing.
                editText.setText(null);
                setClearIconVisible(false);
            }
        }
    };

    public interface OnCleanClickListener {
        void onClean();
    }

    //cleanTextListener
    public void setmOnCleanClickListener(OnCleanClickListener listener) {
        this.cleanListener = listener;
    }

    private OnFocusChangeListener focusHandler = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && !StringUtil.emptyOrNull(actionCode)) {
            }
            // Selected state follows focus, so a selector background on the wrapper can show it.
            setSelected(hasFocus);
            // Losing focus always hides the icon; gaining focus shows it only when text is
            // present.
            setClearIconVisible(
                    hasFocus && !StringUtil.emptyOrNull(editText.getText().toString())
            );
        }
    };

    private TextWatcher internalTextWatcher = new TextWatcher() {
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
        public void afterTextChanged(Editable s) {
            // At 1080 pixels wide, typing one character shows the icon and deleting it hides it
            // again; at 480 pixels, typing leaves the icon as the focus handler last set it.
            if (isWideScreen()) {
                setClearIconVisible(s.length() > 0);
            }
            if (externalTextWatcher != null) {
                externalTextWatcher.afterTextChanged(s);
            }
        }
    };

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices follow the styleable array: 0 hint, 1 hint colour, 2 text appearance, 3 max
            // length, 4 background, 5 input type.
            TypedArray ta = context.obtainStyledAttributes(attrs, PayAttrsRes.EditTextAttrs.CtripEditText);
            textAppearanceRes = ta.getResourceId(2, 2131166156);
            backgroundRes = ta.getResourceId(4, 0);
            // A missing hint attribute gives null, which shows no hint.
            hint = ta.getString(0);
            inputType = ta.getInt(5, InputType.TYPE_CLASS_TEXT);
            hintColorRes = ta.getResourceId(1, 2131558803);
            maxLength = ta.getInt(3,
                    300);
            // Recycling hands the TypedArray back, so it must come after every read.
            ta.recycle();
        } else {
            // Without attrs, the hint colour and background keep their field defaults.
            textAppearanceRes = 2131166156;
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

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setEditorHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setEditorText(CharSequence text) {
        editText.setText(text);
        // A null text still clears the editor, but this method then leaves the icon alone; only
        // the wide-screen watcher may change it.
        if (text != null) {
            setClearIconVisible(editText.hasFocus() && !StringUtil.emptyOrNull(text.toString()));
        }
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setInputMaxLength(int maxLength) {
        // Values outside 0 to 300 are ignored; for example, 500 leaves the current filters in
        // place.
        if (maxLength >= 0 && maxLength <= 300) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(fArray);
        }
    }

    /**
     * 设置输入监听
     *
     * @param watcher watcher
     */
    public void setEditorWatchListener(TextWatcher watcher) {
        // Only one external watcher is kept: a second call replaces the first, and null stops the
        // forwarding.
        externalTextWatcher = watcher;
    }

    /**
     * 设置点击监听
     *
     * @param clickListener 点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // The listener is stored rather than set on the wrapper, so it fires for taps on the
        // editor only, not on the wrapper or the icon.
        this.clickListener = clickListener;
    }

    public EditText getmEditText() {
        return editText;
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

    public void setEditTextStyle(int styleRes) {
        editText.setTextAppearance(getContext(), styleRes);
    }

    public void setClearIconVisible(boolean visible) {
        this.clearIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelection(int length) {
        this.editText.setSelection(length);
    }

    public void setCtripKeyboard(boolean ctKeyboard) {
        this.editText.setCtripKeyboard(ctKeyboard);
    }

    public void setCtripKeyboardFor(boolean ctKeyboard, View v) {
        this.editText.setCtripKeyboard(ctKeyboard, v);
    }

    public void hideKeyboard() {
        editText.hideCtripKeyboard();
    }

    public void showKeyboard() {
        editText.showCtripKeyboard();
    }

    public void setOnInputFinishListener(CtripKeyboardEditText.OnInputFinishListener listener) {
        editText.setOnInputFinishListener(listener);
    }

    /**
     * 屏幕宽度是否不小于720像素
     *
     * @return 大屏
     */
    public boolean isWideScreen() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // This compares raw pixels, not dp, so 720 px qualifies at any density.
        return metrics.widthPixels >= 720;
    }

    public TextWatcher getmTextWatch() {
        // Calling the returned watcher has the same effect on the icon and the external watcher as
        // a real text change.
        return internalTextWatcher;
    }
}

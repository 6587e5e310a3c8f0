/*
 * A card-number input field built as a RelativeLayout that holds a CtripKeyboardEditText and an
 * SVG icon pinned to the right edge, with the editor placed to the icon's left. The constructor
 * reads styled attributes into fields first, then builds both children from those values and
 * attaches the internal focus, text and click listeners. As text goes between empty and non-empty,
 * the internal text watcher switches the icon between a delete icon and either a scan-card camera
 * icon or nothing, depending on isFromDebit and isSupportCardIO. Text events are then passed on to
 * the textWatcher field when it is set, and taps on the editor are passed to the listener given to
 * setOnClickListener.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.image.SvgTouchHelper;
import ctrip.android.pay.foundation.R;
import ctrip.business.util.DeviceInfoUtil;

public class CtripCardBinEditText extends RelativeLayout {

    private String hint = "";

    /**
     * Holds a colour resource id, not a colour value; the constructor resolves it through
     * getResources().getColor before applying it as the hint colour.
     */
    private int hintColor = R.color.pay_color_d8d8d8;
    private int textAppearance = ctrip.android.pay.fastpay.R.style.pay_20_333333;
    private int backgroundRes = 0;

    private CtripKeyboardEditText editor;
    private TextWatcher textWatcher = null;
    /**
     * Default cap of 300 characters; it is replaced by attribute index 3 when attributes are
     * given.
     */
    private int maxLength = 300;
    private OnClickListener clickListener;
    /**
     * Fixed view id that lets the editor's LEFT_OF rule refer to the icon, so the editor never
     * runs under it.
     */
    protected static final int ID_CLEAR_BUTTON = 0x0111;

    private SVGImageView clearButton;
    /**
     * When true, clearing the field hides the icon instead of showing the scan-card icon.
     */
    private boolean isFromDebit;
    private boolean isSupportCardIO = true;

    public CtripCardBinEditText(Context context) {
        this(context, null);
    }

    public CtripCardBinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before any child is built, because the text appearance, hint, hint colour and
        // length cap below are read from the fields it fills.
        initAttributes(context, attrs);
        // A backgroundRes of 0 means none was given, so the default background is kept.
        if (backgroundRes > 0)
            setBackgroundResource(backgroundRes);
        clearButton = new SVGImageView(context);
        clearButton.setId(ID_CLEAR_BUTTON);
        // The icon is a 20dp square, converted to pixels with this view's display metrics.
        LayoutParams imageLayoutParams = new LayoutParams(
                DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 20),
                DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 20));

        imageLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(CENTER_VERTICAL);
        imageLayoutParams.leftMargin = 2;
        imageLayoutParams.rightMargin = 2;
        addView(clearButton, imageLayoutParams);

        editor = new CtripKeyboardEditText(context);
        editor.setBackgroundResource(0);
        editor.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editor.setTextAppearance(getContext(), textAppearance);
        editor.setHint(hint);
        editor.setInputType(InputType.TYPE_CLASS_TEXT);
        editor.setPadding(DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 2), 0,
                DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 2), 0);
        // hintColor is a resource id, so it is resolved to a colour here before it reaches the
        // editor.
        setEditorHintColor(getResources().getColor(hintColor));
        InputFilter filter = new InputFilter.LengthFilter(maxLength);
        editor.setFilters(new InputFilter[]{filter});
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(LEFT_OF, ID_CLEAR_BUTTON);
        layoutParams.addRule(CENTER_VERTICAL);
        addView(editor, layoutParams);
        // The watcher and listener fields are declared lower in the class, but Java runs all field
        // initializers before this constructor body, so they are already non-null here.
        editor.addTextChangedListener(internalTextWatcher);
        editor.setOnFocusChangeListener(focusChangeListener);
        editor.setOnClickListener(editorClickListener);
    }

    /**
     * 初始化根据属性.
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Styleable indices used here are 0 hint, 1 hint colour, 2 text appearance, 3 max length
        // and 4 background.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ctrip.android.pay.R.styleable.CtripCardBinEditText);
            textAppearance = typedArray.getResourceId(2, ctrip.android.pay.fastpay.R.style.pay_20_333333);
            backgroundRes = typedArray.getResourceId(4, 0);
            hint = typedArray.getString(0);
            hintColor = typedArray.getResourceId(1,
                    R.color.pay_color_d8d8d8);
            maxLength = typedArray.getInt(3, 300);
            // The TypedArray is recycled once every value has been copied into fields, so it
            // cannot be read after this line.
            typedArray.recycle();
        } else {
            // Without attributes the hint becomes null, and backgroundRes and hintColor keep their
            // field defaults.
            textAppearance = ctrip.android.pay.fastpay.R.style.pay_20_333333;
            hint = null;
            maxLength = 300;
        }
    }

    public void setCleanImgOnClickListener(OnClickListener cleanImgOnClickListener) {
        clearButton.setOnClickListener(cleanImgOnClickListener);
    }

    /**
     * 获取editor主体内容，调用EditText的getText方法
     *
     * @return
     */
    public String getEditorText() {
        return editor.getText().toString();
    }

    /**
     * This is an overload taking a resource id, not an override of the View method that takes a
     * Drawable.
     */
    public void setBackground(int resid) {
        setBackgroundResource(resid);
    }

    public void setEditorText(CharSequence text) {
        editor.setText(text);
    }

    public void setInputType(int inputType) {
        editor.setInputType(inputType);
    }

    /**
     * 设置最长输入的长度
     *
     * @param inputMaxLength
     */
    public void setInputMaxLength(int inputMaxLength) {
        // Values outside 0 to 300 are ignored and the current filter stays. A valid value replaces
        // the whole filter array, so setInputMaxLength(19) leaves only a 19-character cap.
        if (inputMaxLength >= 0 && inputMaxLength <= 300) {
            InputFilter filter = new InputFilter.LengthFilter(inputMaxLength);
            editor.setFilters(new InputFilter[]{filter});
        }
    }

    /**
     * The listener is stored rather than set on the layout, so taps on the container itself do
     * nothing and only taps on the editor reach it through editorClickListener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 获取EditText, 调用EditText里面的方法
     *
     * @return
     */
    public EditText getmEditText() {
        return editor;
    }

    public void setEditorHintColor(int color) {
        editor.setHintTextColor(color);
    }

    public void setSelection(int length) {
        editor.setSelection(length);
    }

    /**
     * Both arguments are resource ids: the first is resolved to a colour for the SVG paint, the
     * second is the SVG source.
     */
    public void setCleanImg(int iconColorResID, int iconResID) {
        clearButton.setSvgPaintColor(getResources().getColor(iconColorResID));
        clearButton.setSvgSrc(iconResID, this.getContext());
    }

    public void setIsFromDebit(boolean isFromDebit) {
        this.isFromDebit = isFromDebit;
    }

    public void showClearButton(boolean isShow) {
        clearButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setIsSupportCardIO(boolean isSupportCardIO){
        this.isSupportCardIO = isSupportCardIO;
    }

    /**
     * 下面开始是处理相关的事件
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Marks the whole layout selected while the editor has focus, so a state-based
            // background can show focus.
            setSelected(hasFocus);
        }
    };

    private TextWatcher internalTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (textWatcher != null) {
                textWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textWatcher != null) {
                textWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing "6" into an empty field finds clearButtonShown true, so the delete
            // icon and its press colours are set once and the flag drops to false; typing "62"
            // then skips this block.
            if (s.length() > 0) {
                if (clearButtonShown) {
                    showClearButton(true);
                    clearButton.setSvgPaintColor(getResources().getColor(ctrip.android.pay.fastpay.R.color.pay_color_eeeeee));
                    clearButton.setSvgSrc(ctrip.android.pay.fastpay.R.raw.pay_draw_delete_icon, getContext());
                    setClearImgPressColorSelector();
                    clearButtonShown = false;
                }
            } else {
                // Emptying the field re-arms the flag, so the next non-empty text sets up the
                // delete icon again.
                clearButtonShown = true;
                if (isFromDebit) {
                    showClearButton(false);
                } else if(isSupportCardIO){
                    clearButton.setSvgPaintColor(getResources().getColor(ctrip.android.pay.fastpay.R.color.pay_btn_arrow_blue));
                    clearButton.setSvgSrc(ctrip.android.pay.fastpay.R.raw.pay_icon_scan_card_camra_svg, getContext());
                    clearButton.setOnTouchListener(null);
                }else{
                    showClearButton(false);
                }
            }

            // Outside listeners are called only after the icon state has been updated.
            if (textWatcher != null) {
                textWatcher.afterTextChanged(s);
            }
        }
    };
    /**
     * True while the icon is not in its delete state; it starts true because the field starts
     * empty.
     */
    private boolean clearButtonShown = true;

    private View.OnClickListener editorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the editor has this listener, so the check passes for its taps and the stored
            // listener receives the editor as the view.
            if (v instanceof EditText) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        }
    };

    public void setClearImgPressColorSelector() {
        // Binds press and normal colours to the delete icon; both states use the same SVG and only
        // the paint colour changes.
        SvgTouchHelper.bindTouchColorSwitch(getContext(), clearButton,
                ctrip.android.pay.fastpay.R.color.ui_clear_grey_pressed, ctrip.android.pay.fastpay.R.raw.pay_draw_delete_icon,
                ctrip.android.pay.fastpay.R.color.ui_edit_hint, ctrip.android.pay.fastpay.R.raw.pay_draw_delete_icon);
    }
}

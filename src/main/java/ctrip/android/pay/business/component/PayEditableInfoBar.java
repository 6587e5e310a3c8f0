/*
 * Builds one form row: a title, an input box (or a read-only value text) and an optional arrow sit
 * in a horizontal LinearLayout, and a help icon sits at the right edge of this RelativeLayout. The
 * constructor first copies XML attributes into fields and then builds the child views from those
 * fields, so the fields must be filled before any view exists. Most public methods forward to the
 * wrapped PayEditText or to its inner EditText. Others swap layout params to change widths,
 * gravity and margins. Touch interception can swallow every touch, or redirect taps on a
 * fixed-width title into the input box.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.viewmodel.IconHelpViewModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.util.DeviceInfoUtil;

public class PayEditableInfoBar extends RelativeLayout {
    private static final int DEFAULT_TITLE_APPEARANCE = R.style.pay_text_15_000000;
    private static final int DEFAULT_EDIT_APPEARANCE = R.style.pay_text_16_555555;
    private static final int DEFAULT_HINT_COLOR = R.color.ui_edit_hint;

    private int titleAppearance = DEFAULT_TITLE_APPEARANCE;
    private String titleValue;
    private int editAppearance;
    private String hintValue;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * Stays -1 unless the XML sets a length; -1 means no LengthFilter is installed during setup.
     */
    private int maxLength = -1;
    private int hintColor = DEFAULT_HINT_COLOR;
    /**
     * Gap between the title text and its compound drawable. It falls back to 8dp when the XML
     * gives none or there are no attributes at all.
     */
    protected int nDrawablePadding;
    private Drawable drawable;
    private int drawableHeight = 0;
    private int drawableWidth = 0;
    /**
     * Passed unchanged to CtripTextView.setCompoundDrawable together with the width and height; 0
     * is used when the XML does not set it.
     */
    private int drawableDirection = 0;
    /**
     * Separate from inputType: inputType is applied to the input box, while this value only
     * decides whether the constructor turns on date-style editing.
     */
    private int editViewInputType = InputType.TYPE_CLASS_TEXT;
    private boolean needArrow;
    private boolean needQuestMark;

    private LinearLayout editInfoBar;
    private CtripTextView titleTextView;
    /**
     * Wrapper around the inner EditText; editText below is that same inner view, cached once
     * during setup.
     */
    protected PayEditText mPayEditText;
    private EditText editText;
    private TextView valueTextView = null;
    private SVGImageView arrowImage = null;
    protected static final int ID_QUEST_IMAGE = R.id.pay_edit_info_bar_quest_image_id;

    private SVGImageView questImage;
    /**
     * When true, onInterceptTouchEvent consumes every touch, so no child (input box, help icon,
     * arrow) receives any touch.
     */
    private boolean needIntercept = false;

    public PayEditableInfoBar(Context context) {
        this(context, null);
    }

    public PayEditableInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because setupChildViews builds every child from these
        // fields.
        initAttributes(context, attrs);
        setupChildViews(context);
        // Runs after setupChildViews, since setupWithDateType attaches listeners to editText,
        // which is only assigned there.
        if(editViewInputType == InputType.TYPE_DATETIME_VARIATION_DATE){
            setupWithDateType();
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Any attribute that is absent keeps the default given in its getter. If attrs is
            // null, the else branch sets only the padding, and editAppearance keeps the field
            // default of zero.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PayEditableInfoBar);
            needArrow = a.getBoolean(R.styleable.PayEditableInfoBar_pay_info_need_arrow, false);
            titleAppearance = a.getResourceId(R.styleable.PayEditableInfoBar_pay_info_title_appearance, DEFAULT_TITLE_APPEARANCE);
            titleValue = a.getString(R.styleable.PayEditableInfoBar_pay_info_title_value);
            editAppearance = a.getResourceId(R.styleable.PayEditableInfoBar_pay_info_edit_appearance, DEFAULT_EDIT_APPEARANCE);
            hintValue = a.getString(R.styleable.PayEditableInfoBar_pay_info_hint_value);
            inputType = a.getInt(R.styleable.PayEditableInfoBar_pay_info_inputType, InputType.TYPE_CLASS_TEXT);
            hintColor = a.getResourceId(R.styleable.PayEditableInfoBar_pay_info_hint_color, DEFAULT_HINT_COLOR);
            maxLength = a.getInt(R.styleable.PayEditableInfoBar_pay_info_edit_maxLength, -1);
            drawable = a.getDrawable(R.styleable.PayEditableInfoBar_pay_info_drawable);
            nDrawablePadding = a.getDimensionPixelSize(R.styleable.PayEditableInfoBar_pay_info_drawable_padding, DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8.0F));
            drawableWidth = a.getDimensionPixelSize(R.styleable.PayEditableInfoBar_pay_info_drawable_width, 0);
            drawableHeight = a.getDimensionPixelSize(R.styleable.PayEditableInfoBar_pay_info_drawable_height, 0);
            drawableDirection = a.getInt(R.styleable.PayEditableInfoBar_pay_info_drawable_direction, 0);
            editViewInputType = a.getInt(R.styleable.PayEditableInfoBar_edit_view_inputType, InputType.TYPE_CLASS_TEXT);
            needQuestMark = a.getBoolean(R.styleable.PayEditableInfoBar_edit_info_need_quest_mark, false);
            // Recycling hands the TypedArray back to the framework, so it must not be read after
            // this line.
            a.recycle();
        } else {
            nDrawablePadding = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8.0F);
        }
    }


    private void setupChildViews(Context context) {
        // Horizontal padding of 10dp on both sides; vertical padding is zero, so the row height
        // comes from the children.
        setPadding((int) getResources().getDimension(R.dimen.DP_10), 0, (int) getResources().getDimension(R.dimen.DP_10), 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.width = (int) getResources().getDimension(R.dimen.DP_16);
        layoutParams.height = (int) getResources().getDimension(R.dimen.DP_16);//点击区域
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.DP_1);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.DP_10);//点击区域
        questImage = new SVGImageView(context);
        questImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        questImage.setLayoutParams(layoutParams);
        // The id must be set before editInfoBar is laid out, because editInfoBar's LEFT_OF rule
        // points at this id.
        questImage.setId(ID_QUEST_IMAGE);
        questImage.setSvgPaintColor(PayResourcesUtilKt.getColor(R.color.pay_color_d8d8d8));
        questImage.setSvgSrc(R.raw.pay_draw_help_icon, getContext());//默认
        questImage.setClickable(true);
        // Added even when needQuestMark is false; it is only hidden, so setQuestImgVisibility and
        // setIconStyle can show it later.
        addView(questImage);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.LEFT_OF, ID_QUEST_IMAGE);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        editInfoBar = new LinearLayout(context);
        editInfoBar.setOrientation(LinearLayout.HORIZONTAL);
        editInfoBar.setGravity(Gravity.CENTER_VERTICAL);
        editInfoBar.setId(R.id.pay_info_bar_id);
        editInfoBar.setLayoutParams(layoutParams1);
        addView(editInfoBar);
        if (!needQuestMark)
            questImage.setVisibility(GONE);

        titleTextView = new CtripTextView(context);
        titleTextView.setFocusable(true);
        titleTextView.setFocusableInTouchMode(true);

        // This single params object (width 0, weight 1) is later handed to both the title and the
        // input box, so the two share one instance. Mutating it through either view's
        // getLayoutParams changes both views.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setTextAppearance(getContext(), titleAppearance);

        if (drawable != null) {
            titleTextView.setCompoundDrawable(drawable, drawableDirection, drawableWidth, drawableHeight);
        }
        titleTextView.setCompoundDrawablePadding(nDrawablePadding);
        // Calls the String overload directly, so a null titleValue from the XML reaches setText
        // unchanged.
        setTitleText(titleValue);

        editInfoBar.addView(titleTextView, layoutParams2);


        mPayEditText = new PayEditText(context);
        mPayEditText.setEditorHint(hintValue);
        mPayEditText.setInputType(inputType);
        mPayEditText.setEditTextStyle(editAppearance);
        mPayEditText.setGravity(Gravity.CENTER_VERTICAL);
        mPayEditText.setContentDescription("edit_text_description");
        // hintColor holds a color resource id, so it is resolved to a color value here before it
        // is passed on.
        setEditorHintColor(getResources().getColor(hintColor));
        mPayEditText.setBackgroundResource(0);

        if (maxLength != -1) {
            mPayEditText.setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // The cast below assumes the inner EditText sits in a RelativeLayout inside PayEditText;
        // if it does not, setup throws ClassCastException.
        editText = mPayEditText.getmEditText();
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        editText.setLayoutParams(mLayoutParams);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // addView on the next statement passes layoutParams2, which replaces these params. The
        // input box therefore ends up with the shared weight-1 params.
        mPayEditText.setLayoutParams(layoutParams3);


        // Title and input box each get weight 1, so by default they split the free width equally.
        editInfoBar.addView(mPayEditText, layoutParams2);


        valueTextView = new TextView(context);
        valueTextView.setVisibility(GONE);
        editInfoBar.addView(valueTextView, layoutParams3);
        // The arrow is added last, so it always sits after the value text at the row's right end.
        setHasArrow(needArrow);
    }


    /**
     * Creates the arrow only once and appends it to editInfoBar; later calls only toggle its
     * visibility. It shares arrowImage with the other two arrow setters, so whichever setter runs
     * first fixes the icon, color and gravity.
     */
    public void setHasArrow(boolean hasArrow) {
        if (hasArrow) {
            if (arrowImage == null) {
                arrowImage = new SVGImageView(getContext());
                arrowImage.setSvgPaintColor(getResources().getColor(R.color.pay_btn_arrow_gray));
                arrowImage.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.DP_12), (int) getResources().getDimension(R.dimen.DP_12));
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                editInfoBar.addView(arrowImage, layoutParams);
            }
        }
        if (arrowImage != null)
            arrowImage.setVisibility(hasArrow ? VISIBLE : GONE);

    }

    /**
     * Reports only the XML attribute; calls to setHasArrow and its variants never update
     * needArrow.
     */
    public boolean hasArrow() {
        return needArrow;
    }


    public void setupWithDateType() {
        setOnKeyListenerWithDateType();
        // The key listener and this watcher are both attached to the same inner EditText.
        editText.addTextChangedListener(new ExpiryDateTextWatcher(editText));
    }

    // capture the BACK-SPACE when focus is after '/', delete '/' and the character before
    public void setOnKeyListenerWithDateType() {
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The test is on text length, not cursor position. For example, "12/" (length 3)
                // becomes "1" with the cursor after it, and returning true stops the normal
                // delete. "12/3" (length 4) deletes as usual.
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    if(editText.getText().length() == 3){
                        editText.setText(editText.getText().subSequence(0, 1));
                        editText.setSelection(1);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setEditorWatchListener(TextWatcher editorWatchListener) {
        mPayEditText.setEditorWatchListener(editorWatchListener);
    }

    public void setInputType(int inputType) {
        mPayEditText.setInputType(inputType);
    }

    public CtripTextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitleText(int resId) {
        // Zero is treated as "no title", and the current text is left as it is.
        if (resId != 0) {
            setTitleText(getResources().getString(resId));
        }
    }

    public void setTitleText(String text) {
        titleTextView.setText(text);
    }

    public void setEditorText(String text) {
        mPayEditText.setEditorText(text);
    }

    public String getEditorText() {
        return mPayEditText.getEditorText();
    }


    public void cleanEditorText() {
        mPayEditText.setEditorText("");
    }

    public void setEditorHint(int resId) {
        setEditorHint(getResources().getString(resId));
    }

    /**
     * The whole hint gets the 14sp black text appearance through a span, so the hint's look is
     * fixed without touching the style of the typed text.
     */
    public void setEditorHint(String hint) {
        if (mPayEditText != null) {
            SpannableString hintText = new SpannableString(hint);
            hintText.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_text_14_000000), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPayEditText.setEditorHint(hintText);
        }
    }


    public void setEditorHintVersionB(int resId) {
        setEditorHintVersionB(getResources().getString(resId));
    }

    public void setEditorHintVersionB(String hint) {
        if (mPayEditText != null) {
            SpannableString hintText = new SpannableString(hint);
            // Same as setEditorHint(String), but with the light grey 14sp appearance.
            hintText.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_text_14_CCCCCC), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPayEditText.setEditorHint(hintText);
        }
    }

    public void setHintText(CharSequence resId) {
        mPayEditText.setEditorHint(resId);
    }

    public void setHintText(int resId) {
        mPayEditText.setEditorHint(resId);
    }


    /**
     * Skips empty strings. The appearance is set on the inner EditText itself, so it restyles the
     * typed text as well, not only the hint.
     */
    public void setEditorHint(int resId, int appearanceId) {
        if (mPayEditText != null) {
            String hintStr = getResources().getString(resId);
            if (!TextUtils.isEmpty(hintStr)) {
                mPayEditText.setEditorHint(hintStr);
                mPayEditText.getmEditText().setTextAppearance(getContext(), appearanceId);
            }
        }
    }

    /**
     * resId is read as the hint string and stringId is used as the text appearance style; the span
     * covers the whole string.
     */
    public void setEditorHintStyle(int resId, int stringId) {
        if (mPayEditText != null) {
            String hintStr = getResources().getString(resId);
            SpannableString hintText = new SpannableString(hintStr);
            hintText.setSpan(new TextAppearanceSpan(getContext(), stringId), 0, hintStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPayEditText.setEditorHint(hintText);
        }
    }

    public void setEditorHintColor(int hintColor) {
        mPayEditText.setEditorHintColor(hintColor);
    }


    public void removeEditorWatchListener(TextWatcher textWatcher) {
        // A null watcher is ignored instead of being forwarded.
        if (textWatcher != null) {
            mPayEditText.removeEditorWatchListener(textWatcher);
        }
    }

    /**
     * Goes through setInputMaxLength, while setEditMaxLength below installs a LengthFilter array
     * directly.
     */
    public void setMaxLength(int maxLength) {
        if (mPayEditText != null) {
            mPayEditText.setInputMaxLength(maxLength);
        }
    }

    public PayEditText getEditText() {
        return mPayEditText;
    }

    public EditText getmEditText() {
        return mPayEditText.getmEditText();
    }

    @Override
    public void clearFocus() {
        // The clear button is hidden before focus is dropped, so it does not stay visible on a row
        // that no longer has focus.
        if (mPayEditText != null) {
            View clearBtn = mPayEditText.findViewById(PayEditText.ID_CLEAR_BUTTON);
            if (clearBtn != null) {
                clearBtn.setVisibility(GONE);
            }
        }
        super.clearFocus();
    }

    public void showClearButton(boolean isShow) {
        mPayEditText.showClearButton(isShow);
    }

    public void setClearFocusChangeListenerNull() {
        mPayEditText.getmEditText().setOnFocusChangeListener(null);
    }

    public void setSelection(int index) {
        mPayEditText.setSelection(index);
    }

    public void setCtripKeyboard(boolean open) {
        mPayEditText.setCtripKeyboard(open);
    }

    public void setCtripKeyboard(boolean open, View view) {
        mPayEditText.setCtripKeyboard(open, view);
    }

    public void setCtripKeyboard(boolean open, int style, View view) {
        mPayEditText.setCtripKeyboard(open, style, view);
    }

    public void hideCtripKeyboard() {
        mPayEditText.hideCtripKeyboard();
    }

    public void showCtripKeyboard() {
        mPayEditText.showCtripKeyboard();
    }

    public void showCtripKeyboardDelayed(long delay) {
        // Posted on the input box, so the keyboard opens on the UI thread after delay
        // milliseconds, not right away.
        mPayEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPayEditText.showCtripKeyboard();
            }
        }, delay);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true here takes the whole gesture for this layout, so no child gets the touch.
        if (needIntercept) {
            return true;
        }
        // The width is read from the layout params, not the measured width. With the default
        // weighted params it is 0, so no tap passes the check below. Redirection only works after
        // setLabelWidth or setLabelWidthByLine gives the title a fixed width.
        int titleWidth = ((LinearLayout.LayoutParams) getTitleTextView().getLayoutParams()).width;
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < titleWidth) {
            // Moves a tap on the title into the input box's span. For example, with a 200px title,
            // the input box from 200 to 600, and a tap at x=50, x becomes 250. Any result past the
            // right edge is clamped to 600.
            float x = event.getX() + mPayEditText.getLeft();
            if (x > mPayEditText.getRight())
                x = mPayEditText.getRight();
            float y = event.getY();
            // setLocation changes the event object itself, and false lets normal dispatch go on,
            // so later handling in this gesture sees the shifted x.
            event.setLocation(x, y);
            mPayEditText.dispatchTouchEvent(event);
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    // 调整标题编辑框并列的宽度，设置标题框固定宽度，编辑框使用剩下位置
    public void setLabelWidth(int labelWidth) {

        // A fixed-width title is what turns on the tap redirection in onInterceptTouchEvent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT);
        getTitleTextView().setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Only one of the value text and the input box receives the remaining width; the value
        // text is checked first because setTextViewVisible shows only one of them at a time.
        if (valueTextView.getVisibility() == View.VISIBLE) {
            valueTextView.setLayoutParams(layoutParams1);
        } else if (mPayEditText.getVisibility() == View.VISIBLE) {
            mPayEditText.setLayoutParams(layoutParams1);
        }
    }

    public void setLabelWidthByLine(int labelWidth) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT);
        getTitleTextView().setLayoutParams(layoutParams);
        // Same as setLabelWidth, except the value view wraps its height, so multi-line content can
        // grow the row.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (valueTextView.getVisibility() == View.VISIBLE) {
            valueTextView.setLayoutParams(layoutParams1);
        } else if (mPayEditText.getVisibility() == View.VISIBLE) {
            mPayEditText.setLayoutParams(layoutParams1);
        }
    }

    public void setLayoutParams(float leftWeight, float rightWeight) {


        // Splits the width by weight. For example, weights 1 and 2 give the title one third of the
        // free width. Only the input box gets the right-hand share, even when the value text is
        // showing.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, leftWeight);
        getTitleTextView().setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, rightWeight);
        mPayEditText.setLayoutParams(layoutParams1);
    }

    public void setOnQuestImgClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this method cannot remove a listener once set.
        if (questImage != null && listener != null) {
            questImage.setOnClickListener(listener);
        }
    }

    public void setQuestImgVisibility(boolean visibility) {
        if (questImage != null) {
            questImage.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setTextViewVisible(boolean isVisible) {
        // The value text and the input box are mutually exclusive: showing one always hides the
        // other.
        valueTextView.setVisibility(isVisible ? VISIBLE : GONE);
        mPayEditText.setVisibility(isVisible ? GONE : VISIBLE);
    }

    public void setTextViewValue(CharSequence text) {
        // Null is ignored, so the previous value stays shown.
        if (text != null) {
            valueTextView.setText(text);
        }
    }

    private void setValueSingleLine() {
        // Keeps a long read-only value on one line and cuts it with an ellipsis at the end.
        valueTextView.setSingleLine(true);
        valueTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTextViewStyle(int resId) {
        valueTextView.setTextAppearance(getContext(), resId);
    }

    public void setValueGravity(int gravity) {
        valueTextView.setGravity(gravity);
    }

    public void setEditTextStyle(int resId) {
        if (mPayEditText != null) {
            mPayEditText.setEditTextStyle(resId);
        }
    }

    public void setEditMaxLength(int maxLength) {
        if (mPayEditText != null) {
            mPayEditText.setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setTitleStyle(int resId) {
        if (titleTextView != null) {
            titleTextView.setTextAppearance(getContext(), resId);
        }
    }

    public void setChildLayoutMoreLine(int moreline) {
        if (mPayEditText != null) {
            mPayEditText.getmEditText().setMinLines(moreline);
        }
    }

    public void setChildLayoutMargin() {
        // Switches the row to top alignment, so multi-line input starts at the top, with vertical
        // margins taken from two dimension resources.
        mPayEditText.getmEditText().setGravity(Gravity.LEFT);
        editInfoBar.setGravity(Gravity.TOP);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) editInfoBar.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.DP_7);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        editInfoBar.setLayoutParams(layoutParams);
    }

    public void setMoreLine() {
        if (mPayEditText != null) {
            // Both calls are needed for wrapping: without turning off horizontal scrolling, long
            // text would stay on one scrolling line.
            mPayEditText.getmEditText().setSingleLine(false);
            mPayEditText.getmEditText().setHorizontallyScrolling(false);
        }
    }

    public void setImeOptions(int imeOptions) {
        if (mPayEditText != null) {
            mPayEditText.getmEditText().setImeOptions(imeOptions);
        }
    }

    public void setIsNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    public void clearEditFource() {
        if (mPayEditText != null) {
            // clearFocus on this view also hides the clear button. The inner EditText is then made
            // unfocusable in both modes, so it stays uneditable until focusability is turned back
            // on elsewhere.
            clearFocus();
            mPayEditText.getmEditText().clearFocus();
            mPayEditText.getmEditText().setFocusable(false);
            mPayEditText.getmEditText().setFocusableInTouchMode(false);
        }
    }

    public void setLinearItemBottomMargin() {
        if (null != editInfoBar) {
            // Fresh params replace the old ones, which drops the LEFT_OF rule from setup; the row
            // becomes a fixed 50dp tall.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.DP_50));
            layoutParams.addRule(12);
            editInfoBar.setLayoutParams(layoutParams);
        }
    }

    public void setLinearItemBottomMarginB() {
        if (null != editInfoBar) {
            // Also replaces the params and drops every rule. 50dp becomes a minimum height rather
            // than a fixed one, so taller content can grow the row.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
            editInfoBar.setMinimumHeight(
                getResources().getDimensionPixelOffset(R.dimen.DP_50));
            editInfoBar.setLayoutParams(layoutParams);
        }
    }

    public void setIconStyle(IconHelpViewModel iconHelpViewModel) {
        // A null model leaves everything unchanged. The arrow is recolored only if isShown reports
        // it visible on screen.
        if (iconHelpViewModel != null) {
            if (arrowImage != null && arrowImage.isShown()) {
                arrowImage.setSvgPaintColor(iconHelpViewModel.getColor());
                arrowImage.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, getContext());
            }
            // Padding that centers a 16dp icon inside the hotspot square. For example, with a 44px
            // hotspot at density 2, 16dp is 32px, so hotsopt is 12 and padding is 6 per side. A
            // hotspot smaller than 16dp gives negative padding.
            int hotsopt = iconHelpViewModel.getHotspotSize() - DeviceInfoUtil.getPixelFromDip(16.0F);
            int padding = hotsopt / 2;
            if (questImage != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    iconHelpViewModel.getHotspotSize(), iconHelpViewModel.getHotspotSize());
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.addRule(CENTER_VERTICAL);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.DP_1);
                questImage.setSvgPaintColor(iconHelpViewModel.getColor());
                questImage.setSvgSrc(R.raw.pay_draw_help_icon, getContext());
                // The new params keep the right alignment and the 1dp right margin but not the
                // 10dp left margin from setup.
                questImage.setLayoutParams(layoutParams);
                questImage.setPadding(padding, padding,
                    padding, padding);  // Expand   hotspot.
                // Clears any touch listener on the icon, so taps reach the click listener set
                // through setOnQuestImgClickListener.
                questImage.setOnTouchListener(null);
                if (editInfoBar != null) {
                    ((LayoutParams) editInfoBar.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, ID_QUEST_IMAGE);
                }
            }

            if (mPayEditText != null) {
                // Both branches differ only in the boolean passed, which mirrors getDoubleIcon.
                if (iconHelpViewModel.getDoubleIcon()) {
                    mPayEditText.setClearIconStyleVersionB(DeviceInfoUtil.getPixelFromDip(36.0F), DeviceInfoUtil.getPixelFromDip(12.0F),
                        iconHelpViewModel.getColor(), true, iconHelpViewModel.getHotspotSize());
                } else {
                    mPayEditText.setClearIconStyleVersionB(DeviceInfoUtil.getPixelFromDip(36.0F), DeviceInfoUtil.getPixelFromDip(12.0F),
                        iconHelpViewModel.getColor(), false, iconHelpViewModel.getHotspotSize());
                }
            }
        }
    }

    public void setLinearEditInfoBarMatch() {
        if (editInfoBar != null) {
            // Changes the existing params in place, so the LEFT_OF rule added here is kept
            // alongside the rules set earlier.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editInfoBar.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.addRule(RelativeLayout.LEFT_OF, ID_QUEST_IMAGE);
            }
            editInfoBar.setLayoutParams(layoutParams);
            if (titleTextView != null) {
                titleTextView.setGravity(Gravity.BOTTOM);
                // If the title and the input box still share the setup params object, the title's
                // params and the input box's params below are the same instance, so each height
                // change applies to both views.
                LinearLayout.LayoutParams titleTextParams = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
                titleTextParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                titleTextView.setLayoutParams(titleTextParams);
            }

            if (mPayEditText != null) {
                mPayEditText.setGravity(Gravity.BOTTOM);
                LinearLayout.LayoutParams payEditTextParams = (LinearLayout.LayoutParams) mPayEditText.getLayoutParams();
                payEditTextParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mPayEditText.setLayoutParams(payEditTextParams);
                mPayEditText.setEditTextMatch();
            }

            if (arrowImage != null) {
                LinearLayout.LayoutParams arrowImgParams = (LinearLayout.LayoutParams) arrowImage.getLayoutParams();
                arrowImgParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // A 3dp lift keeps the bottom-aligned arrow level with the text baseline area.
                arrowImgParams.bottomMargin = DeviceInfoUtil.getPixelFromDip(3.0F);
                arrowImage.setLayoutParams(arrowImgParams);
            }

            if (valueTextView != null) {
                valueTextView.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 提供设置是否有箭头的方法，Gravity对齐底部
     *
     * @param hasArrow，是否需要箭头
     */
    public void setHasArrowWithBottom(boolean hasArrow) {
        // Same lazy creation as setHasArrow, but with a light grey common arrow icon aligned to
        // the bottom. If an arrow already exists, only its visibility changes.
        if (hasArrow) {
            if (arrowImage == null) {
                arrowImage = new SVGImageView(getContext());
                arrowImage.setSvgPaintColor(Color.LTGRAY);
                arrowImage.setSvgSrc(R.raw.pay_common_icon_arrow, getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.DP_12), (int) getResources().getDimension(R.dimen.DP_12));
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.bottomMargin = DeviceInfoUtil.getPixelFromDip(3.0F);
                editInfoBar.addView(arrowImage, layoutParams);
            }
        }
        if (arrowImage != null)
            arrowImage.setVisibility(hasArrow ? VISIBLE : GONE);
    }

    public LinearLayout getEditInfoBar() {
        return editInfoBar;
    }

    /**
     * 提供设置是否有箭头的方法，Gravity对齐中间
     *
     * @param hasArrow，是否需要箭头
     */
    public void setHasArrowWithCenterVertical(boolean hasArrow) {
        // Same as setHasArrowWithBottom, but with a resource color and center alignment.
        if (hasArrow) {
            if (arrowImage == null) {
                arrowImage = new SVGImageView(getContext());
                arrowImage.setSvgPaintColor(PayResourcesUtilKt.getColor(R.color.color_ffcccccc));
                arrowImage.setSvgSrc(R.raw.pay_common_icon_arrow, getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.DP_12), (int) getResources().getDimension(R.dimen.DP_12));
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                editInfoBar.addView(arrowImage, layoutParams);
            }
        }
        if (arrowImage != null)
            arrowImage.setVisibility(hasArrow ? VISIBLE : GONE);
    }

    /**
     * 设置EidtText不可编辑
     */
    public void disableEditText(CharSequence charSequence) {
        // The row becomes read-only: the value text replaces the input box on one ellipsized line.
        // The text is also copied into the editor, so getEditorText still returns it. charSequence
        // must not be null, since toString is called on it.
        setTextViewVisible(true);
        setValueSingleLine();
        setTextViewValue(charSequence);
        setEditorText(charSequence.toString());
    }

    /**
     * 设置editText的click事件,而非addTextChangedListener
     */
    public void setEditTextClickListener(OnClickListener onClickListener) {
        // The listener goes on the inner EditText, not on this row or on the PayEditText wrapper.
        editText.setOnClickListener(onClickListener);
    }

    public void addDivideLine() {
        // A 1px full-width line pinned to the bottom edge. Each call adds another line.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        View view = new View(getContext());
        lp.addRule(ALIGN_PARENT_BOTTOM);
        view.setBackgroundColor(PayResourcesUtilKt.getColor(R.color.pay_color_eeeeee));
        view.setLayoutParams(lp);
        addView(view);
    }
}

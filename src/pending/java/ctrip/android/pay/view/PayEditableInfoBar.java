/*
 * Builds a one-row form field: a title label, a PayEditText editor that can be swapped for a
 * read-only value text, an optional right arrow, and a help icon pinned to the right edge. The
 * constructor reads XML attributes into fields first, because setupChildViews builds every child
 * from those fields. Date mode is wired only after that, since it needs the inner EditText. Most
 * public methods either forward to PayEditText or replace the layout params of the horizontal row
 * that holds title, editor, value text and arrow. Touch interception can send taps on a
 * fixed-width title to the editor, or take every touch for this view.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.util.DeviceInfoUtil;

/**
 * RelativeLayout holding two children: the help icon on the right, and the horizontal row placed
 * left of it. Methods that change the row or icon params assume both already exist, which the
 * constructor guarantees.
 */
public class PayEditableInfoBar extends RelativeLayout{

    private String titleText;
    private boolean arrowEnabled;
    /**
     * Default for code-created bars; the XML path overwrites it with the same style when the
     * attribute is absent.
     */
    private int titleStyle = R.style.text_15_black;
    private String editorHint;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * -1 means no length filter is installed; any other value, including 0, installs a
     * LengthFilter of that size.
     */
    private int maxLength = -1;
    /**
     * Stays 0 when the bar is built without attributes; the XML path falls back to text_16_555555
     * instead.
     */
    private int editTextStyle;
    private int editorHintColorRes = R.color.ui_edit_hint;
    private Drawable titleDrawable;
    /**
     * The three title-drawable offsets are handed unchanged to CtripTextView.setCompoundDrawable,
     * and only when titleDrawable is non-null.
     */
    private int titleDrawableRightOffset = 0;
    private int titleDrawableTopOffset = 0;
    private int titleDrawableLeftOffset = 0;
    /**
     * Compared against 16 in the constructor to decide whether date input handling is attached.
     */
    private int dateType = InputType.TYPE_CLASS_TEXT;
    private boolean questImageEnabled;

    private CtripTextView titleTextView;
    protected PayEditText mPayEditText;
    /**
     * Gap between the title text and its compound drawable; 8dp converted to pixels unless the XML
     * gives a size.
     */
    protected int nDrawablePadding;
    private LinearLayout infoBarLayout;
    private SVGImageView questImage;
    private EditText editText;
    /**
     * Created hidden; it becomes visible only through setTextViewVisible(true), which hides the
     * editor in the same call.
     */
    private TextView valueTextView = null;
    /**
     * Null until an arrow is requested, either by the XML flag or by one of the setHasArrow
     * methods; every later use checks for null.
     */
    private SVGImageView arrowImage = null;

    /**
     * Id given to the help icon so the row's LEFT_OF rule can anchor to it.
     */
    protected static final int ID_QUEST_IMAGE = R.id.pay_edit_info_bar_quest_image_id;
    /**
     * When true, onInterceptTouchEvent claims every event, so no child of this bar receives
     * touches.
     */
    private boolean needIntercept = false;

    public PayEditableInfoBar(Context context){
        this(context,null);
    }

    /**
     * Attributes must be read before setupChildViews, which uses the fields, and date mode must
     * come after it, because it uses editText.
     */
    public PayEditableInfoBar(Context context,AttributeSet attrs){
        super(context,attrs);
        readAttributes(context, attrs);
        setupChildViews(context);

        // 16 表示日期输入类型
        if (dateType == 16) setupWithDateType();
    }

    /**
     * Without attrs only nDrawablePadding is set and every other field keeps its initializer. With
     * attrs each styleable index fills the field it is assigned to, and the TypedArray is recycled
     * at the end. No field may be read from it after that.
     */
    private void readAttributes(Context context,AttributeSet attrs) {
        if (attrs == null) {
            nDrawablePadding = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8);
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, ctrip.android.pay.R.styleable.PayEditableInfoBar);
        arrowEnabled = ta.getBoolean(8, false);
        titleStyle = ta.getResourceId(4, R.style.text_15_black);
        titleText = ta.getString(0);
        editTextStyle = ta.getResourceId(6, R.style.text_16_555555);
        editorHint = ta.getString(1);
        inputType = ta.getInt(14, InputType.TYPE_CLASS_TEXT);
        editorHintColorRes = ta.getResourceId(2, R.color.ui_edit_hint);
        maxLength = ta.getInt(5, -1);
        titleDrawable = ta.getDrawable(9);
        // The dimension read converts XML units to pixels, so with 3.0 density an unset value
        // gives the 8dp default as 24 pixels.
        nDrawablePadding = ta.getDimensionPixelSize(11, DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8));
        titleDrawableTopOffset = ta.getDimensionPixelSize(12, 0);
        titleDrawableRightOffset = ta.getDimensionPixelSize(13, 0);
        // Read as a plain integer rather than as a pixel dimension like the other two offsets.
        titleDrawableLeftOffset = ta.getInt(10, 0);
        dateType  = ta.getInt(15, InputType.TYPE_CLASS_TEXT);
        //questImage start
        questImageEnabled = ta.getBoolean(16,false);
        //questImage end
        ta.recycle();
    }

    /**
     * Builds the children in a fixed order: help icon, row, title, editor, hidden value text, then
     * the optional arrow. The row's LinearLayout order fixes the left-to-right display order, and
     * the arrow is last so it sits at the right end.
     */
    private void setupChildViews(Context context){

        this.setPadding((int)getResources().getDimension(R.dimen.DP_10),0,(int)getResources().getDimension(R.dimen.DP_10),0);//设标题文字左右间距
        //questImage start
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageLayoutParams.width = (int)getResources().getDimension(R.dimen.DP_24);
        imageLayoutParams.height = (int)getResources().getDimension(R.dimen.DP_24);
        imageLayoutParams.rightMargin = (int)getResources().getDimension(R.dimen.DP_1);
        imageLayoutParams.leftMargin = (int)getResources().getDimension(R.dimen.DP_15);
        questImage = new SVGImageView(context);
        questImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        questImage.setLayoutParams(imageLayoutParams);
        questImage.setId(ID_QUEST_IMAGE);
        // One theme colour is used as the icon paint and is also passed to setSvgColors together
        // with the pressed blue.
        int paint = PayResourcesUtilKt.getColor(CodeBasedThemeHelper.getResId(5));
        questImage.setSvgPaintColor(paint);
        questImage.setSvgSrc(R.raw.pay_draw_help_icon, getContext());
        PayAmountUtil.setSvgColors(getContext(), questImage, R.raw.pay_draw_help_icon, PayResourcesUtilKt.getColor(R.color.ui_quest_blue_pressed),paint);
        questImage.setClickable(true);
        // The icon is added before the row and given ID_QUEST_IMAGE, which the row's LEFT_OF rule
        // refers to.
        this.addView(questImage);
        //questImage end

        //infoBar start
        RelativeLayout.LayoutParams infoBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the row from running under the help icon; the row still fills all width left of
        // it.
        infoBarLayoutParams.addRule(RelativeLayout.LEFT_OF,ID_QUEST_IMAGE);
        infoBarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoBarLayout = new LinearLayout(context);
        infoBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoBarLayout.setGravity(Gravity.CENTER_VERTICAL);
        infoBarLayout.setId(R.id.pay_info_bar_id);
        infoBarLayout.setLayoutParams(infoBarLayoutParams);
        this.addView(infoBarLayout);
        //infoBar end

        if (!questImageEnabled) questImage.setVisibility(View.GONE);

        titleTextView = new CtripTextView(context);
        // Making the title focusable in touch mode gives the bar a non-editor view that can hold
        // focus.
        titleTextView.setFocusable(true);
        titleTextView.setFocusableInTouchMode(true);
        // Width 0 with weight 1; this same object is later given to the editor as well.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);//设标题文字垂直居中
        titleTextView.setTextAppearance(getContext(), titleStyle);
        if(titleDrawable != null) {
            titleTextView.setCompoundDrawable(titleDrawable,titleDrawableLeftOffset,titleDrawableTopOffset, titleDrawableRightOffset);
        }
        titleTextView.setCompoundDrawablePadding(nDrawablePadding);
        // A null titleText from XML is passed to setText as is.
        setTitleText(titleText);
        infoBarLayout.addView(titleTextView, titleLayoutParams);

        mPayEditText = new PayEditText(context);
        mPayEditText.setEditorHint(this.editorHint);
        mPayEditText.setInputType(inputType);
        mPayEditText.setEditTextStyle(this.editTextStyle);
        mPayEditText.setGravity(Gravity.CENTER_VERTICAL);
        mPayEditText.setContentDescription("edit_text_description");
        // Converts the colour resource to a colour int before handing it to the editor.
        setEditorHintColor(getResources().getColor(this.editorHintColorRes));
        mPayEditText.setBackgroundResource(0);//设文本框background样式，背景为透明
        // Only a configured length installs a filter; for example maxLength 6 lets the editor keep
        // at most six characters.
        if(maxLength != -1) {
            mPayEditText.setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText = mPayEditText.getmEditText();
        // The cast holds only while PayEditText keeps its EditText inside a RelativeLayout parent;
        // the height is stretched so the inner field fills the editor's height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        editText.setLayoutParams(lp);

        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mPayEditText.setLayoutParams(editTextLayoutParams);
        //已有hint时重新设置带样式的hint
        CharSequence s = mPayEditText.getmEditText().getHint();
        if (s != null) {
            setEditorHint(s.toString());
        }
        // addView installs titleLayoutParams on the editor, so title and editor each take weight 1
        // and split the free width equally. Both share one params object, so changing its fields
        // in place changes both views until either gets new params.
        infoBarLayout.addView(mPayEditText,titleLayoutParams);

        valueTextView = new TextView(context);
        valueTextView.setVisibility(View.GONE);
        // The value view gets wrap-width, match-height params and starts hidden.
        infoBarLayout.addView(valueTextView,editTextLayoutParams);

        if(arrowEnabled){
            arrowImage = new SVGImageView(context);
            arrowImage.setSvgPaintColor(getResources().getColor(R.color.pay_btn_arrow_gray));
            arrowImage.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, context);
            LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dimen_12dp), (int)getResources().getDimension(R.dimen.dimen_12dp));
            dateParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            infoBarLayout.addView(arrowImage,dateParams);
        }
    }

    /**
     * Creates the arrow lazily when first requested and appends it at the end of the row, then
     * toggles visibility. Passing false before any arrow exists does nothing.
     */
    public void setHasArrow(boolean hasArrow) {
        if (hasArrow && arrowImage == null) {
            arrowImage = new SVGImageView(getContext());
            arrowImage.setSvgPaintColor(getResources().getColor(R.color.pay_btn_arrow_gray));
            arrowImage.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, getContext());
            LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dimen_12dp), (int)getResources().getDimension(R.dimen.dimen_12dp));
            dateParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            infoBarLayout.addView(arrowImage, dateParams);
        }
        if (arrowImage != null) {
            arrowImage.setVisibility(hasArrow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否需要显示arrow
     */
    public boolean hasArrow() {
        // Reports only the XML flag; setHasArrow and setHasArrowWithBottom do not update it.
        return arrowEnabled;
    }
    /**
     * 使用日期类型输入方式配置
     */
    public void setupWithDateType() {
        // Needs editText, so it must run after setupChildViews; calling it twice adds a second
        // DateTextWatcher.
        setOnKeyListenerWithDateType();
        editText.addTextChangedListener(new DateTextWatcher(editText));
    }
    /**
     * 当月份不足10月时，用户删除键自动去除后面的'/',避免出现输入的月份只有1位的情况
     */
    public void setOnKeyListenerWithDateType() {
        // Replaces any key listener on the inner EditText. Only a delete key-down with exactly
        // three characters is handled, and it keeps the first character. Example: "12/" becomes
        // "1" with the cursor at 1. Returning true consumes the key, so the default one-character
        // delete does not run as well.
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int event, KeyEvent keyEvent) {
                boolean status = false;
                if (event == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (editText.getText().length() == 3) {
                        editText.setText(editText.getText().subSequence(0, 1));
                        editText.setSelection(1);
                        status = true;
                    }
                }
                return status;
            }
        });
    }
    public void setEditorWatchListener(TextWatcher l) {
        mPayEditText.setEditorWatchListener(l);
    }

    /**
     * Affects only the editor; the inputType field read from XML is left unchanged.
     */
    public void setInputType(int inputType) {
        mPayEditText.setInputType(inputType);
    }


    public CtripTextView getTitleTextView() {
        return this.titleTextView;
    }

    /**
     * A resource id of 0 is ignored, so the title keeps its current text.
     */
    public void setTitleText(int textRes) {
        if (textRes != 0) {
            setTitleText(getResources().getString(textRes));
        }
    }

    public void setTitleText(String titleText) {
        titleTextView.setText(titleText);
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

    /**
     * 右侧文字hint：“请输入…”
     */
    public void setEditorHint(int textRes) {
        setEditorHint(getResources().getString(textRes));
    }

    /**
     * 右侧文字hint：“请输入…”
     */
    public void setEditorHint(String editorHint) {
        // The guard skips the call while the editor does not exist. The span covers the whole
        // string and applies the 14-size black style to the hint only.
        if(mPayEditText != null){
            SpannableString ss = new SpannableString(editorHint);
            TextAppearanceSpan tas = new TextAppearanceSpan(this.getContext(), R.style.text_14_000000_dip);
            ss.setSpan(tas, 0, editorHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPayEditText.setEditorHint(ss);
        }
    }

    /**
     * Sets a plain hint and applies the style to the whole inner EditText, so typed text changes
     * too. An empty resource string leaves both hint and style unchanged.
     */
    public void setEditorHint(int editorHint, int textAppearanceSpan) {
        if(mPayEditText != null) {
            String hint = getResources().getString(editorHint);
            if (!TextUtils.isEmpty(hint)) {
                mPayEditText.setEditorHint(hint);
                mPayEditText.getmEditText().setTextAppearance(getContext(), textAppearanceSpan);
            }
        }
    }

    /**
     * Unlike the two-int setEditorHint, the style is applied only as a span on the hint, so typed
     * text keeps its own appearance.
     */
    public void setEditorHintStyle(int editorHint, int textAppearanceSpan) {
        if (mPayEditText != null) {
            String hint = getResources().getString(editorHint);
            SpannableString ss = new SpannableString(hint);
            TextAppearanceSpan tas = new TextAppearanceSpan(this.getContext(), textAppearanceSpan);
            ss.setSpan(tas, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPayEditText.setEditorHint(ss);
        }
    }

    public void setEditorHintColor(int color) {
        mPayEditText.setEditorHintColor(color);
    }

    public void removeEditorWatchListener(TextWatcher l) {
        // A null watcher is ignored rather than passed on.
        if (l != null) {
            mPayEditText.removeEditorWatchListener(l);
        }
    }


    public void setMaxLength(int maxLength) {
        if(mPayEditText != null){
            mPayEditText.setInputMaxLength(maxLength);
        }
    }

    public PayEditText getEditText(){
        return mPayEditText;
    }

    public EditText getmEditText(){
        return mPayEditText.getmEditText();
    }

    @Override
    public void clearFocus() {
        if (mPayEditText != null) {
            View v = mPayEditText.findViewById(R.id.pay_edit_text_clear_button_id);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
        super.clearFocus();
    }

    public void showClearButton(boolean showClearButton) {
        mPayEditText.showClearButton(showClearButton);
    }

    public void setClearFocusChangeListenerNull(){
        // Removes whatever focus listener the inner EditText had, including one PayEditText may
        // rely on.
        mPayEditText.getmEditText().setOnFocusChangeListener(null);
    }

    public void setSelection(int x){
        mPayEditText.setSelection(x);
    }

    public void setCtripKeyboard(boolean isCtripKeyboard){
        mPayEditText.setCtripKeyboard(isCtripKeyboard);
    }

    public void setCtripKeyboard(boolean isCtripKeyboard, View rootView){
        mPayEditText.setCtripKeyboard(isCtripKeyboard, rootView);
    }

    public void setCtripKeyboard(boolean isCtripKeyboard, int ctripInputTypeExternal, View rootView){
        mPayEditText.setCtripKeyboard(isCtripKeyboard, ctripInputTypeExternal, rootView);
    }

    public void hideCtripKeyboard(){
        mPayEditText.hideCtripKeyboard();
    }

    public void showCtripKeyboard(){
        mPayEditText.showCtripKeyboard();
    }

    public void showCtripKeyboardDelayed(long l){
        // Posted on the editor's handler, so the keyboard opens on the UI thread after l
        // milliseconds.
        mPayEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPayEditText.showCtripKeyboard();
            }
        }, l);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;


        if (needIntercept) {
            result = true;
        } else {
            int titleWidth = ((LinearLayout.LayoutParams)getTitleTextView().getLayoutParams()).width;
            if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < titleWidth) {
                // Shifts x by the editor's left edge and clamps it to its right edge. Example:
                // title width 300, editor left 310 and right 500; a tap at 120 becomes 430, and a
                // tap at 290 becomes 600, which is clamped to 500.
                float curX = ev.getX() + mPayEditText.getLeft();
                if (curX > mPayEditText.getRight()) {
                    curX = mPayEditText .getRight();
                }
                ev.setLocation(curX, ev.getY());
                // result stays false, so this group does not take over the gesture.
                mPayEditText.dispatchTouchEvent(ev);
            } else {
                result = super.onInterceptTouchEvent(ev);
            }
        }
        return result;
    }

    /**
     * Fixes the title width and gives the rest of the row, by weight 1, to the value view if it is
     * visible, otherwise to the editor if that is visible. Example: width 240 leaves everything
     * after 240 pixels to that view.
     */
    public void setLabelWidth(int width) {

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        getTitleTextView().setLayoutParams(titleLayoutParams);

        //设置标题lablewidth后，除标题外的剩余宽度给右侧文本或输入框
        LinearLayout.LayoutParams mCheckBoxParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

        if(valueTextView.getVisibility() == VISIBLE){
            valueTextView.setLayoutParams(mCheckBoxParams);
        }else if(mPayEditText.getVisibility() == VISIBLE){
            mPayEditText.setLayoutParams(mCheckBoxParams);
        }

    }

    /**
     * Same split as setLabelWidth, but the value view or editor wraps its height instead of
     * matching the row.
     */
    public void setLabelWidthByLine(int width) {

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        getTitleTextView().setLayoutParams(titleLayoutParams);

        //设置标题lablewidth后，除标题外的剩余宽度给右侧文本或输入框
        LinearLayout.LayoutParams mCheckBoxParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);

        if(valueTextView.getVisibility() == VISIBLE){
            valueTextView.setLayoutParams(mCheckBoxParams);
        }else if(mPayEditText.getVisibility() == VISIBLE){
            mPayEditText.setLayoutParams(mCheckBoxParams);
        }

    }

    /**
     * Splits free width by weight, for example 1 and 2 give the title one third and the editor two
     * thirds. The value view's params are not changed.
     */
    public void setLayoutParams(float leftWeight,float rightWeight){
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, leftWeight);
        getTitleTextView().setLayoutParams(titleLayoutParams);
        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, rightWeight);
        mPayEditText.setLayoutParams(editTextLayoutParams);
    }

    //questImage start
    public void setOnQuestImgClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this cannot clear an existing click listener.
        if (questImage != null && listener != null) {
            questImage.setOnClickListener(listener);
        }
    }

    public void setQuestImgVisibility(boolean visibility) {
        if (questImage != null) {
            questImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }
    //questImage end

    public void setTextViewVisible(boolean textVisible) {
        valueTextView.setVisibility(textVisible ? VISIBLE : GONE);
        mPayEditText.setVisibility(!textVisible ? VISIBLE : GONE);
    }

    public void setTextViewValue(CharSequence text) {
        // A null text is ignored, so the previous value stays shown.
        if (text != null) valueTextView.setText(text);
    }

    private void configureValueView() {
        valueTextView.setSingleLine(true);
        valueTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTextViewStyle(int style) {
        valueTextView.setTextAppearance(getContext(),style);
    }

    public void setValueGravity(int gravity) {
        valueTextView.setGravity(gravity);
    }

    public void setEditTextStyle(int style) {
        if (mPayEditText != null) {
            mPayEditText.setEditTextStyle(style);
        }
    }

    public void setEditMaxLength(int max) {
        if (mPayEditText != null) {
            mPayEditText.setEditorFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
    }

    public void setTitleStyle(int style) {
        if (titleTextView != null)
        titleTextView.setTextAppearance(getContext(), style);
    }

    /**
     * Sets the inner EditText's minimum line count to the given number.
     */
    public void setChildLayoutMoreLine(int maxline) {
        if (mPayEditText != null) {
            mPayEditText.getmEditText().setMinLines(maxline);
        }
    }

    /**
     * Moves the row content to the top with 7dp margins above and below, and left-aligns the text
     * inside the inner EditText.
     */
    public void setChildLayoutMargin() {
        mPayEditText.getmEditText().setGravity(Gravity.LEFT);
        infoBarLayout.setGravity(Gravity.TOP);
        RelativeLayout.LayoutParams relationParams = (LayoutParams) infoBarLayout.getLayoutParams();
        relationParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        relationParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        infoBarLayout.setLayoutParams(relationParams);
    }

    /**
     * Allows the inner EditText to wrap onto several lines instead of scrolling sideways.
     */
    public void setMoreLine() {
        if (mPayEditText != null) {
            mPayEditText.getmEditText().setSingleLine(false);//设置 不是单行显示
            mPayEditText.getmEditText().setHorizontallyScrolling(false);//设置 不需要遍历多行
        }
    }

    public void setImeOptions(int imeOptions) {
        if (mPayEditText != null) {
            mPayEditText.getmEditText().setImeOptions(imeOptions);
        }
    }

    /**
     * Read on every intercept call, so it takes effect from the next touch event.
     */
    public void setIsNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    /**
     * After clearing focus the inner EditText is made unfocusable, so touches cannot focus it
     * again until other code makes it focusable.
     */
    public void clearEditFource() {
        if (mPayEditText != null) {
            clearFocus();
            mPayEditText.getmEditText().clearFocus();
            mPayEditText.getmEditText().setFocusable(false);
            mPayEditText.getmEditText().setFocusableInTouchMode(false);

        }
    }

    public void setLinearItemBottomMargin() {
        if (infoBarLayout != null) {
            // Replaces the row params with new 50dp-tall, bottom-aligned ones. They carry no
            // LEFT_OF or CENTER_VERTICAL rule, so the row is no longer bounded by the help icon.
            LayoutParams layoutParams = new LayoutParams
                    (LayoutParams.MATCH_PARENT, (int) getResources().getDimensionPixelOffset(R.dimen.DP_50));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            infoBarLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Recolours the arrow only if it is currently shown. The help icon gets new params and padding
     * from the given sizes, and the editor's clear icon is restyled.
     */
    public void setIconStyle(int viewHeight, int iconSize, int gray, boolean hasError) {
        if (arrowImage != null && arrowImage.isShown()) {
            arrowImage.setSvgPaintColor(gray);
            arrowImage.setSvgSrc(R.raw.pay_btn_arrow_gray_right_svg, getContext());
        }

        int iconHeight = viewHeight;
        // Example at density 3: viewHeight 120 and 16dp = 48 give an icon box 72 wide and 120
        // high.
        int iconWidth = iconHeight - DeviceInfoUtil.getPixelFromDip(16);
        if (questImage != null) {
            LayoutParams imageParams = new LayoutParams(iconWidth, iconHeight);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.pay_info_bar_id);
            imageParams.rightMargin = (int) getResources().getDimension(R.dimen.DP_1);
            questImage.setSvgPaintColor(gray);
            questImage.setSvgSrc(R.raw.pay_draw_help_icon, getContext());
            questImage.setLayoutParams(imageParams);
            int padding = DeviceInfoUtil.getPixelFromDip(2);
            // Continuing the example with iconSize 60 and 2dp = 6: left padding 12 and top padding
            // 54 leave a 60-pixel glyph at the bottom right, 6 pixels above the bottom.
            questImage.setPadding(iconWidth - iconSize, iconHeight - iconSize - padding , 0, padding);
            // Drops any touch listener previously set on the help icon; click listeners are
            // unaffected.
            questImage.setOnTouchListener(null);

        }

        if (mPayEditText != null) {
            // With an error the clear icon uses a fixed 36dp area centred horizontally at the
            // bottom; otherwise it uses viewHeight and plain bottom gravity.
            if (hasError) {
                mPayEditText.setClearIconStyle(DeviceInfoUtil.getPixelFromDip(36), iconSize, gray, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else {
                mPayEditText.setClearIconStyle(viewHeight, iconSize, gray, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Stretches the row to the bar's height, re-adds the LEFT_OF rule, and bottom-aligns title,
     * editor, value text and arrow, lifting the arrow 3dp. Title and editor params are changed in
     * place, so a shared params object gets both changes.
     */
    public void setLinearEditInfoBarMatch() {
        if (infoBarLayout != null) {
            RelativeLayout.LayoutParams infoBarLayout2 = (LayoutParams) infoBarLayout.getLayoutParams();
            if (infoBarLayout2 != null) {
                infoBarLayout2.height = FrameLayout.LayoutParams.MATCH_PARENT;
                infoBarLayout2.addRule(RelativeLayout.LEFT_OF, ID_QUEST_IMAGE);
            }
            infoBarLayout.setLayoutParams(infoBarLayout2);
            if (titleTextView != null) {
                titleTextView.setGravity(Gravity.BOTTOM);
                LinearLayout.LayoutParams titleTextViewLp = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
                titleTextViewLp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                titleTextView.setLayoutParams(titleTextViewLp);
            }

            if (mPayEditText != null) {
                mPayEditText.setGravity(Gravity.BOTTOM);
                LinearLayout.LayoutParams mPayEditTextLp = (LinearLayout.LayoutParams) mPayEditText.getLayoutParams();
                mPayEditTextLp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                mPayEditText.setLayoutParams(mPayEditTextLp);
                mPayEditText.setEditTextMatch();
            }

            if (arrowImage != null) {
                LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) arrowImage.getLayoutParams();
                dateParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                dateParams.bottomMargin = DeviceInfoUtil.getPixelFromDip(3);
                arrowImage.setLayoutParams(dateParams);
            }

            if (valueTextView != null) {
                valueTextView.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Like setHasArrow, but a newly created arrow uses the light-gray common icon, bottom gravity
     * and a 3dp bottom margin. If an arrow already exists, only its visibility changes and it
     * keeps the style it was created with.
     */
    public void setHasArrowWithBottom(boolean hasArrow) {
        if (hasArrow && arrowImage == null) {
            arrowImage = new SVGImageView(getContext());
            arrowImage.setSvgPaintColor(Color.LTGRAY);
            arrowImage.setSvgSrc(R.raw.pay_common_icon_arrow, getContext());
            LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dimen_12dp), (int)getResources().getDimension(R.dimen.dimen_12dp));
            dateParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            dateParams.bottomMargin = DeviceInfoUtil.getPixelFromDip(3);
            infoBarLayout.addView(arrowImage, dateParams);
        }
        if (arrowImage != null) {
            arrowImage.setVisibility(hasArrow ? View.VISIBLE : View.GONE);
        }
    }
    public LinearLayout getEditInfoBar() {
        return infoBarLayout;
    }

    /**
     * Shows changeFor in the single-line value view, with an end ellipsis, in place of the editor,
     * and copies it to the editor so getEditorText returns it. changeFor must be non-null:
     * setTextViewValue skips null, but toString then throws NullPointerException.
     */
    public void disableEditText(CharSequence changeFor) {
        setTextViewVisible(true);
        configureValueView();
        setTextViewValue(changeFor);
        setEditorText(changeFor.toString());
    }
}

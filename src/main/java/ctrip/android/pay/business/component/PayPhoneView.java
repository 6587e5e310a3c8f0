/*
 * A phone-number row with a fixed-width title on the left, a PayEditText to its right, and
 * optionally an action text or a spinner at the right edge, all inside an inner RelativeLayout.
 * The editor starts disabled. While disabled, it shows the stored number masked and grouped by
 * spaces, and getEditTextValue returns the stored raw value. Once enabled, it shows and returns
 * whatever is typed, which phoneTextWatcher can regroup as 3-4-rest. updateLayoutParams switches
 * to a vertically centred layout with padding and a bottom divider. showProgressVersionB and
 * dissmissProgress swap the action text for a spinner and re-enable its clicks.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.image.PayInputViewUtil;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.NetworkStateUtil;

public class PayPhoneView extends RelativeLayout {
    private TextView titleView;
    /**
     * Holds the title, editor, action text and spinner. It stays null when the view is inflated
     * without attributes.
     */
    private RelativeLayout contentLayout = null;
    /**
     * Raw value from setEditTextValue. It is returned while the editor is disabled, instead of the
     * masked text on screen.
     */
    private String editTextValue = "";

    public PayPhoneView(Context context, String title) {
        super(context);
        initLayout(title);
    }

    public PayPhoneView(Context context){
        this(context,(AttributeSet)null);
    }

    public PayPhoneView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public PayPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, initLayout is never called, so the editor and inner layout stay
        // null. Methods that do not null-check mEditText need a view built with a title or with
        // attributes.
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PayPhoneView);
            String title = a.getString(R.styleable.PayPhoneView_phoneViewtitle);
            initLayout(title);
            // The TypedArray is recycled only after the title has been read from it.
            a.recycle();
        }
    }

    private void initLayout(String title){
        // layoutParams is a shared scratch field that each builder overwrites, so each set of
        // params is passed to addView before the next builder runs. The row is 50dp tall.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.DP_50));
        this.setLayoutParams(layoutParams);
        contentLayout = new RelativeLayout(getContext());
        // The title must be created before the editor, because the editor's RIGHT_OF rule refers
        // to the title's id.
        createTitleView(title);
        createEditText();
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(contentLayout, layoutParams);
    }

    private void createTitleView(String title){
        titleView = new TextView(getContext());
        titleView.setTextAppearance(getContext(), R.style.pay_16_666666);
        titleView.setId(R.id.pay_phone_title_view_id);
        titleView.setText(title);
        titleView.setGravity(Gravity.BOTTOM);
        layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DP_88),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(titleView, layoutParams);
    }

    protected PayEditText mEditText = null;
    protected TextView mRightTv = null;
    private void createEditText(){
        mEditText = new PayEditText(getContext());
        // Disabled and not clickable at first, so the row starts in the masked display mode.
        mEditText.setEnabled(false);
        mEditText.setClickable(false);
        mEditText.setEditTextHintStyle(getResources().getString(R.string.pay_phone_hint),R.style
                .pay_16_cccccc);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setEditTextStyle(R.style.pay_text_16_000000);
        mEditText.setBackgroundResource(0);
        // 13 characters hold 11 digits plus the two spaces that phoneTextWatcher inserts.
        mEditText.setInputMaxLength(PHONE_MAX_LENGTH);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.pay_phone_title_view_id);
        contentLayout.addView(mEditText, layoutParams);
        // Sizes are in dp and converted to pixels; the clear icon is aligned to the bottom.
        mEditText.setClearIconStyle(DeviceInfoUtil.getPixelFromDip(42), DeviceInfoUtil.getPixelFromDip(16), Color.LTGRAY, Gravity.BOTTOM);
        mEditText.setEditTextMatch();
    }

    /**
     * The raw value is always stored. The editor shows the masked, spaced form only while it is
     * disabled.
     */
    public void setEditTextValue(String editTextValue) {
        this.editTextValue = editTextValue;
        if (mEditText != null) {
            if (!isEditTextEnable()) {
                mEditText.setEditorText(formatPhoneNumber(editTextValue));
            }else {
                mEditText.setEditorText(editTextValue);
            }
        }
    }

    /**
     * Returns "" before the editor exists. In editable mode, the returned text may contain the
     * spaces inserted by phoneTextWatcher.
     */
    public String getEditTextValue() {
        if (mEditText != null) {
            if (!mEditText.getmEditText().isEnabled()) {
                return this.editTextValue;
            }else {
                return mEditText.getEditorText();
            }
        }
        return "";
    }

    public EditText getmEditText() {
        return mEditText.getmEditText();
    }

    public void setEditTextClickListener(OnClickListener listener) {
        mEditText.setOnClickListener(listener);
    }

    public PayEditText getPayEditText(){
        return this.mEditText;
    }

    public void setEditTextStyle(int styleResId){
        if (mEditText != null && styleResId != 0) {
            mEditText.setEditTextStyle(styleResId);
        }
    }

    /**
     * The watcher is attached only when enabling with isNeedWatch set. Disabling the editor does
     * not detach it.
     */
    public void setEditTextEnable(boolean isEnable, boolean isNeedWatch) {
        if (mEditText != null) {
            mEditText.getmEditText().setEnabled(isEnable);
            mEditText.getmEditText().setClickable(isEnable);
        }
        if (isEnable && isNeedWatch && mEditText != null){
            mEditText.getmEditText().addTextChangedListener(phoneTextWatcher);
        }
    }

    public boolean isEditTextEnable() {
        if (mEditText != null) {
            return mEditText.getmEditText().isEnabled();
        }
        return false;
    }

    public void setEditTextHint(int hintRes){
        if (mEditText != null) {
            mEditText.setEditTextHintStyle(getResources().getString(hintRes), R
                    .style.pay_16_cccccc);
        }
    }

    public void setEditTextInputMaxLength(int inputMaxLength) {
        if (mEditText != null){
            mEditText.setInputMaxLength(inputMaxLength);
        }
    }

    public void clearEditText(){
        if (mEditText != null) {
            mEditText.setEditorText("");
        }
    }

    /**
     * The action text is created on the first show, using hintRes. Later calls only toggle its
     * visibility, so their hintRes is not applied.
     */
    public void setRightText(boolean isSHow, int hintRes) {
        if (contentLayout != null) {
            if (isSHow) {
                if (mRightTv == null) {
                    mRightTv = createRightTextView(hintRes);
                    layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
                    mRightTv.setPadding(0, 0, 0, DeviceInfoUtil.getPixelFromDip(2));
                    mRightTv.setGravity(Gravity.BOTTOM);
                    contentLayout.addView(mRightTv, layoutParams);
                } else {
                    mRightTv.setVisibility(VISIBLE);
                }
            } else if (mRightTv != null) {
                mRightTv.setVisibility(GONE);
            }
        }
    }

    /**
     * Only has an effect after setRightText has created the action text. Without network, a toast
     * is shown and a trace is logged instead of calling the listener.
     */
    public void setRightTextClickListener(final OnClickListener listener) {
        if (mRightTv != null) {
            mRightTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkStateUtil.checkNetworkState()) {
                        CommonUtil.showToast(getContext().getString(R.string.pay_no_network));
                        PayLogUtil.payLogDevTrace("o_pay_phoneView_rightTv_noNetwork", mRightTv.getText().toString());
                    }else {
                        if (listener != null){
                            listener.onClick(v);
                        }
                    }
                }
            });

        }
    }

    private TextView createRightTextView(int hintRes) {
        TextView textView = new TextView(getContext());
        setTextAndAppearance(textView,hintRes,R.style.pay_text_13_0086F6);
        textView.setId(R.id.pay_phone_change_id);
        return textView;
    }

    public void setTextAndAppearance(TextView textView, int hintRes, int appearance){
        textView.setText(getResources().getString(hintRes));
        textView.setTextAppearance(getContext(), appearance);
    }

    /**
     * Spaces are inserted into the masked result at 3 and then at 8, which accounts for the first
     * space. Example: "abcdefghijk" becomes "abc defg hijk". The second insert needs a masked
     * string of at least 7 characters.
     */
    private String formatPhoneNumber(String phoneNum){
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        String maskNum = PayInputViewUtil.maskPhoneNumber(phoneNum);
        if ( TextUtils.isEmpty(maskNum)){
            return "";
        }
        StringBuilder builder = new StringBuilder(maskNum);
        builder.insert(3, " ");
        builder.insert(8, " ");
        return builder.toString();
    }

    public void setRightTvVisibility(boolean isVisible) {
        if (mRightTv != null){
            mRightTv.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    private ProgressBar progressBar;
    private ImageView progressImage;
    private AnimationDrawable progressAnimation;

    /**
     * Hides the spinner and makes the action text clickable again, but does not make it visible.
     * setRightTvVisibility does that.
     */
    public void dissmissProgress() {
        if (progressAnimation != null && progressAnimation.isRunning()) {
            progressAnimation.stop();
        }
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (progressImage != null) {
            progressImage.setVisibility(GONE);
        }
        if (null != mRightTv) {
            mRightTv.setClickable(true);
        }
    }

    /**
     * Replaces this view's params with LinearLayout params, which suits a LinearLayout parent. It
     * re-centres the title, editor and action text vertically, adds 15dp side padding and a white
     * background, and appends a divider on each call.
     */
    public void updateLayoutParams() {
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceInfoUtil.getPixelFromDip(50)));
        this.setPadding(DeviceInfoUtil.getPixelFromDip(15), 0,  DeviceInfoUtil.getPixelFromDip(15),0);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceInfoUtil.getPixelFromDip(50)));
        RelativeLayout.LayoutParams titel_lp  = new RelativeLayout.LayoutParams(DeviceInfoUtil.
                getPixelFromDip(100),  ViewGroup.LayoutParams.MATCH_PARENT);
        titel_lp.addRule(ALIGN_PARENT_LEFT);
        titleView.setLayoutParams(titel_lp);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(CENTER_VERTICAL);
        lp2.addRule(RelativeLayout.RIGHT_OF, R.id.pay_phone_title_view_id);
        mEditText.setLayoutParams(lp2);
        mEditText.getmEditText().setGravity(Gravity.CENTER_VERTICAL);
        mEditText.setClearIconStyleVersionB(DeviceInfoUtil.getPixelFromDip(36), DeviceInfoUtil.getPixelFromDip(12),
                PayResourcesUtilKt.getColor(R.color.pay_color_cccccc), false, DeviceInfoUtil.getPixelFromDip(42));
        if (null != mRightTv){
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(CENTER_VERTICAL);
            layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(5);
            mRightTv.setPadding(0, 0, 0, DeviceInfoUtil.getPixelFromDip(2));
            mRightTv.setGravity(Gravity.CENTER_VERTICAL);
            mRightTv.setLayoutParams(layoutParams);
        }
        this.setBackgroundColor(PayResourcesUtilKt.getColor(R.color.white));
        addDivideLine();
    }

    public void addDivideLine() {
        // Height 1 is one pixel, not dp. The line is added to the outer view, so it sits at the
        // bottom of the whole row.
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        View viewDivide = new View(getContext());
        lp3.addRule(ALIGN_PARENT_BOTTOM);
        viewDivide.setBackgroundColor(PayResourcesUtilKt.getColor(R.color.pay_color_eeeeee));
        viewDivide.setLayoutParams(lp3);
        this.addView(viewDivide);
    }

    /**
     * Hides the action text and shows a 20dp spinner in its place. The spinner is inflated on the
     * first call and reused afterwards. The action text stays unclickable until dissmissProgress.
     */
    public void showProgressVersionB(){
        setRightTvVisibility(false);
        if (progressBar == null) {
            progressBar = (ProgressBar) inflate(getContext(), R.layout.pay_progress_circle, null);
            layoutParams = new LayoutParams(getResources().
                    getDimensionPixelOffset(R.dimen.DP_20),
                    getResources().getDimensionPixelOffset(R.dimen.DP_20));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(5);
            contentLayout.addView(progressBar, layoutParams);
            progressBar.setVisibility(VISIBLE);
       } else {
            progressBar.setVisibility(VISIBLE);
        }
        if (null != mRightTv) {
            mRightTv.setClickable(false);
        }
    }
    /**
     * Scratch params reused by the layout builders and by showProgressVersionB.
     */
    private RelativeLayout.LayoutParams layoutParams = null;
    private final int PHONE_MAX_LENGTH = 13;

    /**
     * Strips spaces and regroups the digits. For example, "13812345678" becomes "138 1234 5678",
     * and "1381234" becomes "138 1234". The rewrite happens inside onTextChanged with the watcher
     * detached, and the cursor is moved to the end. Empty text is never rewritten, so clearing the
     * field is left alone.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString().replace(" ", "");
            /* 手机号码格式化 */
            if (str.length() > 7) {
                str = str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7, str.length());
            } else if (str.length() > 3) {
                str = str.substring(0, 3) + " " + str.substring(3, str.length());
            }

            if (null != mEditText && !TextUtils.isEmpty(str)) {
                mEditText.getmEditText().removeTextChangedListener(phoneTextWatcher);
                mEditText.setEditorText(str);
                mEditText.setSelection(mEditText.getEditorText().length());
                mEditText.getmEditText().addTextChangedListener(phoneTextWatcher);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}

/*
 * Builds a phone-number input row: a title label on the left, a digit-only PayEditText to its
 * right and an optional "modify" label on the right, all inside contentLayout, which fills this
 * 50dp-high view. The edit box starts disabled, so getEditTextValue returns the number last given
 * to setEditTextValue. Once setEditTextEnable(true) is called, typed text is returned instead,
 * regrouped into 3-4-rest blocks by textWatcher. The shared layoutParams field is reassigned
 * before each addView, so each init step leaves it holding its own parameters.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.core.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.android.pay.view.PayAmountUtil;
import ctrip.android.pay.view.PayEditText;
import ctrip.business.util.DeviceInfoUtil;

public class PayPhoneView extends RelativeLayout {

    /**
     * Holds the title, the edit box and the optional modify label. When the view is built with a
     * null AttributeSet, initView never runs, so this and payEditText stay null and the null
     * checks below apply.
     */
    private RelativeLayout contentLayout = null;
    LayoutParams layoutParams = null;
    private PayEditText payEditText = null;
    private TextView modifyTextView = null;
    /**
     * Raw number passed to setEditTextValue, returned while the inner EditText is disabled.
     */
    private String editTextValue = "";


    public PayPhoneView(Context context) {
        this(context, (AttributeSet)null);
    }

    public PayPhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Index 0 of the PayPhoneView styleable supplies the title text; the array is recycled
            // only after initView has used it.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayPhoneView);
            String titleName = typedArray.getString(0);
            initView(titleName);
            typedArray.recycle();
        }
    }

    public PayPhoneView(Context context, String titleName) {
        super(context);
        initView(titleName);
    }

    private void initView(String titleName) {

        // Gives this view a fixed 50dp height; contentLayout is later added at MATCH_PARENT, so
        // the row takes that height.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_50));
        setLayoutParams(layoutParams);

        contentLayout = new RelativeLayout(getContext());

        //初始化标题textView
        initTitleView(titleName);
        //初始化电话编辑框
        initEditText();

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(contentLayout, layoutParams);
    }

    private void initTitleView(String titleName) {
        TextView titleView = new TextView(getContext());
        titleView.setTextAppearance(getContext(), ctrip.android.pay.R.style.pay_16_666666);
        // The id lets the edit box's RIGHT_OF rule in initEditText place it next to this sibling.
        titleView.setId(ctrip.android.pay.R.id.pay_phone_title_view_id);
        titleView.setText(titleName);
        titleView.setGravity(Gravity.BOTTOM);
        // The title is 88dp wide and fills the row height; with Gravity.BOTTOM its text sits on
        // the same bottom line as the edit box.
        layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_88), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(titleView, layoutParams);
    }

    private void initEditText() {
        payEditText = new PayEditText(getContext());
        // Disabled and not clickable at creation; setEditTextEnable later toggles the inner
        // EditText, not this wrapper.
        payEditText.setEnabled(false);
        payEditText.setClickable(false);

        payEditText.setEditorHintColor(ResourcesCompat.getColor(getResources(), ctrip.android.pay.R.color.color_ffcccccc, null));
        payEditText.setEditTextHintStyle(getResources().getString(ctrip.android.pay.R.string.pay_phone_hint), ctrip.android.pay.R.style.pay_16_cccccc);
        payEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        payEditText.setEditTextStyle(ctrip.android.pay.R.style.pay_18_222222);
        payEditText.setBackgroundResource(0);
        // 13 characters fit 11 digits plus the two spaces textWatcher inserts, e.g. "138 1234
        // 5678".
        payEditText.setInputMaxLength(13);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, ctrip.android.pay.R.id.pay_phone_title_view_id);
        contentLayout.addView(payEditText, layoutParams);

        payEditText.setClearIconStyle(DeviceInfoUtil.getPixelFromDip(42.0F), DeviceInfoUtil.getPixelFromDip(16.0F), Color.LTGRAY, Gravity.BOTTOM);
        payEditText.setEditTextMatch();
    }

    public void setEditTextValue(String phoneNum) {
        editTextValue = phoneNum;
        if (payEditText != null) {
            // The field keeps the raw number, while the box shows it formatted by PayAmountUtil.
            payEditText.setEditorText(PayAmountUtil.formatPhoneNumber(phoneNum));
        }
    }

    /**
     * Returns "" when the edit box was never built. Otherwise a disabled inner EditText means the
     * stored raw value is returned, and an enabled one means the displayed text is returned,
     * spaces included.
     */
    public String getEditTextValue() {
        String editValue = "";
        if (payEditText != null) {
            if (!payEditText.getmEditText().isEnabled()) {
                editValue = editTextValue;
            } else {
                editValue = payEditText.getEditorText();
            }
        }
        return editValue;
    }

    public EditText getmEditText() {
        return this.payEditText.getmEditText();
    }

    public PayEditText getPayEditText() {
        return this.payEditText;
    }

    /**
     * A style of 0 is ignored, so the style set in initEditText stays.
     */
    public void setEditTextStyle(int style) {
        if (payEditText != null && style != 0) {
            payEditText.setEditTextStyle(style);
        }
    }

    /**
     * Enabling also attaches textWatcher so digits are regrouped as typed. Disabling only turns
     * off editing and clicks and does not detach the watcher.
     */
    public void setEditTextEnable(boolean enable) {
        if (payEditText != null) {
            payEditText.getmEditText().setEnabled(enable);
            payEditText.getmEditText().setClickable(enable);
            if (enable) {
                payEditText.getmEditText().addTextChangedListener(textWatcher);
            }
        }
    }

    /**
     * The modify label is created and added on the first call with true. Later calls only switch
     * it between VISIBLE and GONE, and a false call before it exists does nothing.
     */
    public void setModifyText(boolean visible) {
        if (contentLayout != null) {
            if (visible) {
                if (modifyTextView == null) {
                    modifyTextView = getModifyTextView();
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
                    modifyTextView.setPadding(0, 0, 0, DeviceInfoUtil.getPixelFromDip(2.0F));
                    modifyTextView.setGravity(Gravity.BOTTOM);
                    contentLayout.addView(modifyTextView, layoutParams);
                } else {
                    modifyTextView.setVisibility(VISIBLE);
                }
            } else {
                if (modifyTextView != null) {
                    modifyTextView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Has an effect only after setModifyText(true) has created the label; earlier calls are
     * dropped.
     */
    public void setModifyTextClickListener(View.OnClickListener clickListener) {
        if (modifyTextView != null) {
            modifyTextView.setOnClickListener(clickListener);
        }
    }

    private TextView getModifyTextView() {
        TextView updateText = new TextView(getContext());
        updateText.setText(getResources().getString(ctrip.android.pay.R.string.pay_phone_modify));
        updateText.setTextAppearance(getContext(), ctrip.android.pay.R.style.pay_14_19a0f0);
        updateText.setId(ctrip.android.pay.R.id.pay_phone_change_id);
        return updateText;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            StringBuilder sb = null;
            // Spaces are stripped first, so the text is always regrouped from bare digits, even
            // after the user deletes a separator.
            String value = s.toString().replace(" ", "");
            // More than 7 characters: 3 + 4 + rest, e.g. "13812345" becomes "138 1234 5". From 4
            // to 7: 3 + rest, e.g. "1381234" becomes "138 1234". Up to 3 stay as typed.
            if (value.length() > 7) {
                sb = new StringBuilder();
                sb.append(value.substring(0, 3)).append(" ");
                sb.append(value.substring(3, 7)).append(" ");
                sb.append(value.substring(7, value.length()));
                value = sb.toString();
            } else if (value.length() > 3) {
                sb = new StringBuilder();
                sb.append(value.substring(0, 3)).append(" ");
                sb.append(value.substring(3, value.length()));
                value = sb.toString();
            }
            // Empty text is not rewritten. The watcher is removed while the text is replaced so
            // that setEditorText does not trigger this method again, then re-added after moving
            // the cursor to the end.
            if (payEditText != null && !TextUtils.isEmpty(value)) {
                payEditText.getmEditText().removeTextChangedListener(this);
                payEditText.setEditorText(value);
                payEditText.setSelection(payEditText.getEditorText().length());
                payEditText.getmEditText().addTextChangedListener(this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}

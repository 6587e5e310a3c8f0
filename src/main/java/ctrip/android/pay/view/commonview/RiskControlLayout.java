/*
 * A white, vertical form for entering an SMS verification code sent to a shown phone number. The
 * constructor inflates the layout into this view, binds the child views and then wires their
 * listeners; that order matters because the listeners use the bound fields. Callers register
 * listeners for the send button and for the start of sending, and they read or reset the code.
 * Typing, focus changes and the clear icon all share the error state and the clear-icon
 * visibility, which are kept in step through setError and setClearIconVisibility.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.risk.verify.sms.SmsButton;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.Views;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

/**
 * * 填手机号及验证码的风控View
 */
public class RiskControlLayout extends LinearLayout {
    /**
     * Level values applied to the background drawable of the code-entry row by setError.
     */
    public static final int BACKGROUND_NORMAL = 0;
    public static final int BACKGROUND_ERROR = 1;
    private TextView mobileText;
    private EditText smsCodeEdit;
    private SmsButton smsButton;
    private RelativeLayout smsCodeLayout;
    private TextView errorText;
    private SVGImageView clearIcon;
    private String sendCodeText = "获取验证码";
    private OnSmsButtonClickListener smsButtonClickListener;
    /**
     * Tracks whether an error message is currently shown; setError alone writes it.
     */
    private boolean hasError;
    private SmsSendListener smsSendListener;

    public RiskControlLayout(Context context) {
        this(context, null);
    }

    public RiskControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the children directly, so bindViews can find
        // them on this view.
        LayoutInflater.from(context).inflate(R.layout.pay_layout_risk_control, this);
        setBackgroundColor(Color.WHITE);
        int padding = DeviceInfoUtil.getPixelFromDip(15);
        // The padding is 15dp on the left and top, 0 on the right and 18dp at the bottom;
        // getMarginBottom reads the bottom value back.
        setPadding(padding, padding, 0, DeviceInfoUtil.getPixelFromDip(18));

        setOrientation(LinearLayout.VERTICAL);
        bindViews();
        initListeners();
    }

    private void bindViews() {
        this.mobileText = (TextView) Views.findViewById(this, R.id.pay_risk_tv_phone);
        this.smsCodeEdit = (EditText) Views.findViewById(this, R.id.pay_risk_et_sms_code);
        this.smsButton = (SmsButton) Views.findViewById(this, R.id.pay_risk_btn_sms_send);
        this.smsCodeLayout = (RelativeLayout) Views.findViewById(this, R.id.pay_risk_rl_sms_code);
        this.errorText = (TextView) Views.findViewById(this, R.id.pay_risk_tv_error);
        this.clearIcon = (SVGImageView) Views.findViewById(this, R.id.pay_risk_iv_clear);
    }

    private void initListeners() {
        smsButton.setText(sendCodeText);
        // The cast assumes the loading resource is an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        smsButton.setLoadingDrawable((AnimationDrawable) ContextCompat.getDrawable(getContext(), ctrip.android.pay.foundation.R.anim.common_anim_loading));
        smsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsButtonClickListener != null) {
                    // The clicked view is passed on as the SmsButton, so the caller can drive its
                    // loading and countdown itself.
                    smsButtonClickListener.onSmsButtonClick((SmsButton) v);
                }
            }
        });
        this.smsButton.setCallback(new SmsButton.Callback2() {
            @Override
            public void onStartLoading(SmsButton smsButton) {
                if (smsSendListener != null) {
                    smsSendListener.onSmsSendStart(smsButton);
                }
            }

            @Override
            public void onCountdown(SmsButton smsButton, int second) {
                if (smsSendListener != null) {
                    // A second value of 0 ends the countdown and restores the original label. Any
                    // other value shows the time left, for example 45 becomes "重新获取(45s)".
                    boolean isFinish = second == 0;
                    if (isFinish) {
                        RiskControlLayout.this.smsButton.setText(sendCodeText);
                    } else {
                        RiskControlLayout.this.smsButton.setText(String.format("重新获取(%ss)", second));
                    }
                }

            }

            @Override
            public void onCancel(SmsButton smsButton) {
                // A cancelled send restores the original label, so the button can be used again.
                smsButton.setText(sendCodeText);
            }
        });
        this.smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the code clears an error shown earlier.
                setError(null);
                // The clear icon is shown only while there is text to clear.
                setClearIconVisibility(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.smsCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isSmsCodeEmpty = StringUtil.emptyOrNull(smsCodeEdit.getText().toString());
                // Leaving the field hides the clear icon; regaining focus shows it again only if a
                // code is present.
                setClearIconVisibility(hasFocus && !isSmsCodeEmpty);
            }
        });
        initHint();
        this.clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which also hides the icon and clears any
                // error.
                RiskControlLayout.this.smsCodeEdit.setText("");
            }
        });
    }

    public void setMobileText(String mobile) {
        this.mobileText.setText(mobile);
    }

    /**
     * 设置错误文本，显示错误背景。
     */
    public void setError(String error) {
        // The error TextView's parent container is the part that is shown or hidden.
        ViewGroup errorLayout = (ViewGroup) this.errorText.getParent();
        if (StringUtil.emptyOrNull(error)) {
            // INVISIBLE rather than GONE keeps the error row's space, so the form does not shift
            // when an error appears.
            errorLayout.setVisibility(INVISIBLE);
            hasError = false;
        } else {
            errorLayout.setVisibility(VISIBLE);
            hasError = true;
        }
        if (hasError) {
            this.errorText.setText(error);
            // Switching the background level swaps the code row between its normal and error looks
            // without replacing the drawable.
            smsCodeLayout.getBackground().setLevel(BACKGROUND_ERROR);
        } else {
            smsCodeLayout.getBackground().setLevel(BACKGROUND_NORMAL);
        }
    }

    public String getSmsCode() {
        return smsCodeEdit.getText().toString();
    }

    public void setSmsCode(String smsCode) {
        smsCodeEdit.setText(smsCode);
    }

    public SmsButton getSmsButton() {
        return smsButton;
    }

    public int getMarginBottom() {
        // The bottom padding, the error text height, 2dp and 15dp are added together. For example,
        // with the constructor's 18dp padding at a density of 1 and an error height of 20px, the
        // result is 18+20+2+15 = 55px.
        return getPaddingBottom() + (this.errorText.getHeight() + DeviceInfoUtil.getPixelFromDip(2) + DeviceInfoUtil.getPixelFromDip(15));
    }

    public void setOnSmsButtonClickListener(OnSmsButtonClickListener onClickListener) {
        smsButtonClickListener = onClickListener;
    }

    public void setSmsSendListener(SmsSendListener smsSendListener) {
        this.smsSendListener = smsSendListener;
    }

    private void setClearIconVisibility(boolean visible) {
        clearIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Hiding the cursor and the clear icon makes the field look inactive when focus is
        // disabled; after that, the call passes on to the normal setFocusable.
        smsCodeEdit.setCursorVisible(focusable);
        boolean isSmsCodeEmpty = StringUtil.emptyOrNull(smsCodeEdit.getText().toString());
        setClearIconVisibility(focusable && !isSmsCodeEmpty);
        super.setFocusable(focusable);
    }

    private void initHint() {
        String hint = "输入短信验证码";
        SpannableString ss = new SpannableString(hint);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getContext(), R.style.pay_16_cccccc);
        // The span covers the whole hint, so all of the hint text is drawn with the pay_16_cccccc
        // style instead of the EditText's default hint look.
        ss.setSpan(textAppearanceSpan, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsCodeEdit.setHint(ss);
    }


    /**
     * 清除短信验证码EditText当中的内容
     */
    public void cleanSmsCode(){
        // Goes through setSmsCode, so the text watcher also clears the error and hides the clear
        // icon.
        setSmsCode("");
    }

    public interface OnSmsButtonClickListener {
        void onSmsButtonClick(SmsButton smsButton);
    }

    public interface SmsSendListener {
        void onSmsSendStart(SmsButton smsButton);
    }
}

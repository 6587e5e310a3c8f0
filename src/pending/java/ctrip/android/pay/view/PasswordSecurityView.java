/*
 * Shows a row of password boxes, one ImageView per character, and keeps the typed password in a
 * string without holding an input field itself. The caller attaches the TextWatcher from
 * getmTextWatcher to its own edit field. The watcher compares each new text length with the last
 * one seen, then appends the newest character or drops the last one. After each change,
 * refreshDots reveals a dot for every filled box and reports completeness to the optional
 * callback. onFirstInput fires once, on the first growth of the text.
 */
package ctrip.android.pay.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

import java.util.HashMap;

public class PasswordSecurityView extends LinearLayout {
    public PasswordSecurityView(Context context) {
        // Defaults to six boxes.
        this(context, 6);
    }

    public PasswordSecurityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout inflation also fixes the length at six; attrs is passed only to the superclass.
        passwordLength = 6;
        init();
    }

    public PasswordSecurityView(Context context, int pwdLength) {
        super(context);
        this.passwordLength = pwdLength;
        init();
    }

    /**
     * Must be set before init, because createInputViews builds exactly this many boxes.
     */
    int passwordLength;
    String password;
    HashMap<Integer, ImageView> imageViews;
    private PasswordLengthCallback passwordLengthCallback;
    // 输入框输入变化的监听器
    private TextWatcher inputWatcher;

    public void setPasswordLengthCallback(PasswordLengthCallback callback) {
        this.passwordLengthCallback = callback;
    }

    public String getPassword() {
        return password;
    }

    public boolean isPasswordComplete() {
        // appendDigit never grows the password past passwordLength, so equality means every box is
        // filled.
        if ((password.length() == passwordLength)) {
            return true;
        }
        return false;
    }

    public void init() {
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        // resetState must run first, since createInputViews stores each box in the map it creates.
        resetState();
        createInputViews();
    }

    @SuppressLint("UseSparseArrays")
    private void resetState() {
        password = "";
        // Keys run from 0 to passwordLength - 1, matching each box's position in the row.
        imageViews = new HashMap<Integer, ImageView>();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setImageBackground(ImageView imageView, Drawable drawable) {
        imageView.setBackground(drawable);
    }

    private void createInputViews() {
        for (int i = 0; i < passwordLength; i++) {
            ImageView imageView = new ImageView(getContext());
            // A width of 0 with weight 1 splits the row's width equally among all boxes.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            imageView.setLayoutParams(lp);
            Drawable drawable;
            // The first box gets the left background, the last gets the right, and the rest get
            // the middle; with length 2 that gives left then right, and with length 1 only left.
            if (i == 0) {
                drawable = getResources().getDrawable(R.drawable.pay_bg_input_left);
            } else if (i < passwordLength - 1) {
                drawable = getResources().getDrawable(R.drawable.pay_bg_input_mid);
            } else {
                drawable = getResources().getDrawable(R.drawable.pay_bg_input_right);
            }

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                imageView.setBackgroundDrawable(drawable);
            } else {
                setImageBackground(imageView, drawable);
            }

            imageView.setImageDrawable(getResources().getDrawable(R.drawable.pay_bg_password));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // Boxes are hidden through the dot's alpha, so the box background stays visible while
            // the dot is transparent.
            setImageVisible(imageView, false);
            addView(imageView);
            imageViews.put(i, imageView);
        }
        inputWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only lengths are compared: growth from "12" to "123" appends '3', and a paste of
                // several characters appends only the last one.
                if (s.length() < lastLength) {// 删除
                    deleteDigit();
                    lastLength = s.length();
                } else if (s.length() > lastLength) {
                    String currentChar = s.toString();
                    appendDigit(currentChar.charAt(currentChar.length() - 1)
                            + "");
                    lastLength = s.length();
                }
            }
        };
    }

    /**
     * Null until init has run; the caller must add it to the edit field for any input to reach
     * this view.
     */
    public TextWatcher getmTextWatcher() {
        return inputWatcher;
    }

    // 用于记录上次输入框的长度
    private int lastLength = 0;

    // 是否是第一次输入，用来做回调
    private boolean isFirstInput = true;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setImageAlphaValue(ImageView imageView, int value) {
        imageView.setImageAlpha(value);
    }

    private void setImageVisible(ImageView imageView, boolean isVisible) {
        // setImageAlpha needs API 16, so older devices use ImageView.setAlpha(int) with the same 0
        // to 255 range.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            if (isVisible) {
                imageView.setAlpha(255);
            } else {
                imageView.setAlpha(0);
            }
        } else {
            if (isVisible) {
                setImageAlphaValue(imageView, 255);
            } else {
                setImageAlphaValue(imageView, 0);
            }
        }
    }

    /**
     * With password "12" and six boxes, boxes 0 and 1 show dots and boxes 2 to 5 stay transparent.
     */
    private void refreshDots() {
        for (int i = 0; i < passwordLength; i++) {
            if (i < password.length()) {
                setImageVisible(imageViews.get(i), true);
            } else {
                setImageVisible(imageViews.get(i), false);
            }
        }
        // 通知密码是否输入完整
        if (passwordLengthCallback != null) {
            // The callback runs on every change, not only when completeness flips.
            if (isPasswordComplete()) {
                passwordLengthCallback.onPasswordComplete();
            } else {
                passwordLengthCallback.onPasswordIncomplete();
            }
        }
    }

    private void appendDigit(String digit) {
        // Characters beyond passwordLength are dropped and the dots are not redrawn.
        if (password.length() < passwordLength) {
            password += digit;
            refreshDots();
        }
        //第一次输入时触发回调
        if (isFirstInput) {
            // Nothing sets this flag back, not even resetState, so onFirstInput fires once per
            // view.
            isFirstInput = false;
            if (passwordLengthCallback != null) {
                passwordLengthCallback.onFirstInput();
            }
        }
    }

    private void deleteDigit() {
        // Deleting from an empty password does nothing.
        if (password.length() > 0) {
            password = password.substring(0, password.length() - 1);
            refreshDots();
        }
    }

    public interface PasswordLengthCallback {
        void onPasswordComplete();

        void onPasswordIncomplete();

        void onFirstInput();
    }
}

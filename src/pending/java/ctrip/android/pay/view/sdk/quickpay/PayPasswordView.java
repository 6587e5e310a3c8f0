/*
 * Pairs a password display with a numeric EditText of zero height, so the soft keyboard has a real
 * input target while PasswordSecurityView shows the digits. Text typed into the edit reaches the
 * display through the display's own text watcher. Clicking or focusing the display raises the
 * keyboard, and losing focus hides it. Once the display reports a complete password, the keyboard
 * is hidden and the password goes to the registered PasswordListener.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import ctrip.android.pay.view.PasswordSecurityView;
import ctrip.foundation.imm.CtripInputMethodManager;

/**
 * @Description: 包含输入法弹出和密码展示功能的控件
 */
public class PayPasswordView extends FrameLayout {


    private final String tag = getClass().getSimpleName();
    private PasswordSecurityView passwordView;
    private EditText inputEdit;
    private PasswordListener listener;


    /**
     * Receives the full password only when the display reports completion; partial input never
     * reaches it.
     */
    public interface PasswordListener {
        public void onPasswordEntered(String password);
    }

    public PayPasswordView(Context context) {
        super(context);
        initView();
    }

    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * @Description: 初始化控件
     */
    public void initView() {
        // Called by every constructor; the display fills the frame and the zero-height edit is
        // added on top of it.
        setupViews();
        addView(passwordView);
        addView(inputEdit);
    }

    private void setupViews() {
        passwordView = new PasswordSecurityView(getContext(), 6, 101);
        FrameLayout.LayoutParams passwordParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        passwordView.setLayoutParams(passwordParams);
        passwordView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();
                } else {
                    hideSoftInput();
                }
            }
        });
        passwordView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });
        passwordView.setPasswordLengthCallback(new PasswordSecurityView.PasswordLengthCallback() {

            @Override
            public void onPasswordComplete() {
                hideSoftInput();
                // With no listener set, a complete password only hides the keyboard.
                if (listener != null) {
                    listener.onPasswordEntered(passwordView.getPassword());
                }
            }

            @Override
            public void onPasswordChanged() {
            }

            @Override
            public void onPasswordCleared() {
            }
        });

        inputEdit = new EditText(getContext());
        FrameLayout.LayoutParams editLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
        inputEdit.setLayoutParams(editLayoutParams);
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Wires the edit to the display, so every text change in the edit is forwarded through the
        // display's watcher.
        inputEdit.addTextChangedListener(passwordView.getmTextWatcher());
    }

    /**
     * @param listener PasswordListener
     * @Description:设置密码监听
     */
    public void setOnPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    /**
     * @Description:清空密码输入状况
     */
    public void clearPassword() {
        if (passwordView != null && inputEdit != null) {
            // Both sides are cleared so the edit's text and the display's stored password stay in
            // step.
            inputEdit.setText("");
            passwordView.cleanPassword();
        }
    }

    /**
     * @Description: 自动弹出输入法
     */
    public void showSoftInput() {
        if (inputEdit != null) {
            // The input type is reapplied and focus moved to the edit before the keyboard is
            // shown, so the keyboard targets the numeric edit.
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEdit.requestFocus();
            CtripInputMethodManager.showSoftInput(inputEdit);
        }
    }

    /**
     * @Description: 隐藏输入法
     */
    public void hideSoftInput() {
        if (inputEdit != null) {
            CtripInputMethodManager.hideSoftInput(inputEdit);
        }
    }

}

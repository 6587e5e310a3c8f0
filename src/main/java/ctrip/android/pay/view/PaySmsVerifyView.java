/*
 * Shows an SMS verification code input next to a button that requests a code, and runs a resend
 * countdown on that button. startVerifyCodeTimer disables and greys the button, sets secondsLeft
 * to 60 and runs the first tick. Each tick lowers the count, relabels the button and posts the
 * next tick one second later on the handler. When the count reaches zero, resetView restores the
 * button. The timerRunning flag serves both sides: it blocks a second start and silences ticks
 * after a reset.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.CtripEditableInfoBar;

public class PaySmsVerifyView extends RelativeLayout {
    private CtripEditableInfoBar verifyCodeInput;

    private TextView getVerifyCodeButton;

    /**
     * 倒计时
     */
    private boolean timerRunning;

    private int secondsLeft;

    /**
     * A tick that was already posted when resetView runs finds timerRunning false and does
     * nothing.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerRunning) {
                onCountdownTick();
            }
        }
    };

    /**
     * Created with the looper of the thread that builds the view, so every tick runs on that
     * thread.
     */
    private Handler handler = new Handler();

    public PaySmsVerifyView(Context context) {
        super(context);
        setupChildViews(context);
    }

    public PaySmsVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public CtripEditableInfoBar getmVerifyCodeInput() {
        return verifyCodeInput;
    }

    /**
     * 重置VerifyCodeButton
     */
    public void resetView() {
        this.timerRunning = false;
        getVerifyCodeButton.setEnabled(true);
        getVerifyCodeButton.setText(R.string.sms_get_verify_code);
        getVerifyCodeButton.setTextAppearance(getContext(),R.style.text_12_666666);
        getVerifyCodeButton.setBackgroundResource(R.color.white);
    }

    /**
     * 获取验证码
     * @return
     */
    public String getVerifyCode() {
        String verifyCode = "";
        if (verifyCodeInput != null) {
            verifyCode = verifyCodeInput.getEditorText();
        }
        return verifyCode;
    }

    /**
     * 清空验证码
     */
    public void clearVerifyCode() {
        if (verifyCodeInput != null) {
            verifyCodeInput.cleanEditorText();
        }
    }

    /**
     * 开始倒计时,如果计时不在进行中，则进入计时
     * @return
     */
    public boolean startVerifyCodeTimer() {
        boolean started = false;
        // A call while the countdown is running returns false and leaves the countdown untouched.
        if (timerRunning == false) {
            timerRunning = true;
            getVerifyCodeButton.setEnabled(false);
            getVerifyCodeButton.setText("60" + getResources().getString(R.string.sms_title_retry));
            getVerifyCodeButton.setTextAppearance(getContext(), R.style.text_12_ffffff);
            getVerifyCodeButton.setBackgroundResource(R.color.light_gray4);
            secondsLeft = 60;
            // The first tick runs at once, so the button reads 59 before the first one-second
            // wait.
            countdownRunnable.run();
            started = true;
        }
        return started;
    }

    /**
     * 设置 getVerifyCodeButton 的监听回调
     * @param listener
     */
    public void setSendButtonClickListener(OnClickListener listener) {

        getVerifyCodeButton.setOnClickListener(listener);
    }

    /**
     * 设置 verifyCodeInput EditableInfoBar的标签宽度
     * @param labelWidth
     */
    public void setLabelWidth(int labelWidth) {
        if (verifyCodeInput != null) {
            verifyCodeInput.setLabelWidth(labelWidth);
        }
    }

    /**
     * 初始化View
     * @param context
     */
    private void setupChildViews(Context context) {
        // Inflated without a parent and added as the only child. If nothing is inflated the fields
        // stay null, and the methods that use getVerifyCodeButton without a check would fail.
        View view = LayoutInflater.from(context).inflate(R.layout.pay_sms_verify_view_layout, null);
        if (view != null) {
            verifyCodeInput = (CtripEditableInfoBar) view.findViewById(R.id.ceibVerifyCode);
            getVerifyCodeButton = (TextView) view.findViewById(R.id.tvGetVerifyCode);

            addView(view);
        }
    }

    /**
     * 计时时间减一，小于等于0停止计时
     */
    private void onCountdownTick() {
        --secondsLeft;
        // Example: starting at 60, the immediate tick gives 59, then one tick per second brings it
        // down to 1. The next tick reaches 0 and resets, about 59 seconds after the start.
        // Clamping keeps a negative count from skipping the reset.
        if (secondsLeft < 0) secondsLeft = 0;
        if (secondsLeft == 0) {
            resetView();
        } else {
            getVerifyCodeButton.setText(secondsLeft + getResources().getString(R.string.sms_title_retry));
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

}

/*
 * Adds a 60-second resend countdown to a phone input's right-hand text. startVerifyCodeTimer
 * disables that text and starts a Runnable that re-posts itself on a main-thread Handler once per
 * second, each tick decrementing and redrawing the count. At zero resetVerifyBtnImmediately
 * re-enables the text with the obtain label; onDestroy drops queued ticks.
 */
package ctrip.android.pay.bankcard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import ctrip.android.pay.business.component.PayPhoneView;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.util.DeviceInfoUtil;

public class SmsCodeView extends PayPhoneView {

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Blocks a second start while counting and makes any queued tick a no-op after reset.
     */
    private boolean timerRunning;
    private int countdownSeconds;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerRunning) {
                refreshView();
            }
        }
    };

    public SmsCodeView(Context context) {
        super(context, (AttributeSet) null);
    }

    public SmsCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public SmsCodeView(Context context, AttributeSet attributeSet, int defStyleRes) {
        super(context, attributeSet, defStyleRes);
    }

    public SmsCodeView(Context context, String rightText) {
        super(context, rightText);
    }


    /**
     * excute daojishi and return start success or not
     *
     * @return boolean
     */
    public boolean startVerifyCodeTimer() {
        // Returns false if a countdown is already running. The direct run calls refreshView at
        // once, so "60s" is shown and immediately replaced by "59s", then the next tick follows
        // one second later.
        dissmissProgress();
        if (!timerRunning) {
            timerRunning = true;
            mRightTv.setVisibility(VISIBLE);
            mRightTv.setEnabled(false);
            countdownSeconds = 60;
            setRightTv(countdownSeconds);
            refreshRunnable.run();
            return true;
        }
        return false;
    }

    private void setRightTv(int time) {
        mRightTv.setText(time + "s");
        mRightTv.setTextColor(PayResourcesUtilKt.getColor(R.color.pay_color_cccccc));
    }

    public void refreshView() {
        // Clamped at 0; reaching 0 resets instead of re-posting, ending the chain. Example: from 1
        // the count drops to 0 and the obtain label returns.
        countdownSeconds--;
        if (countdownSeconds < 0) {
            countdownSeconds = 0;
        }
        if (countdownSeconds == 0) {
            resetVerifyBtnImmediately();
        } else {
            setRightTv(countdownSeconds);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void resetVerifyBtnImmediately() {
        // A tick still queued finds timerRunning false and does nothing.
        timerRunning = false;
        mRightTv.setEnabled(true);
        setTextAndAppearance(mRightTv, ctrip.android.pay.light.R.string.pay_sms_obtain, R.style.pay_text_13_0086F6);
    }

    public void onDestroy() {
        if (handler != null) {
            // Removing every queued message stops the countdown when the view goes away.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void updateLayoutParams() {
        // After the base layout update, restyles the input's clear icon with fixed dp sizes and a
        // grey colour.
        super.updateLayoutParams();
        if (mEditText != null) {
            mEditText.setClearIconStyleVersionB(DeviceInfoUtil.getPixelFromDip(36), DeviceInfoUtil.getPixelFromDip(12), PayResourcesUtilKt.getColor(R.color.color_ffcccccc), true, DeviceInfoUtil.getPixelFromDip(100));
        }
    }
}

/*
 * Phone-style input whose right-hand text works as a resend-code countdown: starting the timer
 * disables it and shows the remaining seconds, refreshRunnable counts down once a second through a
 * main-looper handler, and at zero the text is re-enabled with the obtain label. timerRunning is
 * the shared state that ends the loop and stops the no-argument start from restarting a running
 * timer. onDestroy drops any pending tick.
 */
package ctrip.android.pay.business.bankcard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.common.util.CountdownClocks;
import ctrip.android.pay.business.component.PayPhoneView;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.util.DeviceInfoUtil;

public class SmsCodeView extends PayPhoneView {

    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean timerRunning;
    private int countdownSeconds;
    /**
     * Checks timerRunning so a tick still queued after resetVerifyBtnImmediately does nothing.
     */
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

    public SmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SmsCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmsCodeView(Context activity, String title) {
        super(activity, title);
    }

    /**
     * 开始重新获取计时
     *
     * @return true：表示刷新成功；false：表示正在刷新过程中
     */
    public boolean startVerifyCodeTimer() {
        // Returns false without changes while a countdown runs. The immediate run drops 60 to 59,
        // so "59s" replaces "60s" at once and ticks follow every second; CountdownClocks gets
        // 60000 ms.
        boolean result = false;
        dissmissProgress();
        if (!timerRunning) {
            timerRunning = true;
            mRightTv.setVisibility(VISIBLE);
            mRightTv.setEnabled(false);
            countdownSeconds = 60;
            setRightTv(countdownSeconds);
            refreshRunnable.run();
            CountdownClocks.INSTANCE.start(60000);
            result = true;
        }
        return result;
    }

    /**
     * Has no running check and does not start CountdownClocks; a leftSeconds of 1 or less resets
     * the button on the immediate run.
     */
    public void startVerifyCodeTimer(int leftSeconds){
        timerRunning = true;
        countdownSeconds = leftSeconds;
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setEnabled(false);
        setRightTv(countdownSeconds);
        refreshRunnable.run();
    }

    private void setRightTv(int time) {
        mRightTv.setText(time + "s");
        mRightTv.setTextColor(PayResourcesUtilKt.getColor(R.color.pay_color_cccccc));
    }

    /**
     * 重新获取button倒计时
     */
    public void refreshView() {
        // Clamped at zero so a countdown started at 0 or less still ends with a reset instead of
        // going negative.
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

    /**
     * The posted callback is not removed here; clearing timerRunning is what stops the next tick.
     */
    public void resetVerifyBtnImmediately() {
        timerRunning = false;
        mRightTv.setEnabled(true);
        setTextAndAppearance(mRightTv, R.string.pay_sms_obtain, R.style.pay_text_13_0086F6);
    }

    /**
     * Removes every pending callback and message, ending the countdown loop without touching the
     * view.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        if (mEditText != null) {
            mEditText.setClearIconStyleVersionB(DeviceInfoUtil
                    .getPixelFromDip(36), DeviceInfoUtil.getPixelFromDip(12), PayResourcesUtilKt.getColor(R.color.color_ffcccccc), true, DeviceInfoUtil.getPixelFromDip(100));
        }
    }

}

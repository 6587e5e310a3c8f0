/*
 * Implements a send-code button as a FrameLayout with a centered label and a hidden loading image,
 * moving between idle, loading and countdown states. startLoading disables the button and swaps
 * the label for the image. startCountdown leaves loading and drives tick through
 * countdownRunnable, which is posted once a second on the view's handler until the count reaches
 * 0. reset ends both states. SmsButtonCallback hears of loading start, each tick and a cancel,
 * while attach and detach remove and re-post the pending tick.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import androidx.core.widget.TextViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SmsButton extends FrameLayout {

    private SmsButtonCallback callback;
    protected TextView mText;
    protected ImageView mLoading;
    private AnimationDrawable loadingDrawable;
    /**
     * Default label shown until setText replaces it.
     */
    private CharSequence text = "获取验证码";

    private boolean loading;
    private boolean countdown;
    private int remainingSeconds;
    /**
     * Seconds used when startCountdown receives 0 or less.
     */
    private int countdownTime = 60;
    /**
     * Checks the flag so that a tick already queued after the countdown ended does nothing.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown)
                tick();
        }
    };

    public SmsButton(Context context) {
        this(context, null);
    }

    public SmsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mText = new TextView(context);
        addView(mText);

        mLoading = new ImageView(context);
        addView(mLoading);

        setText(text);

        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mText.setSingleLine();
        // Children added without params get them from generateDefaultLayoutParams, so
        // setCenterInParent finds FrameLayout params to set gravity on.
        setCenterInParent(mText);

        mLoading.setVisibility(GONE);
        setCenterInParent(mLoading);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children get WRAP_CONTENT instead of FrameLayout's MATCH_PARENT default, so the
        // centering gravity has an effect.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The drawable is only started and stopped by startLoading and stopLoading.
     */
    public void setLoadingDrawable(AnimationDrawable drawable) {
        this.loadingDrawable = drawable;
        mLoading.setImageDrawable(drawable);
    }

    public void setText(CharSequence text) {
        this.text = text;
        mText.setText(text);
    }

    public void setTextAppearance(int resource) {
        TextViewCompat.setTextAppearance(mText, resource);
    }

    public void setCallback(SmsButtonCallback callback) {
        this.callback = callback;
    }

    public void startLoading() {
        // Repeat calls while loading are ignored, and the callback runs after the state is set.
        if (!loading) {
            setEnabled(false);
            if (loadingDrawable != null) {
                loadingDrawable.start();
            }
            mLoading.setVisibility(VISIBLE);
            mText.setVisibility(INVISIBLE);
            loading = true;
            if (callback != null)
                callback.onLoadingStart(this);
        }
    }

    public void stopLoading() {
        if (loading) {
            setEnabled(true);
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            }
            mLoading.setVisibility(GONE);
            mText.setVisibility(VISIBLE);
            loading = false;
        }
    }

    public void startCountdown(int countdown) {
        // Ignored while a countdown runs. A countdown of 0 or less uses countdownTime. The first
        // tick runs at once and decrements, so startCountdown() with the default 60 reports 59
        // first, then one value per second down to 0.
        if (!this.countdown) {
            this.countdown = true;
            if (loading)
                stopLoading();
            setEnabled(false);
            if (countdown <= 0)
                countdown = this.countdownTime;
            remainingSeconds = countdown;
            countdownRunnable.run();
        }
    }

    public void startCountdown() {
        startCountdown(-1);
    }

    public void reset() {
        stopLoading();
        cancelCountdown();
    }

    private void cancelCountdown() {
        // onCountdownCancel fires only when a countdown was running, never for one that already
        // finished.
        if (countdown) {
            countdown = false;
            setEnabled(true);
            removeCallbacks(countdownRunnable);
            if (callback != null)
                callback.onCountdownCancel(this);
        }
    }

    /**
     * Reports seconds once per second; reaching 0 re-enables the button without the cancel
     * callback. When detached (null handler) the ticks pause and resume on attach.
     */
    private void tick() {
        // Clamping keeps the value at 0. For example, with countdownTime set to 0 the first tick
        // reports 0 and ends the countdown at once.
        remainingSeconds--;
        if (remainingSeconds < 0)
            remainingSeconds = 0;
        if (callback != null) {
            callback.onCountdownTick(this, remainingSeconds);
        }
        if (remainingSeconds == 0) {
            countdown = false;
            setEnabled(true);
        } else if (getHandler() != null)
            getHandler().postDelayed(countdownRunnable, 1000);
    }

    public boolean isCountdown() {
        return countdown;
    }

    /**
     * 设置倒计时后按钮可点击状态的时间定义
     * @param countdownTime 单位秒
     */
    public void setCountdownTime(int countdownTime) {
        // Negative values are ignored, while 0 is accepted.
        if (countdownTime >= 0 && countdownTime != this.countdownTime)
            this.countdownTime = countdownTime;
    }

    protected void setCenterInParent(View view) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params != null) {
            // Centers the child both ways and clips it horizontally when it is wider than the
            // frame.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL | Gravity.CLIP_HORIZONTAL;
        }
        view.setLayoutParams(params);
    }

    public interface SmsButtonCallback {
        void onLoadingStart(SmsButton button);

        void onCountdownTick(SmsButton button, int remainingSeconds);

        void onCountdownCancel(SmsButton button);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes ticking for a countdown that was still running when the view was detached.
        if (countdown) {
            removeCallbacks(countdownRunnable);
            postDelayed(countdownRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending ticks; the callback is kept so a countdown resumed on attach still reports.
        removeCallbacks(countdownRunnable);
    }
}

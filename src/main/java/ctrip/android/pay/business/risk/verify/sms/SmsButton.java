package ctrip.android.pay.business.risk.verify.sms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import ctrip.android.pay.business.common.util.CountdownClocks;
import ctrip.android.pay.business.common.util.RiskCountdownClocks;

/**
 * sms button
 */
public class SmsButton extends FrameLayout {
    /**
     * text view used to display countdown text
     */
    protected TextView mText;

    /**
     * image view
     */
    protected ImageView mLoading;

    /**
     * callback
     */
    private Callback2 callback;

    /**
     * loading drawable
     */
    private AnimationDrawable loadingDrawable;

    /**
     * flag to indicate whether loading
     */
    private boolean loading;

    /**
     * text
     */
    private CharSequence text = "获取验证码";

    /**
     * countdown time
     */
    private int countdownTime = 60;

    /**
     * countdown active flag
     */
    private boolean countdownActive;

    /**
     * remaining seconds
     */
    private int remainingSeconds;

    /**
     * count down task
     */
    private Runnable countdownTask = new Runnable() {
        // Runs once synchronously from startCountdown and then through the view's handler every
        // second, so each run shows one tick.
        @Override
        public void run() {
            // A post already queued when the countdown is cancelled or finished still fires, so
            // this flag stops a stale tick from running.
            if (countdownActive) {
                tickCountdown();
            }
        }
    };

    public SmsButton(Context context) {
        this(context, null);
    }

    public SmsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mText = new TextView(context);
        addView(mText);
        mLoading = new ImageView(context);
        addView(mLoading);

        // Goes through setText so the stored text and the displayed text start out equal.
        setText(text);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mText.setSingleLine();
        // Centering works only because addView gave the child the default WRAP_CONTENT FrameLayout
        // params; other params would fail the cast.
        setCenterInParent(mText);
        mLoading.setVisibility(GONE);
        setCenterInParent(mLoading);
    }

    /**
     * set loading drawable
     * @param loading
     */
    public void setLoadingDrawable(AnimationDrawable loading) {
        loadingDrawable = loading;
        mLoading.setImageDrawable(loading);
    }

    /**
     * set text
     * @param text
     */
    public void setText(CharSequence text) {
        this.text = text;
        mText.setText(this.text);
    }

    /**
     * set callback
     * @param callback
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * set text appearance
     * @param id
     */
    public void setTextAppearance(int id) {
        TextViewCompat.setTextAppearance(mText, id);
    }

    /**
     * Calling this again while loading does nothing, so onStartLoading fires once per loading
     * period.
     */
    public void startLoading() {
        if (!loading) {
            setEnabled(false);
            if (loadingDrawable != null) {
                loadingDrawable.start();
            }
            mLoading.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the text's space, so the button keeps its size
            // while the spinner shows.
            mText.setVisibility(INVISIBLE);
            loading = true;
            if (callback != null) {
                callback.onStartLoading(this);
            }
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

    /**
     * whether the risk countdown clock is used
     */
    private boolean riskCountdown = false;

    /**
     * start sms count down
     * @param riskVerify if true, the risk countdown clock is used
     */
    public void startCountdown(boolean riskVerify) {
        // Kept so cancelCountdown later cancels the same shared clock that was started here.
        riskCountdown = riskVerify;
        // Passing -1 makes the countdown use countdownTime, 60 seconds unless changed.
        startCountdown(-1);
        if (!riskVerify) {
            // The plain clock gets a duration of 60 000 ms, while the risk clock gets the start
            // timestamp.
            CountdownClocks.INSTANCE.start(60 * 1000);
        } else {
            RiskCountdownClocks.INSTANCE.start(System.currentTimeMillis());
        }
    }

    /**
     * start sms count down
     * @param time
     */
    public void startCountdown(int time) {
        // A second call during an active countdown is ignored and does not restart the seconds.
        if (!countdownActive) {
            countdownActive = true;
            if (loading) {
                stopLoading();
            }
            setEnabled(false);
            // Zero or a negative value falls back to countdownTime, for example 0 gives 60.
            if (time <= 0) {
                remainingSeconds = countdownTime;
            } else {
                remainingSeconds = time;
            }
            // The first tick runs at once, so the callback first sees countdownTime minus one, for
            // example 59.
            countdownTask.run();
        }
    }

    public void reset() {
        stopLoading();
        cancelCountdown();
    }

    /**
     * cancel count down
     */
    private void cancelCountdown() {
        // The shared clock is cancelled even when no countdown is active on this view.
        if (riskCountdown) {
            RiskCountdownClocks.INSTANCE.cancel();
        } else {
            CountdownClocks.INSTANCE.cancel();
        }
        if (countdownActive) {
            countdownActive = false;
            setEnabled(true);
            removeCallbacks(countdownTask);
            if (callback != null) {
                callback.onCancel(this);
            }
        }
    }

    /**
     * tick count down
     */
    private void tickCountdown() {
        // Clamped at 0, so a start of 1 second ends on the first tick and reports 0.
        remainingSeconds--;
        if (remainingSeconds < 0) {
            remainingSeconds = 0;
        }
        if (callback != null) {
            callback.onCountdown(this, remainingSeconds);
        }
        // The end of a natural countdown clears the flag without calling onCancel, which fires
        // only on reset.
        if (remainingSeconds == 0) {
            countdownActive = false;
            setEnabled(true);
        } else if (getHandler() != null) {
            getHandler().postDelayed(countdownTask, 1000);
        }
    }

    /**
     * set view positioning in center
     * @param view view to handle
     */
    protected void setCenterInParent(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL | Gravity.CLIP_HORIZONTAL;
        }
        view.setLayoutParams(params);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * whether counting down
     * @return whether current object is counting down
     */
    public boolean isCountdown() {
        return countdownActive;
    }

    /**
     * set countdown time
     * @param time
     */
    public void setCountdownTime(int time) {
        // Negative values are ignored; zero is stored, but startCountdown treats zero as "use
        // default".
        if (time >= 0 && time != countdownTime) {
            countdownTime = time;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes ticking for a countdown that was still active when the view was detached.
        if (countdownActive) {
            removeCallbacks(countdownTask);
            postDelayed(countdownTask, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks; the callback is kept so a countdown resumed on attach still
        // reports.
        removeCallbacks(countdownTask);
    }

    public interface Callback2 {

        /**
         * on start loading
         * @param view current view which invoke this method
         */
        void onStartLoading(SmsButton view);

        /**
         * on count down
         * @param view current view which invoke this method
         * @param s seconds
         */
        void onCountdown(SmsButton view, int s);

        /**
         * on cancel
         * @param view current view which invoke this method
         */
        void onCancel(SmsButton view);
    }

}

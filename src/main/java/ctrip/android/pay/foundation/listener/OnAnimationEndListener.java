package ctrip.android.pay.foundation.listener;

/**
 * Single no-argument callback named for an animation's end.
 */
public interface OnAnimationEndListener {
    void onAnimationEnd();
}

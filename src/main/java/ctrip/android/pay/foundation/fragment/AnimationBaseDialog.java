/*
 * Base dialog fragment that inflates a full-size, centered layout with side padding and can play
 * an entry animation once the root view is first laid out. The animation settings live in
 * mInAnimationInfo, which setInAnimationInfo sets, and soft input is hidden on each configuration
 * change.
 */
package ctrip.android.pay.foundation.fragment;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import ctrip.android.pay.foundation.util.PayAnimationUtilKt;
import ctrip.android.pay.foundation.view.DialogAnimationInfo;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.imm.CtripInputMethodManager;

public abstract class AnimationBaseDialog extends DialogFragment {

    protected DialogAnimationInfo mInAnimationInfo;

    public void setInAnimationInfo(DialogAnimationInfo animationInfo) {
        mInAnimationInfo = animationInfo;
    }

    protected View inflateDialog(LayoutInflater inflater, int layoutId) {
        View layout = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        layout.setLayoutParams(params);
        // 10dp converted to pixels for the current screen and applied on the left and right only.
        int pad = DeviceInfoUtil.getPixelFromDip(10.0f);
        layout.setPadding(pad, 0, pad, 0);
        return layout;
    }

    /**
     * A null argument skips the animation; otherwise the animation is built from mInAnimationInfo,
     * which setInAnimationInfo supplies.
     */
    public void startShowAnimation(DialogAnimationInfo animationInfo, final View root) {
        if (animationInfo != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the animation starts only once, on the
                    // first layout pass after the root has been measured and laid out.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    Animation inAni = PayAnimationUtilKt.buildInAnimation(root, mInAnimationInfo);
                    root.startAnimation(inAni);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CtripInputMethodManager.hideSoftInput(this);
    }
}

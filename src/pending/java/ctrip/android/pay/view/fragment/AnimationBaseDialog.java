/*
 * Base for dialog fragments that builds a full-size dialog content view with side padding and can
 * play an entrance animation on it. setInAnimationInfo stores the animation data before the view
 * is created. startShowAnimation uses its argument only to decide whether to wait for the view's
 * first global layout; the animation itself is then built from the stored field, so it runs after
 * the view has been laid out.
 */
package ctrip.android.pay.view.fragment;

import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import ctrip.android.pay.view.sdk.fastpay.AnimationFactory;
import ctrip.android.pay.view.sdk.fastpay.AnimationInfo;
import ctrip.business.util.DeviceInfoUtil;

/**
 * Dialog基类
 */

/**
 * 支持动画的Dialog
 */
public abstract class AnimationBaseDialog extends DialogFragment {
    // 入场动画
    protected AnimationInfo mInAnimationInfo;

    public void setInAnimationInfo(AnimationInfo animationInfo) {
        mInAnimationInfo = animationInfo;
    }
    /**
     * 初始化Dialog的contentView
     * @param inflater LayoutInflater
     * @param layoutId resourceLayoutId
     * @return dialogContentView
     */
    protected View inflateDialog(LayoutInflater inflater, int layoutId) {
        // With a null parent, the root layout params from the XML are dropped, which is why
        // explicit match-parent, centered params are set right after.
        View view = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        // Left and right padding come from converting 10 through DeviceInfoUtil.getPixelFromDip;
        // top and bottom padding stay 0.
        int padding = DeviceInfoUtil.getPixelFromDip(10.0F);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /**
     * 显示 Dialog 的一系列初始化动画
     * @param animationInfo 入场动画数据
     * @param view 被执行动画的View
     */
    protected void startShowAnimation(AnimationInfo animationInfo, final View view) {
        if (animationInfo != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first callback, so later layout passes do
                    // not restart the animation.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    Animation animation = AnimationFactory.createAnimation(view, mInAnimationInfo);
                    view.startAnimation(animation);
                }
            });
        }
    }
}

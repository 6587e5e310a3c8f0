/*
 * Flips a view around its Y axis and shows one of two face views depending on the angle. Builder
 * supplies the root and, through sides, the front and back views; sides must be called before
 * build, because every swap touches both faces. rotate animates the root's rotationY to an
 * absolute target. On every frame and again at the end it reads the current angle and shows only
 * the face that points toward the viewer, so the faces switch partway through a flip.
 */
package ctrip.android.pay.business.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class Rotatable {

    private View rootView;
    private View frontView;
    private View backView;

    private float currentYRotation = 0.0f;

    private Rotatable(Builder builder) {
        rootView = builder.root;
        backView = builder.backView;
        frontView = builder.frontView;
        // 设置旋转的镜头距离
        rootView.setCameraDistance(10000 * rootView.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 旋转
     */
    public void rotate(float y, int millis) {
        // y is the target angle, not an increment: calling rotate(180) twice moves the view only
        // once.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(millis);
        animatorSet.setInterpolator(new LinearInterpolator());
        List<Animator> animations = new ArrayList<>();
        animations.add(getAnimatorForProperty(View.ROTATION_Y, y));
        animatorSet.playTogether(animations);
        animatorSet.start();
    }

    /**
     * 旋转动画
     */
    private Animator getAnimatorForProperty(Property property, float value) {
        // With a single value, ObjectAnimator starts from the property's current value and runs to
        // the given one.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView, property, value);
        rotate.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the side is chosen from the final angle.
                updateRotationValues();
                swapViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 旋转动画中不断更新前后视图
        rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Checking on every frame lets the faces swap the moment the angle crosses a
                // boundary, such as 90 degrees halfway through a half turn.
                updateRotationValues();
                swapViews();
            }
        });
        return rotate;
    }

    private void updateRotationValues() {
        this.currentYRotation = this.rootView.getRotationY();
    }

    private boolean isInFrontArea(final float rotationY) {
        // Front ranges: open (-90, 90), closed [270, 360] and [-360, -270]. So 180 shows the back,
        // 300 the front, and anything beyond ±360, such as 400, counts as back.
        return -270 >= rotationY && rotationY >= -360
                || -90 < rotationY && rotationY < 90
                || 270 <= rotationY && rotationY <= 360;
    }

    private void swapViews() {
        boolean front = isInFrontArea(this.currentYRotation);
        // GONE rather than INVISIBLE, so the hidden face takes no space in the layout.
        this.frontView.setVisibility(front ? View.VISIBLE : View.GONE);
        this.backView.setVisibility(front ? View.GONE : View.VISIBLE);
    }

    /**
     * Collects the root and the two faces; build applies the camera distance at once, so the root
     * must be non-null.
     */
    public static class Builder {
        private View root;
        private View frontView;
        private View backView;

        public Builder(View root) {
            this.root = root;
        }

        public Builder sides(View frontView, View backView) {
            this.frontView = frontView;
            this.backView = backView;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(this);
        }
    }

}

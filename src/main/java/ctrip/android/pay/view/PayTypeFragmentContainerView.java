/*
 * FrameLayout that relays its own view-animation start and end callbacks to one optional
 * AnimationListener, passing the animation currently set on the view. Repeat events are not
 * relayed.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class PayTypeFragmentContainerView extends FrameLayout {

    private Animation.AnimationListener animationListener;

    public PayTypeFragmentContainerView(Context context) {
        super(context);
    }

    public PayTypeFragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTypeFragmentContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        // The base call runs first. With no listener set, animations still run and nothing is
        // reported.
        if(animationListener != null){
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if(animationListener != null){
            animationListener.onAnimationEnd(getAnimation());
        }
    }
}

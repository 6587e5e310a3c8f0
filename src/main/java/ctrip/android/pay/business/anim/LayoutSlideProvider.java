/*
 * Slides views in from the right by animating translationX from the container's width down to
 * zero. The group variant staggers the children so that each later child runs longer. The
 * on-layout variants wait for the next global layout pass, when widths are known, run the slide
 * once and then unregister their listener.
 */
package ctrip.android.pay.business.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class LayoutSlideProvider {

    public static void slide(final ViewGroup viewGroup) {
        // Defaults: 300 ms base and a 60 ms step per child.
        slide(viewGroup, 300, 60);
    }

    /**
     * 布局动画
     *
     * @param firstDuring 首个子View动画时长
     * @param increaseDuring l+n个子View新增时长
     */
    public static void slide(final ViewGroup viewGroup, final int firstDuring, final int increaseDuring) {
        if (viewGroup == null || viewGroup.getChildCount() <= 0) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            // The start offset is the group's width, not the child's, so every child begins one
            // full group width to the right.
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX", viewGroup.getWidth(), 0);
            // Even the first child gets one step, so with 300 and 60 child 0 runs 360 ms, child 1
            // runs 420 ms and child 2 runs 480 ms.
            animator.setDuration(firstDuring + increaseDuring * (i + 1));
            animator.start();
        }
    }

    public static int slideOnLayout(final ViewGroup viewGroup) {
        return slideOnLayout(viewGroup, 300, 60);
    }

    public static int slideOnLayout(final ViewGroup viewGroup, final int firstDuring, final int increaseDuring) {
        if (viewGroup != null) {
            viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    slide(viewGroup, firstDuring, increaseDuring);
                    // Removing the listener after the slide makes it fire once; otherwise every
                    // later layout pass would replay the animation.
                    viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The total is estimated from the child count at registration and runs one step past
            // the last child: 3 children give 300 + 60 × 4 = 540. A null group returns just
            // firstDuring.
            return firstDuring + increaseDuring * (viewGroup.getChildCount() + 1);
        }
        return firstDuring;
    }

    public static void slideOnLayout(final ViewGroup viewGroup, final int firstDuring) {
        if (viewGroup != null) {
            viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The group itself slides as one view, offset by its own width.
                    slide(viewGroup, firstDuring);
                    viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private static void slide(final View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), 0);
        animator.setDuration(duration);
        animator.start();
    }

}

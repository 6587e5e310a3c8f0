/*
 * Loading indicator that swaps a container's contents for a spinning icon. start saves the group's
 * padding, layout size and each child's visibility. It then pins the group to its current measured
 * size, hides the children and adds an icon sized to half the smaller side. Last it runs an
 * endlessly repeating animator whose progress setter turns the icon. end stops the animator,
 * removes the icon and restores the saved size, padding and visibility. The view is held weakly
 * through ViewActor, so every step first checks that a ViewGroup is still there. start while
 * running and end while stopped do nothing.
 */
package ctrip.android.pay.business.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.util.Pair;

import java.util.Map;
import java.util.WeakHashMap;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;

/**
 * 旋转型加载动画
 *
 */
public class RotateActor extends ViewActor {

    /**
     * Target of the animator; it maps progress 0..1 to 0..360 degrees on the icon.
     */
    private RotateValuesHolder valuesHolder;
    private ObjectAnimator animator;
    /**
     * Milliseconds per full turn; it is applied at each start, so setDuration takes effect on the
     * next start.
     */
    private int duration = 800;
    private int rotateResId;
    private int rotateSvgId;
    private SVGImageView ivLoading;
    private RelativeLayout rootView;
    private static final int ROTATE_SVG = R.raw.pay_front_icon_loading;
    private static final int ROTATE_SVG_COLOR = 0xFFFEFEFE;
    /**
     * 0 means no custom tint is applied to a custom SVG.
     */
    private @ColorInt int rotateSvgColor = 0;
    private Rect originalPadding;
    private Pair<Integer, Integer> originalSize;
    /**
     * Weak keys mean that children removed while loading are not held by this map.
     */
    private final Map<View, Integer> originalVisibility = new WeakHashMap<>();
    /**
     * Wraps the icon in a background layer that fills the group; it must be set before start to
     * have any effect.
     */
    public boolean isShowBG = false;

    public RotateActor() {
    }

    public RotateActor(View view) {
        super(view);
    }

    @Override
    public void start() {
        if (getViewGroup() == null) {
            return;
        }
        // The animator is created once and reused across runs; a second start while running
        // changes nothing.
        if (animator == null || !animator.isRunning()) {
            attachCircle();
            if (valuesHolder == null) {
                valuesHolder = new RotateValuesHolder();
            }
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(valuesHolder, "progress", 0, 1);
            }
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Turning auto-cancel off means that another ObjectAnimator on the same target and
            // property does not cancel this one.
            animator.setAutoCancel(false);
            animator.start();
            // The group takes no clicks until end sets it clickable again.
            getViewGroup().setClickable(false);
        }
    }

    @Override
    public void end() {
        // end acts only while running, so a repeated end, or an end without a start, leaves the
        // layout alone.
        if (animator != null && animator.isRunning() && getViewGroup() != null) {
            animator.end();
            // Resets the holder to progress 0, so the icon's rotation returns to 0 before it is
            // removed.
            animator.setupStartValues();
            detachCircle();
            setChildVisibility(true);
            getViewGroup().setClickable(true);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void setRotateResId(@DrawableRes int rotateResId) {
        this.rotateResId = rotateResId;
    }

    public void setRotateSvgId(int rotateSvgId) {
        setRotateSvg(rotateSvgId, -1);
    }

    public void setRotateSvg(int rotateSvgId, @ColorInt int rotateSvgColor) {
        this.rotateSvgId = rotateSvgId;
        this.rotateSvgColor = rotateSvgColor;
    }

    private void attachCircle() {

        ViewGroup viewGroup = getViewGroup();
        if (viewGroup == null) {
            return;
        }

        // An icon that is already attached keeps the first snapshot; saving again would overwrite
        // the original size and padding with the loading-state values.
        if (ivLoading != null) {
            return;
        }

        ivLoading = new SVGImageView(viewGroup.getContext());
        // Source priority: a custom SVG (tinted only if a nonzero color was set), then a drawable
        // resource, then the built-in SVG in the default color.
        if (rotateSvgId > 0) {
            if (rotateSvgColor != 0) ivLoading.setSvgPaintColor(rotateSvgColor);
            ivLoading.setSvgSrc(rotateSvgId, ivLoading.getContext());
        } else if (rotateResId > 0) {
            ivLoading.setImageResource(rotateResId);
        } else {
            ivLoading.setSvgPaintColor(ROTATE_SVG_COLOR);
            ivLoading.setSvgSrc(ROTATE_SVG, ivLoading.getContext());
        }

        // The padding and size are saved before they are zeroed and pinned below, which is what
        // lets detachCircle restore them.
        originalPadding = new Rect(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(),
                viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());

        originalSize = Pair.create(viewGroup.getLayoutParams().width, viewGroup.getLayoutParams().height);

        // Half of the smaller side: a 200×80 group gets a 40 px icon. A group that has not been
        // laid out yet gives 0.
        int size = getSize();
        ViewGroup.LayoutParams lp = generateLayoutParams(size);
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(size, size);
        }

        // Pinning to the measured pixel size keeps the group from shrinking when its children
        // become GONE.
        setViewGroupSizeOnLoading(viewGroup);
        viewGroup.setPadding(0, 0, 0, 0);
        if (isShowBG) {
            rootView = new RelativeLayout(viewGroup.getContext());
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(size, size);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            // In background mode the outer params stretch to fill the group, while the icon stays
            // size×size, centered inside the background layer.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setBackground(PayResourcesUtilKt.getDrawable(R.drawable.pay_loading_disable_bg));
            rootView.addView(ivLoading, lp2);
            viewGroup.addView(rootView, lp);
        } else {
            viewGroup.addView(ivLoading, lp);
        }
        // The icon is added first so that setChildVisibility sees it among the children and makes
        // it visible, not hidden.
        setChildVisibility(false);
    }

    protected void setViewGroupSizeOnLoading(ViewGroup viewGroup) {
        // A LinearLayout child with nonzero weight keeps its params, since the weight decides its
        // size; any other group is fixed to its current width and height.
        if (!(viewGroup.getLayoutParams() instanceof LinearLayout.LayoutParams) || ((LinearLayout.LayoutParams) viewGroup.getLayoutParams()).weight == 0) {
            viewGroup.getLayoutParams().width = viewGroup.getWidth();
            viewGroup.getLayoutParams().height = viewGroup.getHeight();
        }
    }

    /**
     * Builds params of the group's own type so the icon can be centered; for a LinearLayout it
     * also sets the group's gravity to center.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(int size) {
        ViewGroup.LayoutParams lp;
        ViewGroup viewGroup = getViewGroup();
        if (viewGroup instanceof LinearLayout) {
            lp = new LinearLayout.LayoutParams(size, size);
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
            ((LinearLayout) viewGroup).setGravity(Gravity.CENTER);
        } else if (viewGroup instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(size, size);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else if (viewGroup instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(size, size);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            lp = new ViewGroup.LayoutParams(size, size);
        }
        return lp;
    }

    private void detachCircle() {

        ViewGroup viewGroup = getViewGroup();
        if (ivLoading == null || viewGroup == null) {
            return;
        }

        setChildVisibility(true);

        // Removes whichever of the icon or the wrapper is a direct child of the group.
        if (ivLoading.getParent() == viewGroup) {
            viewGroup.removeView(ivLoading);
        }
        if (rootView != null && rootView.getParent() == viewGroup) {
            viewGroup.removeView(rootView);
        }

        // originalSize is set whenever ivLoading is non-null, because both are set together in
        // attachCircle.
        viewGroup.getLayoutParams().width = originalSize.first;
        viewGroup.getLayoutParams().height = originalSize.second;
        viewGroup.setPadding(originalPadding.left, originalPadding.top, originalPadding.right, originalPadding.bottom);

        // Clearing these lets the next start attach a new icon and take a new snapshot.
        ivLoading = null;
        rootView = null;

    }

    /**
     * true restores the children and hides the icon; false saves the children's visibility, hides
     * them and shows the icon.
     */
    private void setChildVisibility(boolean visibility) {

        if (getViewGroup() == null) {
            return;
        }

        ViewGroup viewGroup = getViewGroup();

        if (!visibility) {
            // The snapshot is cleared only when hiding, so a restore uses the latest hide. A child
            // added while loading has no entry and becomes VISIBLE.
            originalVisibility.clear();
        }
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view == ivLoading) {
                view.setVisibility(visibility ? View.GONE : View.VISIBLE);
            } else if (rootView != null && view == rootView) {
                view.setVisibility(visibility ? View.GONE : View.VISIBLE);
            } else if (visibility) {
                Integer original = originalVisibility.get(view);
                view.setVisibility(original != null ? original : View.VISIBLE);
            } else {
                originalVisibility.put(view, view.getVisibility());
                view.setVisibility(View.GONE);
            }
        }
    }

    private int getSize() {
        View view = getViewGroup();
        return view == null ? 0 : (int) (Math.min(view.getWidth(), view.getHeight()) * 0.5f);
    }

    public ViewGroup getViewGroup() {
        // null when no view was attached, when it has been collected, or when it is not a
        // ViewGroup.
        return viewRef != null && viewRef.get() != null && viewRef.get() instanceof ViewGroup ? (ViewGroup) viewRef.get() : null;
    }

    /**
     * ObjectAnimator finds setProgress by reflection from the name "progress", so the method must
     * stay public with that name. The class is inner so it can reach ivLoading.
     */
    public class RotateValuesHolder {
        public void setProgress(float progress) {
            if (ivLoading != null) {
                // Progress 0.25 gives 90 degrees. After the icon is detached, updates do nothing.
                ivLoading.setRotation(360 * progress);
            }
        }
    }

}

/*
 * Covers a container's content with a centered spinning image while work runs, then restores it.
 * start() adds an image sized to half the container's smaller side, pins the container's size,
 * clears its padding and hides the other children. It then runs an endless linear animator whose
 * progress sets the image's rotation. end() stops the animator and undoes each change from the
 * saved padding, size and per-child visibility. The container is reached only through the weak
 * reference from ViewActor, so each step does nothing once that view is gone or is not a
 * ViewGroup.
 */
package ctrip.android.pay.view.anim;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Map;
import java.util.WeakHashMap;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.svg.SVGImageView;

/**
 * - 加载旋转动画，旋转View的0.5自身大小，居中
 */
public class RotateActor extends ViewActor {
    /**默认的旋转 SVG*/
    private static final int ROTATE_SVG = R.raw.pay_front_icon_loading;
    /**
     * ARGB paint used for the default SVG when no image was chosen.
     */
    private static final int ROTATE_SVG_COLOR = 0xfffefefe;
    private SVGImageView ivLoading;
    private int rotateResId; // rotate view 的图片资源
    private int rotateSvgId; // rotate svg 的 id
    @ColorInt
    private int rotateSvgColor = Color.TRANSPARENT; // 旋转SVG 的颜色
    /**
     * Milliseconds per full turn, applied on each start().
     */
    private int duration = 800;
    private ObjectAnimator animator;
    /**
     * Target object the animator drives through its setProgress method, found by the "progress"
     * property name.
     */
    private RotateValuesHolder valuesHolder;
    /**
     * Saved in attachCircle and put back in detachCircle.
     */
    private Rect originalPadding;
    private Pair<Integer, Integer> originalSize;
    /**
     * Weak keys, so children removed from the container are not kept alive by this map.
     */
    private final Map<View, Integer> originalVisibility = new WeakHashMap<>();

    public RotateActor() {

    }

    public RotateActor(View v) {
        super(v);
    }

    @Override
    public void start() {
        if (getViewGroup() == null) {
            return;
        }

        // Guarding on a running animator keeps repeated start() calls from adding a second
        // spinner.
        if (animator == null || !animator.isRunning()) {
            attachCircle();

            if (valuesHolder == null) {
                valuesHolder = new RotateValuesHolder();
            }

            if (animator == null) {
                // Created once and reused; each cycle feeds progress from 0 to 1 into
                // valuesHolder.
                animator = ObjectAnimator.ofFloat(valuesHolder, "progress", 0.0f, 1.0f);
            }
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            // Repeats forever; only end() stops it.
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setAutoCancel(false);
            animator.start();

            // The container is marked not clickable while loading; end() sets it back.
            getViewGroup().setClickable(false);

        }
    }

    @Override
    public void end() {
        if (animator != null && animator.isRunning() && getViewGroup() != null) {
            animator.end();
            // Resets the recorded start values so the reused animator begins again from 0 on the
            // next start().
            animator.setupStartValues();

            detachCircle();
            // Also restores children when detachCircle returned early because no spinner was
            // attached.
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

    public void setRotateSvgId(int svgId) {
        // Paints the SVG white.
        setRotateSvg(svgId, Color.WHITE);
    }

    public void setRotateSvg(int svgId, @ColorInt int color) {
        this.rotateSvgId = svgId;
        this.rotateSvgColor = color;
    }

    private void attachCircle() {
        ViewGroup vg = getViewGroup();
        // A spinner already attached is kept, so nothing is built twice.
        if (vg == null || ivLoading != null) return;

        ivLoading = new SVGImageView(vg.getContext());
        // Image priority: an SVG id set by the caller, then a drawable resource, then the default
        // SVG; a transparent SVG color leaves the paint color unset.
        if (rotateSvgId > 0) {
            if (rotateSvgColor != Color.TRANSPARENT) {
                ivLoading.setSvgPaintColor(rotateSvgColor);
            }
            ivLoading.setSvgSrc(rotateSvgId, ivLoading.getContext());
        } else if (rotateResId > 0) {
            ivLoading.setImageResource(rotateResId);
        } else {
            ivLoading.setSvgPaintColor(ROTATE_SVG_COLOR);
            ivLoading.setSvgSrc(ROTATE_SVG, ivLoading.getContext());
        }

        originalPadding = new Rect(
                vg.getPaddingLeft(), vg.getPaddingTop(),
                vg.getPaddingRight(), vg.getPaddingBottom());
        // Keeps layout-param values, which may be MATCH_PARENT or WRAP_CONTENT, so detach restores
        // the same params rather than measured pixels.
        originalSize = Pair.create(vg.getLayoutParams().width, vg.getLayoutParams().height);

        // For example, a 200x80 container gives a 40x40 spinner.
        int size = getSize();
        ViewGroup.LayoutParams params = generateLayoutParams(size);
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        }

        // Pins the container to its measured size so hiding its children doesn't shrink it;
        // skipped when it is a weighted LinearLayout child, whose size comes from the weight.
        if (!(vg.getLayoutParams() instanceof LinearLayout.LayoutParams)
                || ((LinearLayout.LayoutParams) vg.getLayoutParams()).weight == 0) {
            vg.getLayoutParams().width = vg.getWidth();
            vg.getLayoutParams().height = vg.getHeight();
        }
        // The spinner is centered in the full area while loading; the padding comes back from
        // originalPadding.
        vg.setPadding(0, 0, 0, 0);

        vg.addView(ivLoading, params);
        // Must run after addView so the new image is the one made VISIBLE while the rest go GONE.
        setChildVisibility(false);
    }

    private int getSize() {
        View vg = getViewGroup();

        if (vg == null) {
            return 0;
        }

        // Half the smaller side, truncated; this is 0 before the container is measured.
        int size = (int) (Math.min(vg.getWidth(), vg.getHeight()) * 0.5F);
        return size;
    }

    /**
     * Protected so subclasses can supply other params; a null return falls back to plain
     * size-by-size params.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(int size) {
        ViewGroup.LayoutParams params = null;
        View vg = getViewGroup();
        // Each known container type gets params that center the spinner; a LinearLayout also has
        // its own gravity set to center.
        if (vg instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(size, size);
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
            ((LinearLayout) vg).setGravity(Gravity.CENTER);
        } else if (vg instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(size, size);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        } else if (vg instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(size, size);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params = new ViewGroup.LayoutParams(size, size);
        }
        return params;
    }

    private void detachCircle() {
        ViewGroup vg = getViewGroup();
        // With no spinner attached there is nothing to undo.
        if (ivLoading == null || vg == null) return;
        setChildVisibility(true);

        // Removed only if it is still a child of this container.
        if (ivLoading.getParent() == vg) {
            vg.removeView(ivLoading);
        }
        vg.getLayoutParams().width = originalSize.first;
        vg.getLayoutParams().height = originalSize.second;
        vg.setPadding(originalPadding.left, originalPadding.top, originalPadding.right, originalPadding.bottom);

        // Cleared so the next start() builds a fresh image.
        ivLoading = null;
    }

    /**
     * 显隐其他child
     *
     * @param show 为 true 时显示其他 child 并隐藏加载圆圈
     */
    private void setChildVisibility(boolean show) {
        if (getViewGroup() == null) {
            return;
        }

        ViewGroup vg = getViewGroup();
        final int childCount = vg.getChildCount();
        if (!show) {
            // Cleared before recording so entries from an earlier run don't linger.
            originalVisibility.clear();
        }

        for (int i = 0; i < childCount; i++) {
            View child = vg.getChildAt(i);
            if (child == ivLoading) {
                // When show is false, every child except the spinner is GONE and the spinner is
                // VISIBLE; true hides the spinner and gives the others their earlier visibility.
                child.setVisibility(show ? View.GONE : View.VISIBLE);
            } else if (show) {
                Integer original = originalVisibility.get(child);
                // Children with no recorded state, such as ones added while loading, become
                // VISIBLE.
                child.setVisibility(original != null ? original : View.VISIBLE);
            } else {
                originalVisibility.put(child, child.getVisibility());
                child.setVisibility(View.GONE);
            }
        }
    }

    public ViewGroup getViewGroup() {
        // Returns null when no view is attached, the view was collected, or the view is not a
        // ViewGroup.
        return viewRef != null && viewRef.get() != null && viewRef.get() instanceof ViewGroup ? (ViewGroup) viewRef.get() : null;
    }

    /**
     * 按动画进度旋转中间的加载圆圈
     */
    public class RotateValuesHolder {

        /**
         * Called by the animator on each frame; progress 0.25 turns the spinner 90 degrees. It
         * does nothing once the spinner is detached.
         */
        public void setProgress(float progress) {
            if (ivLoading != null) {
                ivLoading.setRotation(360 * progress);
            }
        }
    }
}

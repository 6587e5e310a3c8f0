/*
 * Slides views in from the right by animating translationX from a width down to zero. The group
 * form starts every child at the container's width with staggered durations. The slideOnLayout
 * variants defer the work to the next global layout pass, when widths are measured, and then
 * unregister their listener so it fires once.
 */
package ctrip.android.pay.view.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class LayoutSlideProvider {

	/**
	 * layout中的子view从右侧滑入
	 */
	public static void slide(ViewGroup vg) {//300,60
		slide(vg, 300, 60);
	}
	/**
	 *
	 * @param duration             第一个view滑动持续时间
	 * @param increaseDuration     从第二个view开始每个view比上一个view所多的动画时间
	 */
	public static void slide(ViewGroup vg, int duration, int increaseDuration)
	{
		// A null or empty group has nothing to animate.
		if (null == vg || vg.getChildCount() <= 0)
			return;
		final int childCount = vg.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View v = vg.getChildAt(i);
			ObjectAnimator oa = ObjectAnimator.ofFloat(v, "translationX",
					vg.getWidth(), 0);
			// Child i runs for duration + (i+1)*increaseDuration; with the defaults 300 and 60 the
			// first child takes 360 ms and the second 420 ms.
			oa.setDuration(duration + (i + 1) * increaseDuration);
			oa.start();
		}
	}

	/**
	 * 界面加载完成后子view从右侧滑入
	 * @return 返回最后一个view滑动结束的时间
	 */
	public static int slideOnLayout(final ViewGroup vg)
	{
		return slideOnLayout(vg, 300, 60);
	}

	/**
	 * 界面加载完成后子view从右侧滑入
	 * @param duration             第一个view滑动持续时间
	 * @param increaseDuration     从第二个view开始每个view比上一个view所多的动画时间
	 * @return 返回最后一个view滑动结束的时间
	 */
	public static int slideOnLayout(final ViewGroup vg, int duration, final int increaseDuration)
	{
		if (null == vg)
			return duration;

		final int firstDuring = duration;
		vg.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						slide(vg, firstDuring, increaseDuration);
						// Removing the listener keeps later layout passes from restarting the
						// slide.
						vg.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});
		// Uses the child count at call time, before layout; with 3 children and the defaults it
		// returns 300 + 4*60 = 540.
		return duration + (vg.getChildCount() + 1) * increaseDuration;

	}

	/**
	 *
	 * @param oneIntervalTime 整个view滑入的时间
	 */
	public static void slideOnLayout(final ViewGroup vg, final int oneIntervalTime)
	{
		if (null == vg)
			return;

		vg.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						slide(vg, oneIntervalTime);
						vg.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});
	}

	/**
	 *
	 * @param duration view滑入的时间
	 */
	private static void slide(View view,int duration)
	{
		// Starts from the view's own width, so a view not yet measured (width 0) shows no motion.
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX",
				view.getWidth(), 0);
		oa.setDuration(duration);
		oa.start();
	}
}

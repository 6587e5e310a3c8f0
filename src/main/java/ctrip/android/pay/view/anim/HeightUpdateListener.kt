/*
 * Callbacks for height animations on a view: one re-lays out its parent on each frame, the other
 * can restore wrap-content height when the animation ends.
 */
package ctrip.android.pay.view.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

internal class HeightUpdateListener(private val v: View, private val resetHeight: Boolean) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The parent is re-laid out so the view's changing size also moves its siblings; without a
     * ViewGroup parent nothing happens.
     */
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        (v.parent as? ViewGroup)?.requestLayout()
    }
}

internal class HeightAnimatorListener(private val v: View, private val resetHeight: Boolean) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        // 展开结束后恢复为自适应高度
        if (resetHeight) {
            v.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}

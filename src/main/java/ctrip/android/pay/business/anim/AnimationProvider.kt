/*
 * Produces view animations that change no view property themselves; instead they interpolate an
 * integer from a start value to a target value and pass each frame's value to a listener, which
 * applies it. Offset, duration and listener are set through fluent setters and copied into each
 * Animation when it is created, so they must be set before provideAnimation or start. start wraps
 * the lifecycle listener so that the attached view also has its animation cleared when it ends.
 */
package ctrip.android.pay.business.anim

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class AnimationProvider {
    /**
     * A single-method interface, so callers can pass a lambda to receive each frame's value.
     */
    fun interface ValueUpdatedListener {
        fun onUpdated(value: Int)
    }

    /**
     * 允许继承的动画回调监听器
     */
    abstract class AnimationListenerAdapter : Animation.AnimationListener {
        /**
         * Every callback is empty, so subclasses override only the ones they need.
         */
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {}
    }

    private var mStartOffset: Long = 0
    /**
     * Default length in milliseconds when setDuration is not called.
     */
    private var mDuration: Long = 400
    private var mValueUpdatedListener : ValueUpdatedListener? = null
    private var mAnimationListener: AnimationListenerAdapter? = null

    /**
     * 动画控件
     */
    private var mView: View? = null

    /**
     * 动画偏移
     */
    fun setStartOffset(startOffset: Long) : AnimationProvider {
        mStartOffset = startOffset
        return this
    }
    /**
     * 动画持续时间
     */
    fun setDuration(duration: Long) : AnimationProvider {
        mDuration = duration
        return this
    }
    /**
     * 计算回调
     */
    fun setAnimationValueUpdatedListener(listener: ValueUpdatedListener) : AnimationProvider {
        mValueUpdatedListener = listener
        return this
    }
    /**
     * 动画生命周期回调
     */
    fun setAnimationListener(listener: AnimationListenerAdapter) : AnimationProvider {
        mAnimationListener = listener
        return this
    }
    /**
     * 绑定动画控件
     */
    fun attach(view: View?) : AnimationProvider {
        this.mView = view
        return this
    }

    /**
     * 动画生产者
     */
    fun provideAnimation(fromValue: Int, targetValue: Int) : Animation {
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // Linear in interpolatedTime, then truncated toward zero: from 0 to 200 at 0.25
                // gives 50, and from 10 to 0 at 0.55 gives 4.5, truncated to 4.
                val currentValue = fromValue + (targetValue - fromValue) * interpolatedTime
                mValueUpdatedListener?.onUpdated(currentValue.toInt())
            }
        }
        animation.startOffset = mStartOffset
        animation.duration = mDuration
        animation.setAnimationListener(mAnimationListener)
        return animation
    }

    /**
     * 动画启动
     */
    fun start(fromValue: Int, targetValue: Int) {
        val animation = provideAnimation(fromValue, targetValue)
        // Replaces the listener set in provideAnimation with one that forwards to it and also
        // clears the view's animation on end.
        animation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation?) {
                mAnimationListener?.onAnimationStart(animation)
            }
            override fun onAnimationRepeat(animation: Animation?) {
                mAnimationListener?.onAnimationRepeat(animation)
            }
            override fun onAnimationEnd(animation: Animation?) {
                mAnimationListener?.onAnimationEnd(animation)
                mView?.clearAnimation()
            }
        })
        // With no attached view, nothing starts and no callbacks fire.
        mView?.startAnimation(animation)
    }
}

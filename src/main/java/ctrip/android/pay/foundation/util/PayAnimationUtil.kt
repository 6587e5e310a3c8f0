/*
 * Builds view animations for the payment screens. One group is custom Animation subclasses that
 * rewrite a view's layout height or width on every frame. The other is dialog enter and exit
 * animations, chosen by the anim code of a DialogAnimationInfo. The dialog builders return null
 * for codes they do not handle, except buildHorizontalInAnimation, which returns a set that may be
 * empty. The PayAnimationUtil object wraps a 300ms height expansion and the scale-and-fade overlay
 * open and close sets, and several builders read screen size and resources through CtripPayInit's
 * application.
 */
package ctrip.android.pay.foundation.util

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.view.animation.TranslateAnimation
import androidx.annotation.AnimRes
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.view.DialogAnimationInfo

/**
 * helper to playback animation for particular target
 * @param view target
 * @param fromHeight target origin height
 * @param targetHeight target height after animation
 * @param duration time span
 * @param offset if has offset
 * @return animation for target
 */
@JvmOverloads
fun createExpandAnimation(
        view: View,
        fromHeight: Int = 0,
        targetHeight: Int,
        duration: Long,
        offset: Long
): Animation {
    // Height grows linearly with interpolatedTime: going from 0 to 200, time 0.5 gives 0 + (200 *
    // 0.5).toInt() = 100.
    val df = targetHeight - fromHeight
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val height = fromHeight + (df * interpolatedTime).toInt()
            // Changing the real layout params, not a drawing transform, moves surrounding views
            // too; requestLayout makes each frame's size take effect.
            view.layoutParams.height = height
            view.requestLayout()
            // On the last frame the height is released to WRAP_CONTENT, so afterwards the view
            // follows its content rather than staying at targetHeight.
            if (interpolatedTime == 1f) {
                view.layoutParams.height = WRAP_CONTENT
            }
        }

        // Reports that this animation changes the view's bounds, unlike a plain fade.
        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    a.duration = duration
    // startOffset delays the first frame by offset milliseconds after the animation is started.
    a.startOffset = offset
    return a

}

@JvmOverloads
fun createExpandHorizontalAnimation(
        view: View,
        fromWidth: Int = 0,
        targetWidth: Int,
        duration: Long,
        offset: Long
): Animation {

    val df = targetWidth - fromWidth
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            view.layoutParams.width = fromWidth + (df * interpolatedTime).toInt()
            view.requestLayout()
            // Unlike the vertical version, the width ends at exactly targetWidth, not
            // WRAP_CONTENT.
            if (interpolatedTime == 1f) {
                view.layoutParams.width = targetWidth
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    a.duration = duration
    a.startOffset = offset
    return a
}


/**
 * helper to playback animation for particular target
 * @param view target
 * @param targetHeight target height after animation
 * @param duration time span
 * @param offset if has offset
 * @return animation for target
 */
fun createNarrowAnimation(
        view: View,
        targetHeight: Int,
        duration: Long,
        offset: Long
): Animation {
    // The start height is read once, when the animation is built, so the view should already be
    // measured; an unmeasured view reports 0.
    val fromHeight = view.measuredHeight

    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Interpolates from fromHeight down to targetHeight: from 300 to 100, time 0.25 gives
            // (200 * 0.75 + 100) = 250.
            val height = ((fromHeight - targetHeight) * (1 - interpolatedTime) + targetHeight).toInt()
            view.layoutParams.height = height
            view.requestLayout()
            if (interpolatedTime == 1f) {
                view.layoutParams.height = targetHeight
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    a.duration = duration
    a.startOffset = offset
    return a
}


/**
 * helper to get xml animation
 * @param context
 * @param id
 * @param fillAfter
 * @param duration
 * @return
 */
fun getAnimation(context: Context?, @AnimRes id: Int, fillAfter: Boolean, duration: Long): Animation {
    // The duration and fillAfter set here override the values in the XML resource.
    val animation = AnimationUtils.loadAnimation(context, id)
    animation.fillAfter = fillAfter
    animation.duration = duration
    return animation
}


/**
 * 构建dialog出去动画
 * @param context
 * @param animationInfo
 * @return 当animationInfo undefine时，返回null，此时不做动画处理
 */
fun buildOutAnimation(context: Context, animationInfo: DialogAnimationInfo?): Animation? {
    var animation: Animation? = null
    // Slides travel the full screen width or height, so the dialog ends completely off-screen.
    val size = context.resources.displayMetrics
    if (animationInfo != null) {
        // 1005/1006: slide out horizontally, 1007/1008: slide out vertically, 1010: fade out
        when (animationInfo.anim) {
            DialogAnimationInfo.LEFT_OUT -> animation = TranslateAnimation(0f, -size.widthPixels.toFloat(), 0f, 0f)
            DialogAnimationInfo.RIGHT_OUT -> animation = TranslateAnimation(0f, size.widthPixels.toFloat(), 0f, 0f)
            DialogAnimationInfo.TOP_OUT -> animation = TranslateAnimation(0f, 0f, 0f, -size.heightPixels.toFloat())
            DialogAnimationInfo.BOTTOM_OUT -> animation = TranslateAnimation(0f, 0f, 0f, size.heightPixels.toFloat())
            DialogAnimationInfo.ALPHA_OUT -> animation = AnimationUtils.loadAnimation(context, R.anim.pay_fast_pay_alpha_out)
        }
        // Only the slides get the 300ms duration and fillAfter, which keeps the view off-screen
        // after the slide; the fade-out keeps the settings from its XML resource.
        if (animation != null && animationInfo.anim != DialogAnimationInfo.ALPHA_OUT) {
            animation.duration = 300
            animation.fillAfter = true
        }
    }
    return animation
}

/**
 * 构建dialog进入动画，垂直方向动画
 * @param animationInfo
 */
fun buildVerticalInAnimation(animationInfo: DialogAnimationInfo?): Animation? {
    var animation: Animation? = null
    if (animationInfo != null) {
        // Only BOTTOM_IN and TOP_IN load a resource; any other code leaves the result null.
        if (animationInfo.anim == DialogAnimationInfo.BOTTOM_IN) {
            animation = AnimationUtils.loadAnimation(CtripPayInit.getApplication(), R.anim.pay_fast_pay_bottom_in)
        } else if (animationInfo.anim == DialogAnimationInfo.TOP_IN) {
            animation = AnimationUtils.loadAnimation(CtripPayInit.getApplication(), R.anim.pay_fast_pay_top_in)
        }
        // The loaded XML animation's duration is replaced by 300ms, and fillAfter holds its end
        // position.
        if (animation != null) {
            animation.duration = 300
            animation.fillAfter = true
        }
    }
    return animation
}


/**
 * 构建dialog进入动画，由具体业务添加的动画类型
 * @param dialogView
 * @param animationInfo
 */
fun buildInAnimation(dialogView: View, animationInfo: DialogAnimationInfo?): Animation? {
    var animation: Animation? = null
    if (animationInfo != null) {
        // 1001/1002: horizontal, 1003/1004: vertical, 1009: fade in
        when (animationInfo.anim) {
            // Horizontal codes need the dialog view for its padding. The fade-in keeps the
            // duration from its XML resource, and any other code returns null.
            DialogAnimationInfo.LEFT_IN, DialogAnimationInfo.RIGHT_IN -> animation = buildHorizontalInAnimation(dialogView, animationInfo)
            DialogAnimationInfo.TOP_IN, DialogAnimationInfo.BOTTOM_IN -> animation = buildVerticalInAnimation(animationInfo)
            DialogAnimationInfo.ALPHA_IN -> animation = AnimationUtils.loadAnimation(CtripPayInit.getApplication(), R.anim.pay_fast_pay_alpha_in)
        }
    }
    return animation
}

/**
 * 构建dialog进入动画，水平动画
 * @param dialogView
 * @param animationInfo
 */
fun buildHorizontalInAnimation(dialogView: View?, animationInfo: DialogAnimationInfo?): AnimationSet {
    val resources = CtripPayInit.getApplication().resources
    val size = resources.displayMetrics

    // shareInterpolator false lets each child keep its own interpolator.
    val set = AnimationSet(false)
    val width = size.widthPixels
    // With a null view or info, or a code other than LEFT_IN or RIGHT_IN, an empty set is returned
    // rather than null.
    if (dialogView != null && animationInfo != null) {
        var animation: TranslateAnimation? = null
        var resetAnimation: TranslateAnimation? = null
        // 从左向右的动画
        if (animationInfo.anim == DialogAnimationInfo.LEFT_IN) {
            val paddingRight = dialogView.paddingRight
            // Elastic mode overshoots. With a 1080px-wide screen and paddingRight 24, the view
            // slides from -1080 to 24 in 300ms, then the reset moves it from 24 back to 0.
            if (animationInfo.isWithElastic) {
                animation = TranslateAnimation(-width.toFloat(), paddingRight.toFloat(), 0f, 0f)// 屏幕左侧到paddingRight
                resetAnimation = TranslateAnimation(paddingRight.toFloat(), 0f, 0f, 0f)// paddingRight到0
            } else {
                animation = TranslateAnimation(-width.toFloat(), 0f, 0f, 0f)
            }
        } else if (animationInfo.anim == DialogAnimationInfo.RIGHT_IN) {
            // Negated so that the right-to-left entry overshoots leftward by the left padding
            // before settling at 0.
            val paddingLeft = -dialogView.paddingLeft
            if (animationInfo.isWithElastic) {
                animation = TranslateAnimation(width.toFloat(), paddingLeft.toFloat(), 0f, 0f)
                resetAnimation = TranslateAnimation(paddingLeft.toFloat(), 0f, 0f, 0f)
            } else {
                animation = TranslateAnimation(width.toFloat(), 0f, 0f, 0f)
            }
        }
        if (animation != null) {
            animation.duration = 300
            animation.fillAfter = true
            set.addAnimation(animation)
        }
        if (resetAnimation != null) {
            // The reset starts at 300ms, just as the main slide ends, and lasts 10ms, giving the
            // quick settle-back step.
            resetAnimation.duration = 10
            resetAnimation.startOffset = 300
            set.addAnimation(resetAnimation)
        }
    }

    return set
}

/** Callers that name the file as an object (`PayAnimationUtil.expandAnimation`). */
object PayAnimationUtil {
    /**
     * Grows (or shrinks) the view's height from fromHeight to targetHeight over 300ms.
     */
    fun expandAnimation(view: View, fromHeight: Int, targetHeight: Int) {
        // Starts at once with no offset; as in createExpandAnimation, the final height becomes
        // WRAP_CONTENT rather than targetHeight.
        view.startAnimation(createExpandAnimation(view, fromHeight, targetHeight, 300L, 0L))
    }

    /**
     * Overlay page entering: fades in while growing from 90% to full size around its centre.
     */
    fun buildOverlayOpenAnimation(duration: Long): AnimationSet {
        // A shared interpolator and one set-level duration make the fade and the scale run in
        // step.
        return AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0f, 1f))
            addAnimation(ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            this.duration = duration
        }
    }

    /**
     * Overlay page leaving: fades out while shrinking to 90%; onEnd runs when the animation ends.
     */
    fun buildOverlayCloseAnimation(duration: Long, onEnd: () -> Unit): AnimationSet {
        return AnimationSet(true).apply {
            addAnimation(AlphaAnimation(1f, 0f))
            addAnimation(ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            this.duration = duration
            // The start and repeat callbacks are left empty; only the end callback is forwarded to
            // onEnd.
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    onEnd()
                }
            })
        }
    }
}

/*
 * A LinearLayout whose isInterceptTouch flag, when true, makes it take every touch event away from
 * its children; when false, normal LinearLayout interception applies.
 */
package ctrip.android.pay.foundation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

open class TouchControllableLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var isInterceptTouch = false

    // 是否拦截事件
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isInterceptTouch) {
            true
        } else super.onInterceptTouchEvent(ev)
    }
}

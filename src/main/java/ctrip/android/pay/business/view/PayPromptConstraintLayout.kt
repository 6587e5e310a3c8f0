/*
 * The loading flag is read on each intercept. Setting it true mid-gesture takes the rest of that
 * gesture away from the children, which get a cancel event, and setting it false lets the next
 * touch through.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Root of a prompt dialog; while loading it takes every touch, so no button can be pressed twice.
 */
class PayPromptConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var loading = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (loading) true else super.onInterceptTouchEvent(ev)
    }
}

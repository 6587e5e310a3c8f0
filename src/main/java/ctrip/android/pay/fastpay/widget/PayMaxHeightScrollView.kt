/*
 * Caps a ScrollView's height with the payMaxHeight attribute or setMaxHeight. A value of zero or
 * less leaves measuring unchanged, and the cap is read on the next measure pass.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import ctrip.android.pay.business.R

class PayMaxHeightScrollView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ScrollView(context, attrs, defStyleAttr) {
    private var maxHeight = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        maxHeight = context.obtainStyledAttributes(attrs, R.styleable.PayMaxHeightScrollView)
            .getDimensionPixelSize(R.styleable.PayMaxHeightScrollView_payMaxHeight, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            // Int.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so the content may be
            // shorter than maxHeight but never taller.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, Int.MIN_VALUE))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
    }
}

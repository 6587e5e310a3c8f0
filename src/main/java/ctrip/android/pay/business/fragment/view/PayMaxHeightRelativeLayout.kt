/*
 * Wraps a RelativeLayout so its height can be capped, either from the payRlMaxHeight XML attribute
 * or later through setMaxHeight. onMeasure applies the cap.
 */
package ctrip.android.pay.business.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import ctrip.android.pay.business.R

open class PayMaxHeightRelativeLayout constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : RelativeLayout(context, attrs, defStyleAttr){

    private var maxHeight = -1
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayMaxHeightRelativeLayout)
        // If the attribute is missing this gives 0, which onMeasure treats as no cap.
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.PayMaxHeightRelativeLayout_payRlMaxHeight, 0)
        typedArray.recycle()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    //动态设置最大高度。
    fun setMaxHeight(maxHeight: Int) {
        // This does not request a layout, so a new value takes effect on the next measure pass.
        this.maxHeight = maxHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When a cap is set, the parent's height spec is replaced entirely by AT_MOST maxHeight.
        // Even an EXACTLY spec from the parent becomes "up to maxHeight", and the content decides
        // the height within that bound.
        if (maxHeight > 0) {
            // At most 取最小值。
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

/*
 * Caps the height a RecyclerView measures to, taking the cap from a layout attribute or from
 * setMaxHeight. onMeasure swaps in the cap whenever it is positive.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import ctrip.android.pay.R

/**
 * RecyclerView with maxHeight definition.
 */
open class PayMaxHeightRecyclerView : RecyclerView {

    private var maxHeight = -1

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // A positive cap replaces the parent's height spec with AT_MOST maxHeight; 0 or -1 leaves
        // measuring unchanged.
        if (maxHeight > 0) {
            val hSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            super.onMeasure(widthSpec, hSpec)
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val styles = context.obtainStyledAttributes(attrs, R.styleable.PayMaxHeightRecyclerView)
        // A missing attribute yields 0, which onMeasure treats as no cap.
        maxHeight = styles.getDimensionPixelSize(0, 0)
        styles.recycle()
    }
}

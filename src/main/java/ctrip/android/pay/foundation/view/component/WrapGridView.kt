/*
 * Grid view that, when its layout height is WRAP_CONTENT, measures against a nearly unbounded
 * AT_MOST height so it grows to fit every row instead of scrolling; any other height is measured
 * as given.
 */
package ctrip.android.pay.foundation.view.component

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * it automatically gets the height according to the actual number of items
 */
open class WrapGridView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : GridView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size is shifted right by two because a measure spec keeps its mode in the top two
        // bits, so the size must fit in the remaining 30.
        val expandSpec = MeasureSpec.makeMeasureSpec(
            Int.MAX_VALUE shr 2,
            MeasureSpec.AT_MOST
        )
        super.onMeasure(
            widthMeasureSpec,
            if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) expandSpec else heightMeasureSpec
        )
    }
}

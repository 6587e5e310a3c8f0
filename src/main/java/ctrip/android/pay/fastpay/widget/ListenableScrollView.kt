/*
 * Wraps ScrollView so that each scroll position change is passed to at most one listener, after
 * the platform's own handling. Setting a listener replaces the previous one; until one is set,
 * scrolling notifies nobody.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ListenableScrollView : ScrollView {
    private var scrollChangeListener: OnScrollChangeListener? = null

    interface OnScrollChangeListener {
        fun onScrolled(x: Int, y: Int, oldX: Int, oldY: Int)
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The listener gets the same new and old left/top offsets, in the same order as this method.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangeListener?.onScrolled(l, t, oldl, oldt)
    }

    fun setOnScrollChangeListener(scrollChangeListener: OnScrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener
    }
}

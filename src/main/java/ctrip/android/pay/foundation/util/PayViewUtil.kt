/*
 * Adds Kotlin extension properties that read and write a view's margins and its width and height
 * through its layout params, a dp-to-pixel conversion, and a click helper that drops fast repeat
 * clicks. The margin properties cast layoutParams with a hard cast, so they throw when the params
 * are missing or are not MarginLayoutParams, while size reads (0, 0) and ignores writes in that
 * case. The PayViewUtil object and the JvmName-tagged functions at the end only forward to these
 * same properties and conversions under other names.
 */
package ctrip.android.pay.foundation.util

import android.view.View
import android.view.ViewGroup
import ctrip.business.util.CheckDoubleClick
import ctrip.foundation.util.DeviceUtil

/*
 *  扩展方法
 */

//获取margin ，左
var View.leftMargin
    get() = (layoutParams as ViewGroup.MarginLayoutParams).leftMargin
    set(value) {
        (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = value
    }

//获取margin，上
var View.topMargin
    get() = (layoutParams as ViewGroup.MarginLayoutParams).topMargin
    set(value) {
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = value
    }

//获取margin，右
var View.rightMargin
    get() = (layoutParams as ViewGroup.MarginLayoutParams).rightMargin
    set(value) {
        (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = value
    }

//获取margin，下
var View.bottomMargin
    get() = (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    set(value) {
        (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = value
    }

//获取size，宽高
var View.size
    get() = Pair(
            (layoutParams as? ViewGroup.MarginLayoutParams)?.width ?: 0,
            (layoutParams as? ViewGroup.MarginLayoutParams)?.height ?: 0
    )
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.width = value.first
        (layoutParams as? ViewGroup.MarginLayoutParams)?.height = value.second
    }

//dp,转化为px
fun Int.dip2Pixel() = DeviceUtil.getPixelFromDip(this.toFloat())

/**
 * The JvmName is required because the Int.dip2Pixel extension also compiles to a static
 * dip2Pixel(int) in this file's class, so the two would clash on the JVM.
 */
@JvmName("dip2PixelOf") fun dip2Pixel(dip: Int) = dip.dip2Pixel()

//扩展方法
fun View.setExtendOnClickListener(view: View, listener: View.OnClickListener) {
    // The debounced listener is installed on the view argument, not on the receiver.
    view.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // A click is forwarded only when CheckDoubleClick reports it is not a fast double
            // click, so the second of two quick taps never reaches the listener.
            if(!CheckDoubleClick.isFastDoubleClick())
                listener.onClick(v)
        }
    })
}

/** Callers that name the file as an object (`PayViewUtil.dip2Pixel(49)`) reach the extensions above. */
object PayViewUtil {
    /**
     * The object's members run in its own scope, so these calls resolve to the top-level extension
     * functions and properties rather than back to themselves.
     */
    fun dip2Pixel(dip: Int) = dip.dip2Pixel()
    fun setExtendOnClickListener(parent: View, view: View, listener: View.OnClickListener) = parent.setExtendOnClickListener(view, listener)
    fun setRightMargin(view: View, margin: Int) { view.rightMargin = margin }
}

// Callers that use the accessors of the properties above by name, on the view or with the view first.
@JvmName("setTopMarginOf") fun View.setTopMargin(value: Int) { topMargin = value }
/**
 * Each pair of JvmNames is needed because an extension View.setTopMargin(Int), a top-level
 * setTopMargin(View, Int) and the topMargin property's own setter all compile to the same static
 * signature (View, int).
 */
@JvmName("setTopMarginFor") fun setTopMargin(view: View, value: Int) { view.topMargin = value }
@JvmName("setBottomMarginOf") fun View.setBottomMargin(value: Int) { bottomMargin = value }
@JvmName("setBottomMarginFor") fun setBottomMargin(view: View, value: Int) { view.bottomMargin = value }
@JvmName("setRightMarginOf") fun View.setRightMargin(value: Int) { rightMargin = value }
@JvmName("setRightMarginFor") fun setRightMargin(view: View, value: Int) { view.rightMargin = value }
@JvmName("setLeftMarginFor") fun setLeftMargin(view: View, value: Int) { view.leftMargin = value }
@JvmName("getTopMarginOf") fun View.getTopMargin() = topMargin
@JvmName("getLeftMarginFor") fun getLeftMargin(view: View) = view.leftMargin
@JvmName("getRightMarginFor") fun getRightMargin(view: View) = view.rightMargin
/**
 * Like the property it writes, this does nothing when the params are not MarginLayoutParams.
 */
@JvmName("setSizeOf") fun View.setSize(value: Pair<Int, Int>) { size = value }
@JvmName("setSizeFor") fun setSize(view: View, value: Pair<Int, Int>) { view.size = value }
@JvmName("getSizeOf") fun View.getSize() = size

package ctrip.android.pay.foundation.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

//判断文本是否超过控件宽度
fun isTextOverViewWidth(textView: TextView?, text: String?): Boolean {
    if (textView != null && text != null) {
        val paint: Paint = textView.getPaint()
        val textWidth = paint.measureText(text).toDouble()
        // The measured text width is compared with the laid-out width; before layout, width is 0,
        // so any non-empty text counts as overflowing.
        if (textWidth > textView.width) {
            return true
        }
    }
    return false
}


//获取状态栏的高度
fun getStatusBarHeight(context: Context): Int {
    return try {
        //获取status_bar_height资源的ID
        val dimenClass = Class.forName("com.android.internal.R\$dimen")
        val dimen: Any = dimenClass.newInstance()
        val heightField = dimenClass.getField("status_bar_height")
        val resourceId = heightField[dimen].toString().toInt()
        context.resources.getDimensionPixelSize(resourceId)
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

/** Callers that name the file as an object (`ViewUtil.parseColor`). */
object ViewUtil {
    /**
     * A colour string such as "#FF6600"; null when it is empty or can not be parsed.
     */
    fun parseColor(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        return try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Makes the view and every view inside it visible.
     */
    fun showAllViews(view: View) {
        view.visibility = View.VISIBLE
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                showAllViews(view.getChildAt(i))
            }
        }
    }
}

/*
 * Reserves a gap under each row but the last, and paints a rectangle in it unless color is 0.
 * getItemOffsets and onDraw both test the adapter position against the adapter's item count, so
 * they agree on which rows get a divider.
 */
package ctrip.android.pay.view.commonview.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space of dividerHeight pixels under every row but the last, painted in color (0 leaves it
 * empty) from leftInset to rightInset within the list's width.
 */
class CardDiscountDivider @JvmOverloads constructor(
    private val dividerHeight: Int = 1,
    private val leftInset: Int = 0,
    private val rightInset: Int = 0,
    private val color: Int = 0xFFEEEEEE.toInt()
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = this@CardDiscountDivider.color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A row with no adapter position (-1, e.g. while it is removed) or the last position gets
        // no gap; with 3 items, positions 0 and 1 get dividerHeight and position 2 gets 0.
        outRect.set(0, 0, 0, if (position in 0 until count - 1) dividerHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (color == 0) {
            return
        }
        val count = parent.adapter?.itemCount ?: 0
        val left = parent.paddingLeft + leftInset
        val right = parent.width - parent.paddingRight - rightInset
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || position >= count - 1) {
                continue
            }
            // The rectangle starts below the row's bottom margin, so it fills the gap
            // getItemOffsets added instead of covering the margin.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), paint)
        }
    }
}

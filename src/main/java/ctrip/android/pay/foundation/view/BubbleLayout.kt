/*
 * Paints a filled rounded rectangle with a triangular arrow on its left or right edge behind a
 * FrameLayout's children. Styled attributes supply the colour, corner radius, arrow offset and
 * direction. onSizeChanged fits the rectangle inside the padding and sets the anchor at the middle
 * of the padded edge. onDraw then builds one path from the rectangle and the triangle. The padding
 * on the arrow side sets the arrow's size, so when that padding is zero nothing is painted at all.
 */
package ctrip.android.pay.foundation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import ctrip.android.pay.R

class BubbleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        private const val LEFT = 1
        private const val RIGHT = 2
    }

    private var cornerRadius = 0

    private var anchor: Point? = null

    private var triangleOffset = 0

    private var paint: Paint? = null

    private var path: Path? = null

    private var rect: RectF? = null

    /**
     * Only LEFT (1) and RIGHT (2) are handled; any other value leaves the anchor at zero, so
     * nothing is drawn.
     */
    private var arrowDirection = RIGHT  // 箭头方向

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout)

        // attribute indices: color, corner radius, triangle offset, arrow direction
        val color = array.getColor(R.styleable.BubbleLayout_pay_bubble_color, Color.WHITE)
        cornerRadius = array.getDimensionPixelSize(R.styleable.BubbleLayout_pay_bubble_corner_radius, 0)
        triangleOffset = array.getDimensionPixelOffset(R.styleable.BubbleLayout_pay_bubble_offset, 0)
        // The orientation attribute defaults to RIGHT when unset.
        arrowDirection = array.getInt(R.styleable.BubbleLayout_pay_bubble_orientation, RIGHT)
        array.recycle()

        paint = Paint().apply {
            isAntiAlias = true
            setColor(color)
        }

        path = Path()

        rect = RectF()

        anchor = Point()

        setWillNotDraw(false)  // FrameLayout默认不进行绘制操作，所以需要主动设置
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)  // 设置为软件渲染模式
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The anchor stays at (0,0) until onSizeChanged runs, so nothing is drawn before the first
        // layout, or for a left arrow with zero left padding.
        if (anchor!!.x > 0 && anchor!!.y > 0) {
            if (arrowDirection==LEFT) {
                drawLeftArrow(canvas)
            }else if (arrowDirection == RIGHT) {
                drawRightArrow(canvas)
            }
        }
    }

    private fun drawRightArrow(canvas: Canvas) {
        // 根据padding来计算三角形的宽度、高度，当padding为0则不会计算绘制箭头
        val arrowWidth = paddingRight
        if (arrowWidth == 0) {
            return
        }

        val arrowPath = path!!
        arrowPath.reset()
        // The rectangle and the triangle share one path so that a single drawPath fills both in
        // the paint colour; the early return above therefore skips the rectangle too.
        arrowPath.addRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CCW)
        // The triangle tip sticks out by half the padding. For example, with paddingRight 20 and
        // anchor (200,50), the points are (200,40), (210,50) and (200,60).
        arrowPath.moveTo(anchor!!.x.toFloat(), (anchor!!.y - arrowWidth / 2).toFloat())
        arrowPath.lineTo((anchor!!.x + arrowWidth / 2 ).toFloat(), anchor!!.y.toFloat())
        arrowPath.lineTo(anchor!!.x.toFloat(), (anchor!!.y + arrowWidth / 2).toFloat())
        arrowPath.close()

        canvas.drawPath(arrowPath, paint!!)
    }

    private fun drawLeftArrow(canvas: Canvas) {
        // 根据padding来计算三角形的宽度、高度，当padding为0则不会计算绘制箭头
        val arrowWidth = paddingLeft
        if (arrowWidth == 0) {
            return
        }

        val arrowPath = path!!
        arrowPath.reset()
        arrowPath.addRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CCW)
        arrowPath.moveTo(anchor!!.x.toFloat(), (anchor!!.y - arrowWidth / 2).toFloat())
        // This mirrors the right arrow. With paddingLeft 20 and anchor (20,50), the tip lands at
        // (10,50), inside the left padding.
        arrowPath.lineTo((anchor!!.x - arrowWidth / 2 ).toFloat(), anchor!!.y.toFloat())
        arrowPath.lineTo(anchor!!.x.toFloat(), (anchor!!.y + arrowWidth / 2).toFloat())
        arrowPath.close()

        canvas.drawPath(arrowPath, paint!!)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 修改矩形框大小，扣除padding之后包含了箭头的大小
        rect?.apply {
            left = paddingLeft.toFloat()
            top = paddingTop.toFloat()
            // The rectangle spans the view minus all four paddings, so the arrow-side padding
            // leaves room for the arrow.
            right = (w - paddingRight).toFloat()
            bottom = (h - paddingBottom).toFloat()
        }

        // 箭头位置跟随矩形框大小变化
        anchor?.apply {
            if (arrowDirection == LEFT) {
                x = paddingLeft
                y = h / 2
            } else if (arrowDirection == RIGHT) {
                x = w - paddingRight
                y = h / 2
            }
        }

        // The offset is added after y has been reset to h/2, so each size change gives h/2 plus
        // the stored offset.
        if (triangleOffset != 0) {
            offsetAnchorY()
        }
    }

    /**
     * This shifts the anchor's current y by the new offset and redraws. The next onSizeChanged
     * recomputes y from h/2 plus this stored offset.
     */
    fun setTriangleOffset(offset: Int) {
        triangleOffset = offset
        offsetAnchorY()
        invalidate()
    }

    private fun offsetAnchorY() {
        anchor!!.y += triangleOffset
    }
}

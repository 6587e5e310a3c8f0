/*
 * A LinearLayout that paints a small upward-pointing triangle sitting on its own bottom edge. The
 * triangle's left offset, width, height, colour and visibility are held in fields, and each setter
 * calls invalidate only when the value actually changes. onDraw runs after the background is drawn
 * and before the children, and it builds the shape from those fields on every pass. The shape is
 * drawn twice: first with rounded corners, then as a sharp lower trapezoid that keeps the base
 * flat against the bottom.
 */
package ctrip.android.pay.fastpay.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.Px
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.foundation.util.DeviceUtil

class TriangleLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var triangleLeftMargin = DeviceUtil.getPixelFromDip(42.0f).toFloat()
    private var triangleColor = getColor(R.color.pay_color_ecf6ff)
    private val paint = Paint()
    private var triangleHeight = DeviceUtil.getPixelFromDip(8.0f).toFloat()
    private var triangleWidth = DeviceUtil.getPixelFromDip(16.0f).toFloat()
    private var triangleShown = true

    companion object {
        /**
         * This is the radius passed to CornerPathEffect, which rounds every corner of the first
         * path, including the two at the base.
         */
        private val TRIANGLE_HALF_CORNER = DeviceUtil.getPixelFromDip(3.0f).toFloat()
    }

    init {
        paint.setAntiAlias(true)
        paint.setStyle(Paint.Style.FILL)
        paint.setColor(triangleColor)
        // A ViewGroup skips onDraw by default, so without this call the triangle would never be
        // painted.
        setWillNotDraw(false)
    }

    fun setTriangleLeftMargin(@Px marginLeft: Float) {
        if (this.triangleLeftMargin != marginLeft) {
            this.triangleLeftMargin = marginLeft
            invalidate()
        }
    }

    fun setTriangleColor(@ColorInt color: Int) {
        if (this.triangleColor != color) {
            this.triangleColor = color
            invalidate()
        }
    }

    fun setTriangleHeight(@Px triangleHeight: Float) {
        if (this.triangleHeight != triangleHeight) {
            this.triangleHeight = triangleHeight
            invalidate()
        }
    }

    fun setTriangleWidth(@Px triangleWidth: Float) {
        if (this.triangleWidth != triangleWidth) {
            this.triangleWidth = triangleWidth
            invalidate()
        }
    }

    // Whole-pixel forms, for callers that pass DeviceUtil.getPixelFromDip results.
    fun setTriangleLeftMargin(@Px marginLeft: Int) = setTriangleLeftMargin(marginLeft.toFloat())

    fun setTriangleHeight(@Px triangleHeight: Int) = setTriangleHeight(triangleHeight.toFloat())

    fun setTriangleWidth(@Px triangleWidth: Int) = setTriangleWidth(triangleWidth.toFloat())

    fun showTriangle(isShown: Boolean) {
        if (this.triangleShown != isShown) {
            this.triangleShown = isShown
            invalidate()
        }
    }

    fun isShowTriangle(): Boolean {
        return this.triangleShown
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (this.triangleShown) {
            // setTriangleColor only stores the colour, so the shared paint is brought up to date
            // here before drawing.
            if (this.paint.getColor() != this.triangleColor) {
                this.paint.setColor(this.triangleColor)
            }
            val path = Path()
            // Example at density 1 with the defaults on a 100px-tall view: the base runs from x 42
            // to 58 at y 100, and the apex is at (50, 92).
            val lx = this.triangleLeftMargin
            val by = height.toFloat()
            val cx = this.triangleWidth / 2 + lx
            val cy = by - this.triangleHeight
            val rx = this.triangleWidth + lx
            // Triangle with rounded corners
            path.moveTo(lx, by)
            path.lineTo(cx, cy)
            path.lineTo(rx, by)
            path.close()
            this.paint.setPathEffect(CornerPathEffect(TRIANGLE_HALF_CORNER))
            canvas?.drawPath(path, this.paint)
            // The paint is reused, so the effect is cleared before the sharp second fill.
            this.paint.setPathEffect(null)
            path.reset()
            // Sharp-cornered fill of the lower half so the base stays flush with the bottom edge
            val innerLx = this.triangleWidth / 4 + lx
            val innerCy = by - this.triangleHeight / 2
            // With the same numbers, the trapezoid is (42,100), (46,96), (54,96), (58,100). It
            // covers the base corners that the rounding pulled inward.
            val threeQuaterX = this.triangleWidth * 3 / 4 + lx
            path.moveTo(lx, by)
            path.lineTo(innerLx, innerCy)
            path.lineTo(threeQuaterX, innerCy)
            path.lineTo(rx, by)
            path.close()
            canvas?.drawPath(path, this.paint)
        }
    }
}

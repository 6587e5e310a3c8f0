/*
 * Draws a camera viewfinder overlay. The frame rectangle is fixed once in init from the screen
 * size, and onDraw paints around and on it in layers. Each pass dims the area outside the frame,
 * tints the inside faintly, adds white corner brackets and a thin outline, then draws one of two
 * icons chosen by type. setType changes that choice and triggers a redraw. All frame and icon
 * geometry comes from DeviceUtil screen sizes rather than the view's own size. Only the dimmed
 * bands stretch to the view's width and height.
 */
package ctrip.android.finance.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import ctrip.android.pay.fastpay.R
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.util.DeviceUtil

class CameraFocusView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Length of each corner bracket arm, set in init from 18 dp.
     */
    private var cornerLength = 0f
    /**
     * Padding and width are both 3 dp. Padding shifts each bracket outward from the frame, and
     * width is the bar thickness, so each bar ends exactly on the frame edge.
     */
    private var cornerPadding = 0f
    private var cornerWidth = 0f
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Recomputed on every draw as a tenth of the frame height, for example 70 for a 700 px frame.
     */
    private var step = 0
    /**
     * 取景框
     */
    private var rect: Rect

    /**
     * Captured from rect.left on the first draw and not changed after that.
     */
    private var initialLeft = 0
    private var leftInitialized = false
    /**
     * 取景类型，决定绘制的图标及其位置
     */
    private var type = "back"

    /**
     * Any value other than "back" selects the second icon. invalidate schedules onDraw so the
     * change becomes visible.
     */
    fun setType(type: String) {
        this.type = type
        invalidate()
    }

    /**
     * 初始化取景区域
     */
    init {
        cornerLength = DeviceInfoUtil.getPixelFromDip(18f).toFloat()
        cornerPadding = DeviceInfoUtil.getPixelFromDip(3f).toFloat()
        cornerWidth = DeviceInfoUtil.getPixelFromDip(3f).toFloat()
        // The frame is sized from the screen height. Its height is 0.7 of the screen height and
        // its width is that divided by 0.63. With a height of 1000 px: 700 tall, about 1111
        // wide, and a top margin of (1000-700)*0.4 = 120.
        val frameHeight = DeviceUtil.getScreenHeight() * 0.7
        val frameWidth = frameHeight /  0.63
        // Centers the frame horizontally. When the computed width is larger than the screen width,
        // left is negative and the frame runs past both sides.
        val left = (DeviceUtil.getScreenWidth() - frameWidth) / 2
        val margin = (DeviceUtil.getScreenHeight() - frameHeight) * 0.4
        rect = Rect(
            left.toInt(),
            margin.toInt(),
            (frameWidth + left).toInt(),
            (margin + frameHeight).toInt()
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Runs once, guarded by leftInitialized, so later draws keep the first recorded left edge.
        if (!leftInitialized) {
            leftInitialized = true
            initialLeft = rect.left
        }
        val width = width
        val height = height
        step = rect.height() / 10
        // Four bands cover everything except the frame plus a 1 px margin: the top band ends at
        // rect.top-1, the side bands span rect.top-1 to rect.bottom+1, and the bottom band starts
        // at rect.bottom+1. The 2 px outline drawn later, centered on the frame edges, covers that
        // margin.
        paint.color = Color.parseColor("#990B090B")
        canvas?.drawRect(0f, 0f, width.toFloat(), (rect.top - 1).toFloat(), paint)
        canvas?.drawRect(0f, (rect.top - 1).toFloat(), (rect.left - 1).toFloat(),
            (rect.bottom + 1).toFloat(), paint)
        canvas?.drawRect(
            (rect.right + 1).toFloat(), (rect.top - 1).toFloat(), width
                .toFloat(), (rect.bottom + 1).toFloat(), paint
        )
        canvas?.drawRect(
            0f, (rect.bottom + 1).toFloat(), width
                .toFloat(), height.toFloat(), paint
        )
        paint.color = Color.WHITE
        // Alpha has to be set after the color, because setting a color replaces the alpha as well.
        paint.alpha = 20
        canvas?.drawRect(
            rect.left.toFloat(),
            rect.top.toFloat(),
            rect.right.toFloat(),
            rect.bottom.toFloat(), paint
        )
        // Setting WHITE again restores full opacity after the alpha of 20 used for the inner tint.
        // Without it the brackets would be nearly transparent.
        paint.color = Color.WHITE
        // Each corner is two filled bars, one horizontal and one vertical. If 3 dp is 6 px and 18
        // dp is 36 px, the top-left horizontal bar spans x from left-6 to left+36 and y from top-6
        // to top. The vertical bar spans x from left-6 to left and y from top-6 to top+36. The
        // other corners mirror this.
        canvas?.drawRect(
            rect.left - cornerPadding, rect.top - cornerPadding, rect.left + cornerLength,
            rect.top + cornerWidth - cornerPadding, paint
        )
        canvas?.drawRect(
            rect.left - cornerPadding, rect.top - cornerPadding,
            rect.left + cornerWidth - cornerPadding, rect.top + cornerLength, paint
        )
        canvas?.drawRect(
            rect.right - cornerLength, rect.top - cornerPadding, rect.right + cornerPadding,
            rect.top + cornerWidth - cornerPadding, paint
        )
        canvas?.drawRect(
            rect.right - cornerWidth + cornerPadding, rect.top - cornerPadding,
            rect.right + cornerPadding, rect.top + cornerLength, paint
        )
        canvas?.drawRect(
            rect.left - cornerPadding, rect.bottom - cornerWidth + cornerPadding,
            rect.left + cornerLength, rect.bottom + cornerPadding, paint
        )
        canvas?.drawRect(
            rect.left - cornerPadding, rect.bottom - cornerLength,
            rect.left + cornerWidth - cornerPadding, rect.bottom + cornerPadding, paint
        )
        canvas?.drawRect(
            rect.right - cornerLength, rect.bottom - cornerWidth + cornerPadding,
            rect.right + cornerPadding, rect.bottom + cornerPadding, paint
        )
        canvas?.drawRect(
            rect.right - cornerWidth + cornerPadding, rect.bottom - cornerLength,
            rect.right + cornerPadding, rect.bottom + cornerPadding, paint
        )
        // Four segments of four floats each (x0, y0, x1, y1): the top, left, right and bottom
        // edges.
        val lines =  floatArrayOf(
            rect.left.toFloat(), rect.top.toFloat(),
            rect.right.toFloat(), rect.top
                .toFloat(),
            rect.left.toFloat(), rect.top.toFloat(),
            rect.left.toFloat(), rect.bottom
                .toFloat(),
            rect.right.toFloat(), rect.top.toFloat(),
            rect.right.toFloat(), rect.bottom
                .toFloat(),
            rect.left.toFloat(), rect.bottom.toFloat(),
            rect.right.toFloat(), rect.bottom
                .toFloat()
        )
        paint.color = Color.WHITE
        // The stroke width stays on the shared paint after this, which has no effect on the filled
        // rectangles of the next pass.
        paint.strokeWidth = 2f
        canvas?.drawLines(lines, paint)
        val screenHeight = DeviceUtil.getScreenHeight()
        val screenWidth = DeviceUtil.getScreenWidth()
        // The "back" icon is square and sized from screen height. With a height of 1000 it is
        // 400x400, its right edge sits 3% of screen width inside the frame's right edge, and its
        // top is 110 px below the frame top.
        if ("back" == type) {
            val iconRight = rect.right - screenWidth * 0.03
            val iconWidth = screenHeight * 0.4
            val iconTop = rect.top + screenHeight * 0.11;
            val iconBottom = rect.top + screenHeight * 0.11 + iconWidth;
            val drawRect = Rect((iconRight - iconWidth).toInt(), iconTop.toInt(), iconRight.toInt(), (iconBottom).toInt())
            // The drawable is fetched on every draw and must be a BitmapDrawable for the cast to
            // succeed. A null source rect scales the whole bitmap into drawRect.
            canvas?.drawBitmap((resources.getDrawable(R.drawable.finance_camera_people) as BitmapDrawable).bitmap, null, drawRect, paint)
        } else {
            // Height is 25% of screen height and width keeps a 166:184 ratio. With a height of
            // 1000 the icon is 250 tall and about 225 wide, placed 4% of screen width right of the
            // frame's left edge and 60 px below its top.
            val iconHeight = screenHeight * 0.25;
            val iconLeft = rect.left + screenWidth * 0.04;
            val iconRight = iconHeight / 184 * 166 + (rect.left + screenWidth * 0.04)
            val top = rect.top + screenHeight * 0.06
            val bottom = rect.top + screenHeight * 0.06 + iconHeight
            val drawRect = Rect(iconLeft.toInt(), top.toInt(), iconRight.toInt(), bottom.toInt())
            canvas?.drawBitmap((resources.getDrawable(R.drawable.finance_china_icon) as BitmapDrawable).bitmap, null, drawRect, paint)
        }
    }
}

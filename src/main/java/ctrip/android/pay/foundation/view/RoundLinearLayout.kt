/*
 * Rounds a LinearLayout's four corners. It draws the children into an offscreen layer, then erases
 * at each corner the area between the square corner and a quarter circle. Radii come either from
 * XML or from setRadius at runtime, which also redraws. In XML, one shared radius is overridden by
 * any per-corner value above 0. A corner whose radius is 0 or less is left square.
 */
package ctrip.android.pay.foundation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import ctrip.android.pay.foundation.R

/**
 * 绘制圆角布局,自定义实现了对四个角的圆角的设置
 * @param context 上下文
 * @param attrs 属性
 * @param defStyle 默认style
 */
open class RoundLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TouchControllableLinearLayout(context, attrs, defStyle) {
    /**
     * Under DST_OUT only this paint's alpha matters, so the opaque paint fully erases the layer
     * wherever a corner shape is drawn.
     */
    private val mRoundPaint: Paint = Paint()
    private val mImagePaint: Paint = Paint()
    private var mTopLeftRadius: Float = 0f
    private var mTopRightRadius: Float = 0f
    private var mBottomLeftRadius: Float = 0f
    private var mBottomRightRadius: Float = 0f

    init {

        mRoundPaint.color = Color.WHITE
        mRoundPaint.isAntiAlias = true
        mRoundPaint.style = Paint.Style.FILL
        mRoundPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        mImagePaint.xfermode = null
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout)
            mBottomLeftRadius = typedArray?.getDimension(R.styleable.RoundLinearLayout_pay_roundLayout_radius, 0f) ?:0f
            mTopLeftRadius = mBottomLeftRadius
            mTopRightRadius = mBottomLeftRadius
            mBottomRightRadius = mBottomLeftRadius
            // -1 marks an unset attribute. Since only values above 0 override, a per-corner 0
            // cannot square a corner: a shared radius of 8dp with topLeft 0 still rounds the
            // top-left corner at 8dp.
            var cornerRadius = typedArray?.getDimension(R.styleable.RoundLinearLayout_pay_roundLayout_radius_topLeft, -1f) ?:-1f
            if (cornerRadius > 0) mTopLeftRadius = cornerRadius
            cornerRadius = typedArray?.getDimension(R.styleable.RoundLinearLayout_pay_roundLayout_radius_topRight, -1f) ?:-1f
            if (cornerRadius > 0) mTopRightRadius = cornerRadius
            cornerRadius = typedArray?.getDimension(R.styleable.RoundLinearLayout_pay_roundLayout_radius_bottomLeft, -1f) ?:-1f
            if (cornerRadius > 0) mBottomLeftRadius = cornerRadius
            cornerRadius = typedArray?.getDimension(R.styleable.RoundLinearLayout_pay_roundLayout_radius_bottomRight, -1f) ?:-1f
            if (cornerRadius > 0) mBottomRightRadius = cornerRadius
            typedArray?.recycle()
        }
    }


    /**
     * Parameters run clockwise from top-left. A negative value keeps that corner's current radius,
     * while 0 makes it square.
     */
    fun setRadius(lt:Float, tr: Float, rb: Float, bl: Float) {
        if (lt >= 0) mTopLeftRadius = lt
        if (tr >= 0) mTopRightRadius = tr
        if (rb >= 0) mBottomRightRadius = rb
        if (bl >= 0) mBottomLeftRadius = bl
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The layer confines DST_OUT to this view's own drawing, so the corners turn transparent
        // over whatever lies beneath instead of erasing it. restore() then composites the layer
        // back.
        canvas?.saveLayer(RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()), mImagePaint, Canvas.ALL_SAVE_FLAG)
        super.dispatchDraw(canvas)
        // Corners are erased after the children are drawn, so the children are clipped too.
        drawTopLeft(canvas)
        drawTopRight(canvas)
        drawBottomLeft(canvas)
        drawBottomRight(canvas)
        canvas?.restore()
    }

    private fun drawTopLeft(canvas: Canvas?) {
        if (mTopLeftRadius <= 0) return
        // With r = 10 the path runs (0,10) to (0,0) to (10,0). It then follows the circle bounded
        // by (0,0,20,20) from its top point, sweeping 90° counter-clockwise to its left point.
        // This encloses the 10×10 corner minus the quarter disc.
        val cornerPath = Path().apply {
            moveTo(0f, mTopLeftRadius)
            lineTo(0f, 0f)
            lineTo(mTopLeftRadius, 0f)
            arcTo(RectF(0f, 0f, mTopLeftRadius * 2, mTopLeftRadius * 2), -90f, -90f)
            close()
        }
        canvas?.drawPath(cornerPath, mRoundPaint)
    }

    private fun drawTopRight(canvas: Canvas?) {
        if (mTopRightRadius <= 0) return
        val w = width.toFloat()
        // The same shape mirrored: the arc starts at the circle's right point (angle 0) and sweeps
        // back to its top point, where the path began.
        val cornerPath = Path().apply {
            moveTo(w - mTopRightRadius, 0f)
            lineTo(w, 0f)
            lineTo(w, mTopRightRadius)
            arcTo(RectF(w - 2 * mTopRightRadius, 0f, w, mTopRightRadius * 2), 0f, -90f)
            close()
        }
        canvas?.drawPath(cornerPath, mRoundPaint)
    }

    private fun drawBottomLeft(canvas: Canvas?) {
        if (mBottomLeftRadius <= 0) return
        val h = height.toFloat()
        // The arc runs clockwise from the circle's bottom point (90°) to its left point, where the
        // path began.
        val cornerPath = Path().apply {
            moveTo(0f, h - mBottomLeftRadius)
            lineTo(0f, h)
            lineTo(mBottomLeftRadius, h)
            arcTo(RectF(0f, h - 2 * mBottomLeftRadius,mBottomLeftRadius * 2, h), 90f, 90f)
            close()
        }
        canvas?.drawPath(cornerPath, mRoundPaint)
    }

    private fun drawBottomRight(canvas: Canvas?) {
        if (mBottomRightRadius <= 0) return
        val h = height.toFloat()
        val w = width.toFloat()
        // The arc runs clockwise from the circle's right point (0°) to its bottom point, where the
        // path began.
        val cornerPath = Path().apply {
            moveTo(w - mBottomRightRadius, h)
            lineTo(w, h)
            lineTo(w, h - mBottomRightRadius)
            arcTo(RectF(w - 2 * mBottomRightRadius, h - 2 * mBottomRightRadius, w, h),0f, 90f)
            close()
        }
        canvas?.drawPath(cornerPath, mRoundPaint)
    }
}

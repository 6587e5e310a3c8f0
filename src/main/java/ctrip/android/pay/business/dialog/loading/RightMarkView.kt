/*
 * Draws a check mark that grows along its path over 750 ms. onMeasure makes the view square and
 * rebuilds the path for that size. The animator feeds a 0-to-1 fraction into animatorValue, and
 * onDraw strokes that fraction of the path. Nothing shows before startAnimator, since
 * animatorValue starts at 0.
 */
package ctrip.android.pay.business.dialog.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class RightMarkView(context: Context, attr: AttributeSet) : View(context, attr) {

    private var paint: Paint = Paint()
    private var animator: ValueAnimator? = null
    private val pathMeasure: PathMeasure = PathMeasure()
    private val path: Path = Path()
    private var measuredSize:Int = 0
    private var animatorValue = 0f
    private var pathLength = 0f
    // 绘制对号的画笔宽度
    private var strokeWidth = 8f
    val ANIMATOR_TIME:Long = 750


    init {
        initPaint()
        initAnimator()
    }

    fun startAnimator(){
        paint.apply {
            setStrokeWidth(this@RightMarkView.strokeWidth)
            setColor(Color.WHITE)
        }
        animator!!.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the smaller spec size for both sides: specs of 100 by 80 give an 80 by 80 view and
        // a path scaled to 80.
        Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec)).apply {
            measuredSize = this
            setMeasuredDimension(this, this)
            measurePath()
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        path.lineTo(0f, 0f)
        // At 100 px the path is about 61.8 px long. A value of 0.5 draws about 30.9 px: the whole
        // short stroke and part of the long one.
        val measureLength = pathLength * animatorValue
        pathMeasure.getSegment(0f, measureLength, path, true)
        canvas.drawPath(path, paint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.let {
            if (it.isRunning) it.cancel()
        }
    }

    private fun initPaint(){
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
    }


    private fun initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                animatorValue = it.animatedValue as Float
                invalidate()
            }
            duration = ANIMATOR_TIME
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    private fun measurePath() {
        val path = Path().apply {
            // Corner points are fractions of the side. At 100 px they are (30,50), (43,66) and
            // (75,40), giving strokes of about 20.6 and 41.2 px.
            moveTo((0.3 * measuredSize).toFloat(), (0.5 * measuredSize).toFloat())
            lineTo((0.43 * measuredSize).toFloat(), (0.66 * measuredSize).toFloat())
            lineTo((0.75 * measuredSize).toFloat(), (0.4 * measuredSize).toFloat())
        }
        pathMeasure.setPath(path, false)
        pathLength = pathMeasure.length
    }
}

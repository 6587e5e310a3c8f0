/*
 * Draws a white check mark that grows across the view over 300 ms and then notifies a callback.
 * startAnim runs a linear ValueAnimator from 0 to 1. Each update stores the value in mDrawProgress
 * and calls postInvalidate, and onDraw turns that progress into a path placed around the center
 * saved by onSizeChanged. The first third of the progress draws the short down-right stroke and
 * the rest draws the long up-right stroke; when the animator ends, the callback from
 * setPayFinishCallback runs.
 */
package ctrip.android.pay.business.fragment.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.animation.LinearInterpolator

import ctrip.android.basebusiness.utils.ResoucesUtils
import ctrip.base.component.dialog.CtripDialogHandleEvent

class PayHookIcon(context: Context?) : View(context) {
    private var paint: Paint? = null
    private var iconSize: Int = 0
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var animator: ValueAnimator? = null
    private var mDrawProgress: Float = 0f
    private var drawnProgress: Float = 0f
    private var strokeWidth: Float = 0f
    private var mCallBack: CtripDialogHandleEvent? = null
    private val threshold = 0.33F

    init {
        initPaint()
        initAnimator()
    }

    private fun initPaint() {
        // iconSize scales with density through the dip conversion, but the stroke width below is a
        // fixed 7 pixels.
        iconSize = ResoucesUtils.getPixelFromDip(30f)
        paint = Paint()
        paint!!.style = Paint.Style.STROKE
        paint!!.isAntiAlias = true
        paint!!.color = Color.WHITE
        strokeWidth = 7f
        paint!!.strokeWidth = strokeWidth
        paint!!.strokeCap = Paint.Cap.ROUND
    }

    private fun initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator!!.duration = 300
        animator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                mDrawProgress = animation.animatedValue as Float
                postInvalidate()
            }

        })
        animator!!.addListener(object : AnimatorListenerAdapter() {
            // This runs when the animator finishes; if no callback was set, nothing happens.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mCallBack?.callBack()
            }
        })
        animator!!.interpolator = LinearInterpolator()
    }

    fun startAnim() {
        animator!!.start()
    }

    fun stopAnim() {
        clearAnimation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before startAnim the progress is 0, so nothing is drawn.
        if (paint == null || mDrawProgress <= 0){
            return
        }
        drawnProgress = mDrawProgress

        val path = Path()
        // The start point is 0.53 iconSize left of center and 0.05 below it. The corner lands 0.35
        // iconSize right and down from the start, and the tip 0.70 further right and up, ending
        // 0.52 iconSize right of center.
        val x = viewWidth/2 - 0.53 * iconSize
        val y = viewHeight /2 + 0.05 * iconSize
        path.moveTo(x.toFloat(), y.toFloat())

        val base = (0.35 * iconSize).toFloat()
        val fullLenght = 2 * base
        // Example with iconSize 90 px: base is 31.5 and fullLenght is 63. At progress 0.165 the
        // first stroke is half drawn, reaching 15.75 px right and down. At 0.665, progressPercent
        // is (0.665 - 0.33) / 0.67 = 0.5, so the second stroke reaches 31.5 px right and up from
        // the corner.
        if (drawnProgress >= threshold) {
            path.lineTo(x.toFloat() + base, y.toFloat() + base)
            val progressPercent: Float = (drawnProgress -threshold)/(1-threshold)
            path.lineTo(x.toFloat() + base + fullLenght * progressPercent, y.toFloat() + base - fullLenght * progressPercent)
            canvas.drawPath(path,paint!!)
        }else{
            path.lineTo(x.toFloat() + drawnProgress/threshold * base, y.toFloat() + base * (drawnProgress / threshold))
            canvas.drawPath(path,paint!!)
        }
    }

    fun setPayFinishCallback(callback : CtripDialogHandleEvent){
        mCallBack = callback
    }

    fun getPayFinishCallback(): CtripDialogHandleEvent? {
        return mCallBack
    }
}

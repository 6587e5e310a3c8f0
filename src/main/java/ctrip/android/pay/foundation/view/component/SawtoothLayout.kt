/*
 * A LinearLayout that draws a column of filled circles centred on its left edge, right edge or
 * both, so half of each circle shows as a notch. Radius, colour, gap and side come from XML
 * attributes. onSizeChanged works out how many circles fit in the height and how much space is
 * left over. onDraw places them with that leftover split above and below.
 */
package ctrip.android.pay.foundation.view.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import ctrip.android.pay.foundation.R

/**
 * 锯齿布局
 */
class SawtoothLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var circleCount: Int = 0
    // 两端的圆，可能会有剩余距离，要平分开留白，remain即为剩余的距离
    private var remain: Float = 0.0f
    private var gap = 10f

    private var radius: Float = 10f
    private var ovalColor: Int? = null

    /**
     * One of the DIRECTION_ constants. DIRECTION_NONE matches no branch in onDraw, so nothing is
     * drawn.
     */
    private var direction: Int? = null
    private var paint: Paint? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SawtoothLayout)
        if (a != null) {
            radius = a.getDimension(R.styleable.SawtoothLayout_pay_sawtooth_radius, a.resources.getDimension(R.dimen.DP_5))
            ovalColor = a.getColor(R.styleable.SawtoothLayout_pay_sawtooth_color, OVAL_COLOR_DEFAULT)
            direction = a.getInt(R.styleable.SawtoothLayout_pay_sawtooth_direction, DIRECTION_NONE)
            gap = a.getDimension(R.styleable.SawtoothLayout_pay_sawtooth_gap, a.resources.getDimension(R.dimen.DP_5))
            a.recycle()
        }

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint?.isDither = true
        paint?.color = ovalColor ?: OVAL_COLOR_DEFAULT
        paint?.style = Paint.Style.FILL
        // A view group skips onDraw unless told otherwise; the circles are drawn there.
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Computed only while still 0, so once non-zero it stays fixed across later size changes,
        // unlike circleCount.
        if (remain == 0.0f) {
            remain = ((h - gap).toInt() % (2 * radius + gap))
        }
        // Each circle takes 2*radius+gap after one leading gap. With h 100, radius 5 and gap 5,
        // (100-5)/15 gives 6 circles, and remain is 95 % 15 = 5.
        circleCount = ((h - gap) / (2 * radius + gap)).toInt()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (direction == null || paint == null || canvas == null) {
            return
        }
        for (i in 0 until circleCount) {
            // In that example the centres fall at 5+5+2.5 = 12.5, then every 15 px up to 87.5.
            val cy = gap + radius + remain / 2+i* (gap+radius*2)
            if (direction == DIRECTION_LEFT || direction == DIRECTION_ALL) {
                canvas.drawCircle(0.0f, cy, radius, paint!!)
            }
            if (direction == DIRECTION_RIGHT || direction == DIRECTION_ALL) {
                // Centred on x = width, so only the left half lies inside the view.
                canvas.drawCircle(width.toFloat(), cy, radius, paint!!)
            }
        }
    }

    companion object {
        const val DIRECTION_NONE = 0;
        const val DIRECTION_LEFT = 1
        const val DIRECTION_RIGHT = 2
        const val DIRECTION_ALL = 3
        const val OVAL_COLOR_DEFAULT = -0x1
    }
}

/*
 * Draws filled circles of one colour, centred on chosen corners and edge midpoints of a
 * LinearLayout, so each circle shows as a quarter or half disc cut into the view's outline. The
 * chosen positions are one Int bit set in which each Location constant owns a bit, and
 * Location.isEnabled and Location.apply read and change single bits. Radius, colour and bit set
 * come from XML attributes at construction and can be changed later through the setters. onDraw
 * walks every Location in enum order and draws the ones whose bit is set.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import ctrip.android.pay.fastpay.R
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

open class HollowCircleView : LinearLayout{
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Property initialisers run right after the super call and before this body, so the defaults
     * are in place first and readAttributes can overwrite them. initPaint must come after it so
     * the paint gets the colour read from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
        initPaint()
    }

    private var circlePaint = Paint()

    private var circleRadius = resources.getDimension(R.dimen.DP_5)

    private var circleColor = Color.WHITE

    private var locations = LOCATION_DEFAULT

    enum class Location{
        TOP_LEFT,
        TOP_RIGHT,
        TOP_CENTER,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        BOTTOM_CENTER,
        LEFT_CENTER,
        RIGHT_CENTER,

        FOUR_CORNERS;

        companion object {
            @JvmStatic
            fun isEnabled(value: Int, location: Location) : Boolean{
                // Example: with the default value 18 (TOP_RIGHT bit 2 plus BOTTOM_RIGHT bit 16),
                // BOTTOM_RIGHT gives 18 and 16, which is nonzero, so true; TOP_LEFT gives 18 and
                // 1, which is 0, so false.
                return (value and  location.mask) != 0
            }

            @JvmStatic
            fun apply(value: Int,location: Location, isEnabled: Boolean) : Int{
                return if(isEnabled){
                    value or location.mask
                }else{
                    // Clearing ANDs with the inverted mask, so only this location's bit is dropped
                    // and every other bit stays as it was.
                    value and location.mask.inv()
                }
            }
        }

        // each location owns one bit of the locations value
        val mask = 1 shl ordinal
    }

    companion object {
        @JvmField
        val LOCATION_DEFAULT = Location.TOP_RIGHT.mask or Location.BOTTOM_RIGHT.mask
    }

    private fun initPaint(){
        circlePaint = Paint()
        circlePaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = circleColor
        }
    }

    private fun readAttributes(context: Context?, set: AttributeSet?){
        val typedArray: TypedArray? = context?.obtainStyledAttributes(set, ctrip.android.pay.R.styleable.HollowCircleView)
        typedArray?.apply {
            circleRadius = getDimension(0, this@HollowCircleView.resources.getDimension(R.dimen.DP_5))
            circleColor = getColor(1, Color.WHITE)
            // Attribute indexes 0, 1 and 2 are read as radius, colour and location bits; a missing
            // attribute keeps the same default as the field initialiser.
            locations = getInt(2, LOCATION_DEFAULT)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas?){
        super.onDraw(canvas)

        // The setters only change circleColor, so the paint colour is brought in line here before
        // any circle is drawn.
        if(circlePaint.color != circleColor) circlePaint.color = circleColor

        Location.values().forEach {
            if(Location.isEnabled(locations,it)){
                drawLocation(canvas,it)
            }
        }
    }

    private fun drawLocation(canvas: Canvas?,location: Location){
        when(location){
            // FOUR_CORNERS draws the circle of each of the four corner locations.
            Location.FOUR_CORNERS->listOf(Location.TOP_LEFT, Location.TOP_RIGHT, Location.BOTTOM_LEFT, Location.BOTTOM_RIGHT).forEach { drawLocation(canvas, it) }
            Location.TOP_LEFT->canvas?.drawCircle(0f, 0f, circleRadius, circlePaint)
            // Circles are centred on the view's own edges, e.g. TOP_RIGHT at (width, 0), so only
            // the part that overlaps the view lies inside its bounds.
            Location.TOP_RIGHT->canvas?.drawCircle(width.toFloat(), 0f, circleRadius, circlePaint)
            Location.BOTTOM_LEFT->canvas?.drawCircle(0f, height.toFloat(), circleRadius, circlePaint)
            Location.BOTTOM_RIGHT->canvas?.drawCircle(width.toFloat(), height.toFloat(), circleRadius, circlePaint)
            Location.TOP_CENTER->canvas?.drawCircle(width.toFloat()/2, 0f, circleRadius, circlePaint)
            Location.BOTTOM_CENTER->canvas?.drawCircle(width.toFloat()/2, height.toFloat(), circleRadius, circlePaint)
            Location.LEFT_CENTER->canvas?.drawCircle(0f, height.toFloat()/2, circleRadius, circlePaint)
            Location.RIGHT_CENTER->canvas?.drawCircle(width.toFloat(), height.toFloat()/2, circleRadius, circlePaint)
        }
    }

    fun setLocation(locations: Int){
        // Each setter stores the new value and calls invalidate only when the value differs, so
        // setting the current value again causes no redraw.
        if(this.locations != locations){
            this.locations = locations
            invalidate()
        }
    }

    fun setCircleRadius(radius: Float){
        if(radius != circleRadius){
            circleRadius = radius
            invalidate()
        }
    }

    fun setCircleColor(color: Int){
        if(circleColor != color){
            circleColor = color
            invalidate()
        }
    }
}

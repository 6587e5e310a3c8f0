/*
 * Collects shape, corner radii, fill colour and stroke through chained setters that each return
 * the builder, then build() turns them into a new GradientDrawable. Corner radii are kept in one
 * eight-float array of x/y pairs, indexed through the TOP_LEFT..BOTTOM_LEFT constants. Whichever
 * radius setter runs first creates that array.
 */
package ctrip.android.pay.foundation.view

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/**
 * GradientDrawable构造者
 */
class ShapeBuilder {

    @Shape
    private var mShape: Int = 0
    /**
     * Null until a radius setter runs; while it stays null, build() leaves the drawable's corners
     * at their default.
     */
    private var mCornerRadii: FloatArray? = null
    @ColorInt
    private var mColor: Int = 0
    @ColorInt
    private var mStrokeColor: Int = 0
    private var mStrokeWidth: Int = 0

    @Retention(AnnotationRetention.SOURCE)
    annotation class Shape

    @Retention(AnnotationRetention.SOURCE)
    annotation class Corner

    /**
     * 设置形状
     * @param shape 形状
     */
    fun setShape(@Shape shape: Int): ShapeBuilder {
        mShape = shape
        return this
    }

    /**
     * 设置圆角
     * @param radius 圆角弧度
     */
    fun setCornerRadius(radius: Int): ShapeBuilder {
        if (mCornerRadii == null) {
            mCornerRadii = FloatArray(8)
        }
        // Overwrites all eight entries, so a later per-corner call can still change a single
        // corner on top of this.
        for (i in mCornerRadii!!.indices) {
            mCornerRadii!![i] = radius.toFloat()
        }
        return this
    }

    /**
     * 设置圆角
     * @param corner 角
     * @param radius 弧度
     */
    fun setCornerRadius(@Corner corner: Int, radius: Int): ShapeBuilder {
        if (mCornerRadii == null) {
            mCornerRadii = FloatArray(8)
        }
        // Each corner owns the x and y slots at corner*2 and corner*2+1, so BOTTOM_RIGHT (2)
        // writes entries 4 and 5. Other corners keep what they held, which is 0 if never set.
        mCornerRadii!![corner shl 1] = radius.toFloat()
        mCornerRadii!![(corner shl 1) + 1] = radius.toFloat()
        return this
    }

    /**
     * 设置颜色
     * @param color 颜色
     */
    fun setColor(@ColorInt color: Int): ShapeBuilder {
        mColor = color
        return this
    }

    /**
     * 设置Shape描边颜色和宽度
     * @param width 描边宽度
     * @param color 描边颜色
     */
    fun setStroke(width: Int, @ColorInt color: Int): ShapeBuilder {
        this.mStrokeWidth = width
        this.mStrokeColor = color
        return this
    }

    /**
     * 构造GradientDrawable
     * @return GradientDrawable
     */
    fun build(): GradientDrawable {// create the drawable
        val shape = GradientDrawable()
        shape.shape = mShape
        if (mCornerRadii != null) {
            shape.cornerRadii = mCornerRadii
        }
        // Fill and stroke are applied on every build, so values never set go in as 0.
        shape.setColor(mColor)
        shape.setStroke(mStrokeWidth, mStrokeColor)
        return shape
    }

    companion object {
        const val TOP_LEFT = 0
        const val TOP_RIGHT = 1
        const val BOTTOM_RIGHT = 2
        const val BOTTOM_LEFT = 3
    }
}

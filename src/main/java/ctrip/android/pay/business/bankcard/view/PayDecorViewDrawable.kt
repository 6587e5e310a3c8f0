/*
 * Draws a backdrop for a half-screen view: a tinted rectangle over the upper part of the given
 * view and a white rectangle over the lower part.
 */
package ctrip.android.pay.business.bankcard.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View

import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.PayResourcesUtil

class PayDecorViewDrawable(val view: View, val halfScreenHeight: Int) : Drawable() {

    override fun draw(canvas: Canvas) {
        val paint = Paint()
        paint.color = PayResourcesUtil.getColor(R.color.pay_color_b3000000)
        // The white part is half the measured height, capped just under halfScreenHeight; e.g.
        // height 600 with halfScreenHeight 400 tints 0–300 and whitens 300–600, while height 1000
        // makes the white part 400 minus the dimen_10dp offset.
        var vBottom = (view.measuredHeight)/2
        if(vBottom > halfScreenHeight){
            vBottom = halfScreenHeight - PayResourcesUtil.getDimensionPixelOffset(R.dimen.dimen_10dp)
        }

        canvas.drawRect(0f, 0f, view.measuredWidth.toFloat(), view.measuredHeight.minus(vBottom).toFloat(), paint )

        paint.color = PayResourcesUtil.getColor(R.color.white)
        canvas.drawRect(0f, view.measuredHeight.minus(vBottom).toFloat(), view.measuredWidth.toFloat(),  view.measuredHeight.toFloat(), paint)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun setAlpha(alpha: Int) {
    }
}

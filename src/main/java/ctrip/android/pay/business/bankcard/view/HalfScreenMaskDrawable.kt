/*
 * Paints a two-band background across the view passed in, sized from that view's measured width
 * and height rather than the drawable's own bounds. The top band uses the mask colour and the
 * bottom band is white. The white band's height is recomputed from the view on every draw, so the
 * view must be measured before this is drawn.
 */
package ctrip.android.pay.business.bankcard.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

class HalfScreenMaskDrawable(
    private val view: View, private val halfScreenHeight: Int) : Drawable() {

    override fun draw(canvas: Canvas) {
        val paint = Paint()
        paint.color = getColor(R.color.pay_color_b3000000)

        var offset = view.measuredHeight / 2
        // The white band is half the view's height unless that exceeds halfScreenHeight. For
        // example, a height of 2000 with halfScreenHeight 800 gives 1000, which is too large, so
        // the band becomes 800 minus dimen_10dp; a height of 1200 keeps the band at 600.
        if (offset > halfScreenHeight) {
            offset = halfScreenHeight - getDimensionPixelOffset(R.dimen.dimen_10dp)
        }
        // 上半屏
        canvas.drawRect(
            0F, 0F, view.measuredWidth.toFloat()
            , (view.measuredHeight - offset).toFloat(), paint
        )
        // 下半屏
        paint.color = getColor(R.color.white)
        canvas.drawRect(
            0F,
            (view.measuredHeight - offset).toFloat(),
            view.measuredWidth.toFloat(),
            view.measuredHeight.toFloat(),
            paint
        )
    }

    override fun setAlpha(alpha: Int) {    }

    override fun setColorFilter(colorFilter: ColorFilter?) {      }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}

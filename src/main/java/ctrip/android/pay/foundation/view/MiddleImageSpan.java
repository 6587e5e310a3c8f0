/*
 * Extends ImageSpan with an extra alignment that centers the drawable on the vertical midpoint of
 * the text, using the paint's font metrics at draw time. An optional flag makes getSize report the
 * drawable's width without the superclass's font-metric adjustment.
 */
package ctrip.android.pay.foundation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @desc 实现一个根据行高自动居中的ImageSpan
 */

public class MiddleImageSpan extends ImageSpan {

    /**
     * Passed as the constructor's verticalAlignment to choose centered drawing in draw.
     */
    public static final int ALIGN_MIDDLE = -100;

    private int mWidth;
    private boolean mAvoidSuperChangeFontMetrics = false;

    public MiddleImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return mWidth;
        } else {
            if (mAvoidSuperChangeFontMetrics) {
                mWidth = d.getBounds().right;
            } else {
                mWidth = super.getSize(paint, text, start, end, fm);
            }
            return mWidth;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (mVerticalAlignment == ALIGN_MIDDLE) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Example: baseline y 100, ascent -40 and descent 10 give a text center of (-40 + 10 +
            // 200) / 2 = 85. A 30px-high drawable is then drawn from 85 - 15 = 70. The bounds'
            // bottom serves as the height, which treats the bounds as starting at top 0.
            int bottomSum = fm.descent + y + y;
            // 文字垂直中心减去图片高度的一半
            int transY = (fm.ascent + bottomSum) / 2 - (b.getBounds().bottom / 2);

            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    public void setAvoidSuperChangeFontMetrics(boolean avoidSuperChangeFontMetrics) {
        this.mAvoidSuperChangeFontMetrics = avoidSuperChangeFontMetrics;
    }
}

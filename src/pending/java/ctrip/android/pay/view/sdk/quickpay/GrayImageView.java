/*
 * Image view that can show bitmaps in grayscale: while grayEnabled is set, each bitmap given to
 * setImageBitmap is redrawn through a zero-saturation color filter into a new bitmap before
 * display. changeGray only records the flag, so it takes effect from the next setImageBitmap call.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GrayImageView extends ImageView {
    private final String className = getClass()
            .getSimpleName();
    /**
     * 是否灰化
     */
    private boolean grayEnabled = false;

    public GrayImageView(Context context) {
        super(context);
    }

    public GrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drawables already shown keep their colours; only later bitmaps are converted.
     */
    public void changeGray(final boolean grayEnabled) {
        this.grayEnabled = grayEnabled;
        if (getDrawable() == null) {
            return;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Images set through setImageDrawable or setImageResource bypass this override and stay in
        // colour.
        if (grayEnabled && null != bm) {
            bm = toGray(bm);
        }
        super.setImageBitmap(bm);
    }

    private Bitmap toGray(Bitmap srcImage) {
        return toGray(srcImage, 0);
    }

    private Bitmap toGray(final Bitmap srcImage, final float pOutSatruation) {
        Bitmap newImage = null;
        if (srcImage == null) {
            return newImage;
        }
        // The copy keeps the source size but uses ARGB_4444, 4 bits per channel, so it can show
        // banding that the source lacks.
        newImage = Bitmap.createBitmap(srcImage.getWidth(), srcImage.getHeight(), Bitmap.Config.ARGB_4444);
        final Canvas canvasToGray = new Canvas(newImage);
        final Paint grayPaint = new Paint();
        final ColorMatrix cMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel to gray, while 1 would keep the colours unchanged.
        cMatrix.setSaturation(pOutSatruation);
        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cMatrix);
        grayPaint.setColorFilter(filter);
        canvasToGray.drawBitmap(srcImage, 0, 0, grayPaint);
        return newImage;
    }

}

package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GrayImageView extends ImageView {

    private final String tag = this.getClass().getSimpleName();

    private boolean grayEnabled = false;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public GrayImageView(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public GrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute or style resource. This constructor of View allows
     * subclasses to use their own base style when they are inflating.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public GrayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the flag; the current drawable is not changed, so the flag applies to the next
     * setImageBitmap.
     */
    public void changeGray(boolean isGray) {
        this.grayEnabled = isGray;
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A bitmap is grayed only when the flag is already on at the time it is set.
        super.setImageBitmap(this.grayEnabled && bm != null ? toGray(bm) : bm);
    }

    private Bitmap toGray(final Bitmap bitmap) {
        return applySaturation(bitmap, 0.0F);
    }

    /**
     * 改变饱和度
     */
    private Bitmap applySaturation(Bitmap bitmap, float saturation) {
        Bitmap out = null;
        if (bitmap != null) {
            // The output uses ARGB_4444, so color and alpha precision is lower than in the source.
            out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 removes all color and keeps luminance.
            colorMatrix.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        }
        return out;
    }

}

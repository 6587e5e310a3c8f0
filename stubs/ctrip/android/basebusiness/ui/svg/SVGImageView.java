/*
 * Stand-in for the host app's SVG image view (ctrip.android.basebusiness.ui.svg.SVGImageView).
 * It keeps the raw SVG resource and the paint colour it is given and shows a plain placeholder
 * (a solid square in the paint colour) instead of rendering the SVG.
 */
package ctrip.android.basebusiness.ui.svg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGImageView extends ImageView {

    private int svgSrc;
    private int svgPaintColor = Color.GRAY;

    public SVGImageView(Context context) {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSvgSrc(int rawResId, Context context) {
        svgSrc = rawResId;
        setImageDrawable(rawResId == 0 ? null : new ColorDrawable(svgPaintColor));
    }

    public int getSvgSrc() {
        return svgSrc;
    }

    public void setSvgPaintColor(int color) {
        svgPaintColor = color;
        if (svgSrc != 0) {
            setImageDrawable(new ColorDrawable(color));
        }
    }

    public int getSvgPaintColor() {
        return svgPaintColor;
    }
}

/*
 * Stand-in for an older host version's SVG view (ctrip.android.view.svg.SVGImageView):
 * the same as the newer ctrip.android.basebusiness.ui.svg.SVGImageView.
 */
package ctrip.android.view.svg;

import android.content.Context;
import android.util.AttributeSet;

public class SVGImageView extends ctrip.android.basebusiness.ui.svg.SVGImageView {

    public SVGImageView(Context context) {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

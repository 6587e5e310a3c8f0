/*
 * Gives an SVG image a pressed look by installing a touch listener. While a finger is down or
 * moving, the listener swaps the image's paint color and SVG source to the active pair. When the
 * touch ends or is cancelled, it restores the normal pair.
 */
package ctrip.android.pay.business.image;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;

public class SvgTouchHelper {

    public static void bindTouchColorSwitch(Context context, SVGImageView svgImageView,
            int activeColor, int activeSrc, int norColor, int norSrc) {
        svgImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any other action leaves the image as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        svgImageView.setSvgPaintColor(PayResourcesUtilKt.getColor(activeColor));
                        svgImageView.setSvgSrc(activeSrc, context);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        svgImageView.setSvgPaintColor(PayResourcesUtilKt.getColor(norColor));
                        svgImageView.setSvgSrc(norSrc, context);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // such as click dispatch, still runs.
                return false;
            }
        });
    }
}

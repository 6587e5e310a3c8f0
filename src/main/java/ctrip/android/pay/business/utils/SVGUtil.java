/*
 * Gives an SVG image view a pressed state by swapping its paint color and SVG source on touch
 * events: the selected pair while a finger is down or moving, the unselected pair once it lifts or
 * the gesture is cancelled.
 */
package ctrip.android.pay.business.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.foundation.util.PayResourcesUtil;

public class SVGUtil {

    public static void setColorSelector(
            final Context context,
            final SVGImageView view,
            final int selectedColor,
            final int selectedSvg,
            final int unSelectColor,
            final int unSelectSvg){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        view.setSvgPaintColor(PayResourcesUtil.INSTANCE.getColor(selectedColor));
                        // Both values are reapplied on every MOVE event, not only when the state
                        // changes.
                        view.setSvgSrc(selectedSvg, context);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setSvgPaintColor(PayResourcesUtil.INSTANCE.getColor(unSelectColor));
                        view.setSvgSrc(unSelectSvg, context);
                        break;
                    default:
                        break;
                }

                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still receives it.
                return false;
            }
        });
    }
}

/*
 * Stand-in for the host app's text view (ctrip.android.basebusiness.ui.text.CtripTextView):
 * a TextView that can carry one sized compound drawable.
 */
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CtripTextView extends TextView {

    public CtripTextView(Context context) {
        super(context);
    }

    public CtripTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtripTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Removes the compound drawables when null; otherwise puts the drawable on the left. */
    public void setCompoundDrawable(Drawable drawable) {
        setCompoundDrawable(drawable, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(),
                drawable == null ? 0 : drawable.getIntrinsicHeight());
    }

    /** Puts the drawable, sized width x height pixels, on one side: 0 left, 1 top, 2 right, 3 bottom. */
    public void setCompoundDrawable(Drawable drawable, int direction, int width, int height) {
        if (drawable == null) {
            setCompoundDrawables(null, null, null, null);
            return;
        }
        drawable.setBounds(0, 0, width, height);
        setCompoundDrawables(direction == 0 ? drawable : null, direction == 1 ? drawable : null,
                direction == 2 ? drawable : null, direction == 3 ? drawable : null);
        if (direction == 0 || direction == 2) {
            setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        }
    }
}

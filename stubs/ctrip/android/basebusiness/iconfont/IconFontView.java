/*
 * Stand-in for the host app's icon font view (ctrip.android.basebusiness.iconfont.IconFontView):
 * a TextView; without the host's icon font its glyph text shows as plain text.
 */
package ctrip.android.basebusiness.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontView extends TextView {

    public IconFontView(Context context) {
        super(context);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

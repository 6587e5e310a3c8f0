package ctrip.android.pay.foundation.view.component;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 去掉下划线
 */

public class NoLineClickSpan extends ClickableSpan {

    /**
     * May be null; onClick then does nothing.
     */
    View.OnClickListener mOnClickListener = null;

    public NoLineClickSpan(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        //去掉下划线
        ds.setColor(ds.linkColor);
        // The link color set just above is overwritten here, so the span text is drawn with color
        // 0 (fully transparent) rather than the link color.
        ds.setColor(0);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }
}

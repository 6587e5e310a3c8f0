/*
 * Makes a clickable text span drawn in the paint's link color without underline or shadow, passing
 * each click to an optional listener and ignoring clicks while that listener is null.
 */
package ctrip.android.pay.foundation.view.component;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 去掉下划线
 */

public class NoLineClickSpan extends ClickableSpan {

    View.OnClickListener mOnClickListener = null;

    public NoLineClickSpan(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        //去掉下划线
        ds.setColor(ds.linkColor);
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

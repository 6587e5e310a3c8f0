/*
 * ScrollView that caps its measured height and leaves width measurement to the parent's spec.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import ctrip.business.util.DeviceInfoUtil;

public class PaymentNoticeScrollView extends ScrollView{

    public PaymentNoticeScrollView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaymentNoticeScrollView(Context context) {
        super(context);
    }

    public PaymentNoticeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 高度最多为270dp
        int expandSpec = MeasureSpec.makeMeasureSpec(DeviceInfoUtil.getPixelFromDip(270.0f),MeasureSpec.AT_MOST);
       // The parent's height spec is discarded. AT_MOST lets shorter content wrap, and taller
       // content scrolls within the cap even when the parent offers more room.
       super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * A TextView subclass that adds no behaviour of its own. Its three constructors only pass through
 * to TextView, so a layout can inflate it by class name and code can find it by type.
 */
package ctrip.android.pay.business.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 支付方式选择栏下方的说明文字，布局中按类名使用
 */
public class PayUnderTextView extends TextView {

    public PayUnderTextView(Context context) {
        super(context);
    }

    public PayUnderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayUnderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

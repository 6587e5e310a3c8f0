/*
 * A TextView subclass with no behaviour of its own. Its three constructors only pass through to
 * TextView, so layouts can inflate it by class name and code can look it up by its type.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 支付方式选择栏拿去花临时提额提示文字，布局中按类名使用
 */
public class PayTakeSpendTextView extends TextView {

    public PayTakeSpendTextView(Context context) {
        super(context);
    }

    public PayTakeSpendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTakeSpendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

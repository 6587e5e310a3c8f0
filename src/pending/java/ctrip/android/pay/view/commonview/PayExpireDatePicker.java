/*
 * A CtripDatePicker whose constructor puts the day, month and year views back into the picker's
 * parent container in day, month, year order. Both shorter constructors pass through to the
 * three-argument one, so every way of creating it applies the new order.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.picker.CtripDatePicker;
import ctrip.android.pay.fastpay.R;

public class PayExpireDatePicker extends CtripDatePicker {

    public PayExpireDatePicker(Context context) {
        this(context, null);
    }

    public PayExpireDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayExpireDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View day_new = findViewById(R.id.day);
        View month_new = findViewById(R.id.month);
        View year_new = findViewById(R.id.year);
        LinearLayout parent = (LinearLayout) findViewById(R.id.parent);

        // Removing every child and adding only these three means any other child of the parent
        // container is dropped.
        parent.removeAllViews();
        parent.addView(day_new);
        parent.addView(month_new);
        parent.addView(year_new);

    }
}

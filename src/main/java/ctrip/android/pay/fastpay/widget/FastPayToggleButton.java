/*
 * Toggle button whose checked state can be locked: while canCheck is false, every setChecked call,
 * including the one a tap triggers, is ignored.
 */
package ctrip.android.pay.fastpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class FastPayToggleButton extends ToggleButton {

    public FastPayToggleButton(Context context) {
        super(context);
    }

    public FastPayToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastPayToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True by default, so the button acts as a plain toggle until setCanCheck(false) is called.
     */
    private boolean canCheck = true;

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    @Override
    public void setChecked(boolean checked) {
        if(canCheck)
            super.setChecked(checked);
    }
}

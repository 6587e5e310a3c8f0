/*
 * Stand-in for the host app's settings row with a switch
 * (ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar): a platform Switch.
 */
package ctrip.android.basebusiness.ui.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class CtripSettingSwitchBar extends Switch {

    public CtripSettingSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchChecked(boolean checked) {
        setChecked(checked);
    }

    public void setOnCheckdChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }
}

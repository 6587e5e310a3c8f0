/*
 * Stand-in for the host app's edit field under its older package name
 * (ctrip.base.logical.component.widget.CtripEditText): the same widget as
 * ctrip.android.basebusiness.ui.text.CtripEditText, so a layout that places this one can be
 * read through either name.
 */
package ctrip.base.logical.component.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CtripEditText extends ctrip.android.basebusiness.ui.text.CtripEditText {

    public CtripEditText(Context context) {
        super(context);
    }

    public CtripEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

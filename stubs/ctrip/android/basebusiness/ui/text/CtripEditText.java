/*
 * Stand-in for the host app's edit field (ctrip.android.basebusiness.ui.text.CtripEditText):
 * a frame holding one EditText; getEditorText gives what was typed, getmEditText the field.
 */
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CtripEditText extends FrameLayout {

    private final EditText editText;

    public CtripEditText(Context context) {
        this(context, null);
    }

    public CtripEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getmEditText() {
        return editText;
    }

    public String getEditorText() {
        return editText.getText().toString();
    }
}

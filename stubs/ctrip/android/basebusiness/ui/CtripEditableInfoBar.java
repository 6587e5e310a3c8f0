/*
 * Stand-in for the host app's label/input row (ctrip.android.basebusiness.ui.CtripEditableInfoBar):
 * a label, an edit text (with the in-app keyboard option) and a clear button.
 */
package ctrip.android.basebusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.ui.text.CtripTextView;

public class CtripEditableInfoBar extends LinearLayout {

    protected boolean bIsNeedClear = true;
    protected CtripTextView mLabelText;
    protected CtripKeyboardEditText mEditText;
    protected TextView mClearButton;

    public CtripEditableInfoBar(Context context) {
        this(context, null);
    }

    public CtripEditableInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLabelText = new CtripTextView(context);
        addView(mLabelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText = new CtripKeyboardEditText(context);
        mEditText.setBackgroundResource(0);
        if (attrs != null) {
            // The host's row takes its input's hint from the layout; this stand-in reads android:hint.
            TypedArray hint = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            mEditText.setHint(hint.getText(0));
            hint.recycle();
        }
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mClearButton = new TextView(context);
        mClearButton.setText("x");
        mClearButton.setVisibility(GONE);
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanEditorText();
            }
        });
        addView(mClearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearButton(bIsNeedClear && s.length() > 0 && mEditText.hasFocus());
            }
        });
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public String getEditorText() {
        return mEditText.getText().toString();
    }

    public void setEditorText(String text) {
        mEditText.setText(text);
    }

    public void cleanEditorText() {
        mEditText.setText("");
    }

    public void showClearButton(boolean show) {
        mClearButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLabelWidth(int labelWidth) {
        mLabelText.setLayoutParams(new LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT));
    }
}

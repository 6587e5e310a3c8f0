/*
 * Regroups a card number with spaces after each edit in a PayEditableInfoBar by calling
 * IDCardUtil.formatCardNumber. It uses add mode when characters were inserted and delete mode when
 * they were removed. onTextChanged records start, before and count, and afterTextChanged uses them
 * to place the cursor after the rewrite. The watcher detaches itself around setText so the rewrite
 * does not trigger it again. equals treats every instance of this class as equal.
 */
package ctrip.android.pay.business.component;

import android.text.Editable;
import android.text.TextWatcher;

import ctrip.android.pay.business.image.IDCardUtil;

public class SpacingTextWatcher implements TextWatcher {
    /**
     * Values from the latest onTextChanged. -1 means no edit has been seen yet.
     */
    private int count = -1;
    private int before = -1;
    private int start = -1;
    private String previousText = "";
    private PayEditableInfoBar infoBar = null;

    public SpacingTextWatcher(PayEditableInfoBar bar) {
        this.infoBar = bar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.count = count;
        this.before = before;
        this.start = start;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Edits that leave the text unchanged are ignored.
        if (!previousText.equals(s.toString())) {
            if (count > 0) { //添加
                infoBar.getmEditText().removeTextChangedListener(this);
                String value = IDCardUtil.formatCardNumber(s, false);
                infoBar.getmEditText().setText(value);
                // The cursor position is worked out from the pre-format length, not from the
                // formatted value, and is kept within the text that was set (the length filter may
                // cut it), since a selection beyond it would throw.
                int textLength = infoBar.getmEditText().length();
                if (start + count == length) {
                    infoBar.getmEditText().setSelection(textLength);
                } else if (start + count < length) {
                    infoBar.getmEditText().setSelection(Math.min(start + count, textLength));
                }
                infoBar.getmEditText().addTextChangedListener(this);
            } else if (before > 0) { //删除
                infoBar.getmEditText().removeTextChangedListener(this);
                String value = IDCardUtil.formatCardNumber(s, true);
                infoBar.getmEditText().setText(value);
                if (start == length) {
                    infoBar.getmEditText().setSelection(value.length());
                } else if (start < length) {
                    infoBar.getmEditText().setSelection(start);
                }
                infoBar.getmEditText().addTextChangedListener(this);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the runtime class, not on the info bar or on any recorded
        // state.
        return obj != null && obj.getClass() == getClass();
    }
}

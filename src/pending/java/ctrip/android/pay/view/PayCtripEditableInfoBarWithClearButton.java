/*
 * An editable info bar that, when bIsNeedClear is false, keeps its clear button hidden: it hides
 * the button once and again on each focus change and text-change callback.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.basebusiness.ui.CtripEditableInfoBar;

public class PayCtripEditableInfoBarWithClearButton extends CtripEditableInfoBar {

    /**
     * Calls the parent directly instead of the two-argument constructor, so this path skips the
     * clear-button hiding.
     */
    public PayCtripEditableInfoBarWithClearButton(Context context) {
        super(context, null);
    }

    public PayCtripEditableInfoBarWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each listener hides the button again, so it stays hidden after every focus change and
        // every step of a text edit.
        if(!bIsNeedClear){

            showClearButton(false);

            getmEditText().setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    showClearButton(false);
                }
            });

            getmEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    showClearButton(false);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    showClearButton(false);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    showClearButton(false);
                }
            });
        }
    }
}

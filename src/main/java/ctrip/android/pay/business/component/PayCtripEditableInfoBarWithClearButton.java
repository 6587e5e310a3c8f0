/*
 * Keeps the inherited clear button hidden when bIsNeedClear is false. It does this by hiding the
 * button once after the base constructor runs, then again on every focus change and every
 * text-change callback, so each of these events ends with the button hidden.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.basebusiness.ui.CtripEditableInfoBar;

public class PayCtripEditableInfoBarWithClearButton extends CtripEditableInfoBar {

	/**
	 * This calls super directly instead of the two-argument constructor, so views built this way
	 * never get the hiding listeners below.
	 */
	public PayCtripEditableInfoBarWithClearButton(Context context) {
		super(context, null);
	}

    public PayCtripEditableInfoBarWithClearButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // bIsNeedClear is inherited, and it is read only after the base constructor has run.
        if(!bIsNeedClear)
        {
            showClearButton(false);
            // setOnFocusChangeListener keeps a single listener, so this replaces any focus
            // listener already set on the edit text.
            getmEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    showClearButton(false);
                }
            });

            getmEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    showClearButton(false);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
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

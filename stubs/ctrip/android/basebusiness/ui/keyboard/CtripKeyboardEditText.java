/*
 * Stand-in for the host app's edit text with an in-app keyboard
 * (ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText).
 * With the in-app keyboard on, focus shows a dialog of digit keys (the system keyboard stays hidden);
 * the done key tells the OnInputFinishListener. Subclasses may give their own dialog (initDialog)
 * by the view type set with setCtripKeyboard.
 */
package ctrip.android.basebusiness.ui.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

public class CtripKeyboardEditText extends EditText implements View.OnFocusChangeListener {

    /** Told when the user presses the done key. */
    public interface OnInputFinishListener {
        void onInputFinish();
    }

    protected int viewType;
    private boolean useCtripKeyboard;
    private View rootView;
    private Dialog keyboardDialog;
    private OnInputFinishListener onInputFinishListener;
    private ICtripKeyboardStatusListener keyboardStatusListener;

    public CtripKeyboardEditText(Context context) {
        this(context, null);
    }

    public CtripKeyboardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CtripKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnFocusChangeListener(this);
    }

    public void setCtripKeyboard(boolean use) {
        setCtripKeyboard(use, 0, rootView);
    }

    public void setCtripKeyboard(boolean use, View rootView) {
        setCtripKeyboard(use, 0, rootView);
    }

    public void setCtripKeyboard(boolean use, int viewType, View rootView) {
        this.useCtripKeyboard = use;
        this.viewType = viewType;
        this.rootView = rootView;
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.dismiss();
        }
        keyboardDialog = null;
        setShowSoftInputOnFocus(!use);
    }

    public boolean isUseCtripKeyBoard() {
        return useCtripKeyboard;
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        onInputFinishListener = listener;
    }

    public void setCtripKeyboardStatusListener(ICtripKeyboardStatusListener listener) {
        keyboardStatusListener = listener;
    }

    /** The default keyboard: digits, delete and done. */
    protected Dialog initDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridLayout keys = new GridLayout(getContext());
        keys.setColumnCount(3);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "Del", "0", "Done"};
        for (final String label : labels) {
            Button key = new Button(getContext());
            key.setText(label);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressKey(label);
                }
            });
            keys.addView(key);
        }
        dialog.setContentView(keys);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private void pressKey(String label) {
        if ("Done".equals(label)) {
            hideCtripKeyboard();
            if (onInputFinishListener != null) {
                onInputFinishListener.onInputFinish();
            }
        } else if ("Del".equals(label)) {
            int start = Math.max(getSelectionStart(), 0);
            int end = Math.max(getSelectionEnd(), 0);
            if (start != end) {
                getText().delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                getText().delete(start - 1, start);
            }
        } else {
            int start = Math.max(getSelectionStart(), 0);
            int end = Math.max(getSelectionEnd(), 0);
            getText().replace(Math.min(start, end), Math.max(start, end), label);
        }
    }

    public void showCtripKeyboard() {
        if (!useCtripKeyboard) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (keyboardDialog == null) {
            keyboardDialog = initDialog();
        }
        if (keyboardDialog != null && !keyboardDialog.isShowing()) {
            keyboardDialog.show();
            if (keyboardStatusListener != null) {
                keyboardStatusListener.onKeyboardShown(true);
            }
        }
    }

    public void hideCtripKeyboard() {
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.dismiss();
            if (keyboardStatusListener != null) {
                keyboardStatusListener.onKeyboardShown(false);
            }
        }
    }

    /** Height in pixels of the shown keyboard, 0 when none is shown. */
    public int getKeyboardHeight() {
        if (keyboardDialog == null || !keyboardDialog.isShowing() || keyboardDialog.getWindow() == null) {
            return 0;
        }
        return keyboardDialog.getWindow().getDecorView().getHeight();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showCtripKeyboard();
        } else {
            hideCtripKeyboard();
        }
    }
}

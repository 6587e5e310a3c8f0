/*
 * Animated dialog that shows a hint and one button, both texts supplied to newInstance. Pressing
 * the button hands the stored errorCode back to the FastPayActionListener through
 * onExceptionConfirm.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;

/**
 * 快捷支付异常dialog
 */

public class FastPayExceptionDialog extends AnimationBaseDialog {

    public static final String DIALOG_TAG = "FastPayExceptionDialog";

    /**
     * Error code value that callers can pass to newInstance.
     */
    public static final int SERVER_ERROR = 1;

    private FastPayHelper.FastPayActionListener listener;

    private Button confirmButton;
    private TextView hintView;

    private String hintText;
    private int errorCode;
    private String buttonText;

    /**
     * Fields are set directly rather than through arguments; listener must be non-null because the
     * button click dereferences it.
     */
    public static FastPayExceptionDialog newInstance(FastPayHelper.FastPayActionListener listener, int errorCode, String hintText,
                                                     String buttonText) {
        FastPayExceptionDialog fragment = new FastPayExceptionDialog();
        fragment.listener = listener;
        fragment.hintText = hintText;
        fragment.buttonText = buttonText;
        fragment.errorCode = errorCode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateDialog(inflater, R.layout.pay_layout_fast_pay_exception_dialog);
        // The show animation starts before the texts are bound, on the same root view.
        startShowAnimation(mInAnimationInfo, root);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        hintView = (TextView) root.findViewById(R.id.pay_fast_exception_hint);
        hintView.setText(hintText);
        confirmButton = (Button) root.findViewById(R.id.pay_fast_exception_btn);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is always null here; errorCode, for example SERVER_ERROR (1),
                // lets the listener choose how to react.
                listener.onExceptionConfirm(null, errorCode);
            }
        });
    }
}

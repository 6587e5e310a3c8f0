/*
 * Shows a message with a single button. newInstance is the only place the listener, error code,
 * message and label are set. Creating the view inflates the layout, starts the entry animation and
 * binds the text. A tap then reports the stored code to the listener.
 */
package ctrip.android.pay.fastpay.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.utils.FastPayUtil;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;

/**
 * 快速支付异常提示对话框
 */
public class FastPayExceptionDialog extends AnimationBaseDialog {

    public static final String DIALOG_TAG = "FastPayExceptionDialog";

    /**
     * Public code that callers can pass as errorCode; this class itself never checks it.
     */
    public static final int SERVER_ERROR = 1;

    private TextView hintText;
    private Button confirmButton;
    private FastPayUtil.ExceptionActionListener callback;
    private String hintMessage;
    private String buttonText;
    private int errorCode;

    public static FastPayExceptionDialog newInstance(FastPayUtil.ExceptionActionListener listener, int errorCode, String hintMessage, String buttonText) {
        FastPayExceptionDialog instance = new FastPayExceptionDialog();
        instance.callback = listener;
        instance.hintMessage = hintMessage;
        instance.buttonText = buttonText;
        instance.errorCode = errorCode;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateDialog(inflater, R.layout.pay_layout_fast_pay_exception_dialog);
        // The animation starts on the inflated view before the texts are bound; both act on the
        // same view, so the order does not matter.
        startShowAnimation(mInAnimationInfo, view);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        hintText = (TextView) view.findViewById(R.id.pay_fast_exception_hint);
        hintText.setText(hintMessage);
        confirmButton = (Button) view.findViewById(R.id.pay_fast_exception_btn);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so closing it is up to the listener. The first
                // argument is always null.
                callback.onExceptionAction(null,errorCode);
            }
        });
    }
}

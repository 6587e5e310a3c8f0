/*
 * Shows a phone number editor with OK and Cancel buttons, inflated into this layout itself. Button
 * order depends on the platform level: from API 14 OK sits on the right and Cancel on the left,
 * and before that they swap. The listener setters repeat the same check, so each listener lands on
 * the button that shows its label.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.text.CtripEditText;

public class PayUpdatePhoneNumberView extends RelativeLayout {

    private TextView rightButton;

    private TextView leftButton;

    private CtripEditText phoneNumberInput;

    public PayUpdatePhoneNumberView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setFocusable(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the returned view is this layout and the lookups search the
        // inflated children.
        View view = inflater.inflate(R.layout.pay_type_update_phoneno_dialog,
                this, true);

        phoneNumberInput = (CtripEditText) view.findViewById(R.id.phone_number_input);
        leftButton = (TextView) view.findViewById(R.id.left_btn);
        rightButton = (TextView) view.findViewById(R.id.right_btn);

        // Example: SDK_INT 21 labels the right button OK and the left one Cancel.
        if (isIcsOrLater()) {
            rightButton.setText(R.string.ok);
            leftButton.setText(R.string.cancel);
        } else {
            rightButton.setText(R.string.cancel);
            leftButton.setText(R.string.ok);
        }
    }

    /**
     * 设置 "确认" 按钮添加点击事件
     * @param listener
     */
    public void setOnOkClickListener(View.OnClickListener listener) {
        if (isIcsOrLater()) {
            rightButton.setOnClickListener(listener);
        } else {
            leftButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置 "取消"按钮添加点击事件
     * @param listener
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        if (isIcsOrLater()) {
            leftButton.setOnClickListener(listener);
        } else {
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * 获取给出的电话号码
     * @return 电话号码
     */
    public String getInputPhoneNumber() {
        // Returns an empty string when the input was not found.
        String inputPhone="";
        if(phoneNumberInput!=null){
            inputPhone=phoneNumberInput.getEditorText();
        }
        return inputPhone;
    }

    /**
     * 编辑手机号码的输入框
     * @return
     */
    public CtripEditText getmUpdateEditText() {
        // Exposes the input itself, for callers that need more than its text.
        return phoneNumberInput;
    }

    // 判断SDK版本是否为>=14，也就是Android 4.0及以上
    private boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= 14;
    }

}

/*
 * Button preset for the fingerprint prompt: its constructors apply a shared text style, a default
 * label from resources and a state-selector background. On API 23 and up the style is set through
 * the context-free setTextAppearance overload; older versions use the overload that takes a
 * Context.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import ctrip.android.pay.R;

public class PayFingerView extends Button {
    public PayFingerView(Context context) {
        super(context);
        initView();
    }

    public PayFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayFingerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= 23) {
            setTextAppearance(R.style.pay_finger_txt);
        } else {
            setTextAppearance(getContext(), R.style.pay_finger_txt);
        }
        // Runs after the style, so the label and background set here replace any text or
        // background given in XML attributes.
        setText(getResources().getString(R.string.pay_finger_password_default_content));
        setBackgroundResource(R.drawable.pay_bg_finger_view_selector);
    }
}

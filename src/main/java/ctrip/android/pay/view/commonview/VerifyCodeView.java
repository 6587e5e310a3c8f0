/*
 * A RelativeLayout that hosts one PayPhoneGetVerifyView for typing a verification code. Every
 * constructor ends in initView, which creates the inner view, styles its label, edit field and
 * clear icon, wires the send-button listener and adds the view to this layout. A listener given
 * later through setClickSendButtonListener replaces the stored one and goes straight to the send
 * button.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ctrip.android.basebusiness.ui.CtripInfoBar;
import ctrip.android.pay.business.component.PayPhoneGetVerifyView;
import ctrip.android.pay.foundation.R;
import ctrip.business.util.DeviceInfoUtil;

public class VerifyCodeView extends RelativeLayout {
    private PayPhoneGetVerifyView payView = null;
    private OnClickListener clickListener = null;

    public VerifyCodeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VerifyCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    /**
     * Assigns the listener before initView so that initView's call to setClickSendButtonListener
     * hands it to the send button; the other constructors leave it null.
     */
    public VerifyCodeView(Context context, OnClickListener onClickListener) {
        super(context);
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        this.payView = new PayPhoneGetVerifyView(getContext());
        // Uses no background (0), a minimum height from DP_50 and an 88 dp label width, with the
        // verify-code string as the label.
        applyBarStyle(this.payView, 0, R.dimen.DP_50, 88, getResources().getString(ctrip.android.pay.light.R.string.pay_verify_code));
        this.payView.initCeibPhoneVerifyCode();
        this.payView.setEditable(true);
        this.payView.getEditText().setPadding(getResources().getDimensionPixelOffset(R.dimen.DP_10), 0, 0, 0);
        this.payView.setEditHintStyle(ctrip.android.pay.fastpay.R.style.pay_16_cccccc);
        this.payView.getEditText().setEditTextStyle(ctrip.android.pay.business.R.style.pay_18_222222);
        this.payView.setDividerVisibility(8);
        this.payView.setGravity(80);
        this.payView.getCtripEditText().setClearIconStyle(DeviceInfoUtil.getPixelFromDip(40.0f), DeviceInfoUtil.getPixelFromDip(16.0f), -3355444, 80);
        this.payView.setContentViewStyle();
        this.payView.setViewType(2);
        setClickSendButtonListener(this.clickListener);
        // -2 and -1 are the platform's WRAP_CONTENT and MATCH_PARENT, so the inner view wraps its
        // width and fills this layout's height.
        addView(this.payView, new RelativeLayout.LayoutParams(-2, -1));
    }

    /**
     * A zero resource id or width skips that setting, and an empty label keeps the bar's existing
     * label. The label and value styles are always applied. labelWidthDp is converted to pixels
     * for the screen density.
     */
    private void applyBarStyle(CtripInfoBar ctripInfoBar, int backgroundResId, int minHeightResId, int labelWidthDp, CharSequence labelText) {
        if (ctripInfoBar != null) {
            if (backgroundResId != 0) {
                ctripInfoBar.setBackgroundResource(backgroundResId);
            }
            if (minHeightResId != 0) {
                ctripInfoBar.setMinimumHeight(getResources().getDimensionPixelOffset(minHeightResId));
            }
            if (labelWidthDp != 0) {
                ctripInfoBar.setLabelWidth(DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), labelWidthDp));
            }
            ctripInfoBar.setLabelStyle(ctrip.android.pay.fastpay.R.style.pay_16_666666);
            ctripInfoBar.setValueStyle(ctrip.android.pay.fastpay.R.style.pay_16_cccccc);
            if (!TextUtils.isEmpty(labelText)) {
                ctripInfoBar.setLabelText(labelText);
            }
        }
    }

    public PayPhoneGetVerifyView getPayPhoneGetVerifyView() {
        return this.payView;
    }

    public void setClickSendButtonListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        PayPhoneGetVerifyView payPhoneGetVerifyView = this.payView;
        // payView is assigned only in initView, so this guard covers a call made before that
        // point; the listener is still stored.
        if (payPhoneGetVerifyView != null) {
            payPhoneGetVerifyView.setSendButtonClickListener(this.clickListener);
        }
    }
}

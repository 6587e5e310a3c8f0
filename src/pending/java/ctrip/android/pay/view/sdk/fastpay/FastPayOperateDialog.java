/*
 * Shows the dialog that appears after a third-party quick payment fails to open, offering cancel
 * and retry. newInstance stores the manager, order bean, listener and payWay. onCreateView
 * inflates the layout, starts the show animation and calls bindViews. bindViews keeps only the
 * failure line visible, writes the failure text when payWay is a known brand, and wires both
 * buttons. Cancel hands control to the manager. Retry removes this dialog by DIALOG_TAG and then
 * passes the same bean to the listener.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.sender.order.PayOrderResult;
import ctrip.android.pay.view.fragment.BackKeyConsumer;

public class FastPayOperateDialog extends AnimationBaseDialog implements BackKeyConsumer {

    public static final String DIALOG_TAG = "FastPayOperateDialog";

    /**
     * Used only by the cancel button, which passes it the activity, the fragment manager and the
     * bean's payCancelExtra.
     */
    private FastPayManager manager;
    private PayOrderResult cacheBean;
    private String payWay;
    private FastPayTextHelper.FastPayTypeListener callback;

    private TextView titleText;
    private TextView hintText;
    private TextView failedHintText;

    private Button leftButton;
    private Button rightButton;

    /**
     * The four values are kept in plain fields, not in an arguments Bundle. bindViews and both
     * click handlers use manager, cacheBean and callback without null checks, so they must be
     * non-null before the view is built and before any tap.
     */
    public static FastPayOperateDialog newInstance(FastPayManager fastPayDialogManager, PayOrderResult cacheBean, FastPayTextHelper.FastPayTypeListener callback, String payWay) {
        FastPayOperateDialog fastPayOperateDialog = new FastPayOperateDialog();
        fastPayOperateDialog.manager = fastPayDialogManager;
        fastPayOperateDialog.callback = callback;
        fastPayOperateDialog.cacheBean = cacheBean;
        fastPayOperateDialog.payWay = payWay;
        return fastPayOperateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflateDialog(inflater, R.layout.pay_layout_fast_pay_operate_dialog);
        startShowAnimation(mInAnimationInfo, view);
        bindViews(view);
        return view;
    }

    private void bindViews(View parent) {
        titleText = (TextView) parent.findViewById(R.id.pay_fast_operate_title);
        hintText = (TextView) parent.findViewById(R.id.pay_fast_operate_hint);
        failedHintText = (TextView) parent.findViewById(R.id.pay_fast_failed_hint);
        leftButton = (Button) parent.findViewById(R.id.pay_fast_operate_left_btn);
        rightButton = (Button) parent.findViewById(R.id.pay_fast_operate_right_btn);
        // Only the failure line is shown; the title and the general hint stay hidden whatever
        // payWay is.
        titleText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        failedHintText.setVisibility(View.VISIBLE);

        // The failure text is set only for WechatQuick or AlipayQuick, matched ignoring case. Any
        // other payWay keeps the layout's own text.
        if ("WechatQuick".equalsIgnoreCase(payWay)) {
            // The text is three parts joined: the opening string, the brand name from
            // getThirdPartyName for this bean, and the failure suffix. The two branches differ
            // only in the brand constant passed in.
            failedHintText.setText(getString(R.string.pay_fast_open_third_pre_text) + FastPayTextHelper.getThirdPartyName(getContext(), cacheBean, "WechatQuick") + getString(R.string.pay_fast_open_third_failed));
        } else if ("AlipayQuick".equalsIgnoreCase(payWay)) {
            failedHintText.setText(getString(R.string.pay_fast_open_third_pre_text) + FastPayTextHelper.getThirdPartyName(getContext(), cacheBean, "AlipayQuick") + getString(R.string.pay_fast_open_third_failed));
        }

        leftButton.setText(getString(R.string.cancel));
        rightButton.setText(getString(R.string.retry));
        leftButton.setOnClickListener(new View.OnClickListener() {
            // The left button, labelled cancel, asks the manager to retry payment with
            // payCancelExtra. It leaves removing this dialog to the manager.
            @Override
            public void onClick(View view) {
                manager.retryPayment(getActivity(), getFragmentManager(), cacheBean.payCancelExtra);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            // This dialog is removed before the bean goes back to the listener, so the listener
            // never runs with this dialog still attached.
            @Override
            public void onClick(View view) {
                CtripFragmentExchangeController.removeFragment(getFragmentManager(), DIALOG_TAG);
                callback.onPayTypeSelected(cacheBean);
            }
        });
    }

    /**
     * Returns true on every call, reporting each back key event as consumed by this dialog.
     */
    @Override
    public boolean consumeKeyBackEvent() {
        return true;
    }
}

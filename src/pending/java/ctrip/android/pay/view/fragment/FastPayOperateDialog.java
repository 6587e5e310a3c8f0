/*
 * Shows the failure prompt after a third-party quick-pay opening attempt, naming the pay type when
 * the originating tag is WechatQuick or AlipayQuick. Cancel drops the saved credentials, refreshes
 * the controller and returns to the previous dialog. Retry removes this dialog and either
 * re-verifies with a saved password or fingerprint, or hands the retry to the listener with the
 * origin tag. Verification ends in a Handler message that calls onPayReady.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;
import ctrip.android.pay.sender.cachebean.PayRequestInfo;
import ctrip.android.pay.view.sdk.fastpay.FastPayDialogController;
import ctrip.android.pay.view.sdk.fastpay.FastPayHelper;
import ctrip.android.pay.view.viewmodel.FastPayPwdSaveModel;

public class FastPayOperateDialog extends AnimationBaseDialog implements IOnKeyBackEvent {
    public static final String DIALOG_TAG = "FastPayOperateDialog";

    /**
     * Tag of the flow that opened this dialog; it selects the failure text and is passed back to
     * the listener on retry.
     */
    private String fromTag;
    private FastPayDialogController dialogManager;
    private PayRequestInfo cacheBean;

    private TextView titleText;
    private TextView hintText;
    private TextView failedHintText;
    private Button leftBtn;
    private Button rightBtn;
    private FastPayHelper.FastPayActionListener callback;

    public static FastPayOperateDialog newInstance(FastPayDialogController manager,
                                                   PayRequestInfo cacheBean, FastPayHelper.FastPayActionListener callback, String tag) {
        FastPayOperateDialog fastPayOperateDialog = new FastPayOperateDialog();
        fastPayOperateDialog.dialogManager = manager;
        fastPayOperateDialog.callback = callback;
        fastPayOperateDialog.cacheBean = cacheBean;
        fastPayOperateDialog.fromTag = tag;
        return fastPayOperateDialog;
    }


    /**
     * Inflates through the animated base, starts the entry animation on the inflated view, then
     * binds the texts and buttons.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View content = inflateDialog(inflater, R.layout.pay_layout_fast_pay_operate_dialog);
        startShowAnimation(mInAnimationInfo, content);
        bindViews(content);
        return content;
    }

    private void bindViews(View content) {
        titleText = (TextView) content.findViewById(R.id.pay_fast_operate_title);
        hintText = (TextView) content.findViewById(R.id.pay_fast_operate_hint);
        failedHintText = (TextView) content.findViewById(R.id.pay_fast_failed_hint);
        leftBtn = (Button) content.findViewById(R.id.pay_fast_operate_left_btn);
        rightBtn = (Button) content.findViewById(R.id.pay_fast_operate_right_btn);

        titleText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        failedHintText.setVisibility(View.VISIBLE);

        // Tags match case-insensitively, and any other tag leaves the failure text as the layout
        // defines it.
        if ("WechatQuick".equalsIgnoreCase(fromTag)) {
            failedHintText.setText(getString(R.string.pay_fast_open_third_pre_text) +
                    FastPayHelper.getPayTypeName(getContext(), cacheBean, "WechatQuick")
                    + getString(R.string.pay_fast_open_third_failed));
        } else if ("AlipayQuick".equalsIgnoreCase(fromTag)) {
            failedHintText.setText(getString(R.string.pay_fast_open_third_pre_text) +
                    FastPayHelper.getPayTypeName(getContext(), cacheBean, "AlipayQuick")
                    + getString(R.string.pay_fast_open_third_failed));
        }
        leftBtn.setText(getString(R.string.cancel));
        rightBtn.setText(getString(R.string.retry));


        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh FastPayPwdSaveModel discards the saved password or token before the
                // controller refreshes and returns to cacheBean.previousDialog.
                cacheBean.pwdSaveModel = new FastPayPwdSaveModel();
                dialogManager.refreshState();
                dialogManager.returnToDialog(getActivity(), getFragmentManager(), cacheBean.previousDialog);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is removed first. A saved password is then copied into payPassword,
                // with a set bit 4 of verifyFlags cleared (5 becomes 1), before a message is sent;
                // a saved fingerprint sets bit 4 and hands handler to FingerInfoControl. Any other
                // verifyType does nothing further.
                CtripFragmentExchangeController.removeFragment(getFragmentManager(), DIALOG_TAG);

                if (cacheBean.pwdSaveModel != null && cacheBean.pwdSaveModel.verifyType != 0) {
                    if (cacheBean.pwdSaveModel.verifyType == 1) {//密码类型
                        cacheBean.payPassword = cacheBean.pwdSaveModel.pwd;
                        if ((cacheBean.verifyFlags & 4) == 4) {
                            cacheBean.verifyFlags = cacheBean.verifyFlags - 4;
                            FastPayHelper.clearLocalPayInfo(cacheBean);
                        }
                        handler.sendEmptyMessage(0);
                    } else if (cacheBean.pwdSaveModel.verifyType == 2) {//指纹类型
                        cacheBean.verifyFlags = (cacheBean.verifyFlags | 4);
                        FingerInfoControl.INSTANCE.setFingerPayInfo(cacheBean.fingerInfo, cacheBean.pwdSaveModel.token, handler);
                    }
                } else {
                    // With no save model or a verifyType of 0, the retry goes to the listener
                    // along with fromTag.
                    callback.onRetry(cacheBean, fromTag);
                }
            }
        });
    }

    /**
     * Bound to the Looper of the thread that creates the dialog; any message it receives calls
     * onPayReady with the shared request, and callback is not null-checked here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            callback.onPayReady(cacheBean);
        }
    };

    /**
     * 弹出框不允许返回键控制事件
     */
    @Override
    public boolean consumeKeyBackEvent() {
        return true;
    }
}

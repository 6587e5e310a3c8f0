/*
 * Shows a failure prompt with cancel and retry buttons after opening WeChat or Alipay quick
 * payment fails. The factory stores the controller, the card action callback, the shared
 * FastPayInfo and the pay type, and both button handlers read and change that FastPayInfo. Cancel
 * clears the saved verification and returns to the pay page through the controller. Retry removes
 * the dialog. It then either retries the third-party payment or replays the saved password or
 * fingerprint token, and the handler passes the result on to callback.onVerified.
 */
package ctrip.android.pay.fastpay.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.business.verify.fingeridentify.FingerInfoControl;
import ctrip.android.pay.business.viewmodel.FastPayPwdSaveModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.sdk.model.FastPayInfo;
import ctrip.android.pay.fastpay.utils.CardTextUtil;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;

/**
 * 第三方操作错误提示弹框
 */

public class FastPayOperateDialog extends AnimationBaseDialog
        implements IOnKeyBackEvent {

    private FastPayDialogController listener;
    public static final String DIALOG_TAG = "FastPayOperateDialog";
    private CardTextUtil.CardActionListener callback;
    private TextView hintView, titleView, failedHintView;
    private Button leftButton, rightButton;
    private FastPayInfo fastPayInfo;
    private String payType;

    /**
     * Create the dialog only through this factory: the fields it sets are not stored in the
     * fragment's arguments.
     */
    public static FastPayOperateDialog newInstance(FastPayDialogController l,
                                                   FastPayInfo info,
                                                   CardTextUtil.CardActionListener callback,
                                                   String payType) {
        FastPayOperateDialog dialog = new FastPayOperateDialog();
        dialog.listener = l;
        dialog.callback = callback;
        dialog.fastPayInfo = info;
        dialog.payType = payType;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflateDialog(inflater, R.layout.pay_layout_fast_pay_operate_dialog);
        startShowAnimation(mInAnimationInfo, v);

        initViews(v);
        return v;
    }

    private void initViews(View v){
        titleView = (TextView) v.findViewById(R.id.pay_fast_operate_title);
        hintView = (TextView) v.findViewById(R.id.pay_fast_operate_hint);
        failedHintView = (TextView) v.findViewById(R.id.pay_fast_failed_hint);
        leftButton = (Button) v.findViewById(R.id.pay_fast_operate_left_btn);
        rightButton = (Button) v.findViewById(R.id.pay_fast_operate_right_btn);

        titleView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        failedHintView.setVisibility(View.VISIBLE);

        // Only these two pay types, matched ignoring case, get a failure message; any other value
        // leaves the layout's default text.
        if("WechatQuick".equalsIgnoreCase(payType)){
            failedHintView.setText(getString(R.string.pay_fast_open_third_pre_text) +
                    CardTextUtil.getThirdPayName(getContext(), fastPayInfo, "WechatQuick") + getString(R.string.pay_fast_open_third_failed));
        }else if("AlipayQuick".equalsIgnoreCase(payType)){
            failedHintView.setText(getString(R.string.pay_fast_open_third_pre_text) +
                    CardTextUtil.getThirdPayName(getContext(), fastPayInfo, "AlipayQuick") + getString(R.string.pay_fast_open_third_failed));
        }


        leftButton.setText(getString(R.string.cancel));
        rightButton.setText(getString(R.string.retry));

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the saved verification with an empty model so it is not reused after
                // cancelling.
                fastPayInfo.pwdSaveModel = new FastPayPwdSaveModel();
                listener.cancelOperation();
                listener.backToPayPage(getActivity(), getFragmentManager(), fastPayInfo.selectedPayInfo);
            }
        });


        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is removed before any branch runs, so it is gone even when verifyType
                // matches none of the cases below.
                CtripFragmentExchangeController.removeFragment(getFragmentManager(), DIALOG_TAG);
                // With no saved verification, or with verifyType 0, the third-party payment is
                // retried directly.
                if(fastPayInfo.pwdSaveModel == null || fastPayInfo.pwdSaveModel.verifyType == 0){
                    callback.retryThirdPay(fastPayInfo, payType);
                    return;
                }

                if(fastPayInfo.pwdSaveModel.verifyType == 1){
                    fastPayInfo.password = fastPayInfo.pwdSaveModel.pwd;
                    // drop the fingerprint flag when verifying by password
                    if((fastPayInfo.verifyTypeFlags & 4) == 4){
                        // Subtracting 4 only after the bit test clears just that bit; for example,
                        // flags 6 become 2.
                        fastPayInfo.verifyTypeFlags -= 4;
                        CardTextUtil.refreshVerifyType(fastPayInfo);
                    }
                    // Password verification needs no further step, so the handler is signalled at
                    // once.
                    handler.sendEmptyMessage(0);
                }else if(fastPayInfo.pwdSaveModel.verifyType == 2){
                    // The fingerprint path sets bit 4 and passes the saved token and this handler
                    // along, so a message sent to the handler can finish the flow.
                    fastPayInfo.verifyTypeFlags |= 4;
                    FingerInfoControl.INSTANCE.setFingerPayInfo(fastPayInfo.fingerInfo, fastPayInfo.pwdSaveModel.token, handler);
                }
            }
        });
    }

    /**
     * Built without a looper argument, so it runs on the thread that constructs the dialog; any
     * message, whatever its content, leads to callback.onVerified.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            callback.onVerified(fastPayInfo);
        }
    };

    @Override
    public boolean consumeKeyBackEvent() {
        // Returns true for every back press, so the dialog keeps the back key for itself.
        return true;
    }
}

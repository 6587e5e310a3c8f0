/*
 * Runs an SMS verification step inside a blocking payment process. The setters must supply
 * submitInfo, subType and the block process before the view is created, because initViews reads
 * submitInfo.showPhoneNumber and logPageShow reads subType.risk_PayType straight away. The send
 * button requests a code through PhoneVerifyCodeSender. When both SMS permissions are granted and
 * a verify-code rule exists, it also registers a receiver that fills the code field automatically.
 * The finish button sends the entered code as a verify request: success marks subType as passed
 * and continues the block process, while failure marks it as not passed and logs an error.
 */
package ctrip.android.pay.view;

import android.Manifest;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.foundation.util.PayCommonUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.sender.model.RiskSubmitRequestInfo;
import ctrip.android.pay.sender.model.RiskSubtypeInfo;
import ctrip.android.pay.sender.request.PhoneVerifyCodeSender;
import ctrip.android.pay.sender.request.SenderFactory;
import ctrip.android.pay.view.process.BlockProcessManager;
import ctrip.android.pay.view.process.BlockProcessNavigator;
import ctrip.android.pay.view.sms.CtripVerifySMSBroadcastReceiver;
import ctrip.android.pay.view.sms.SmsCodeCallback;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.CtripServiceFragment;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 风控继续支付信息界面（验证码短信方式）
 */
public class RiskControlFragment extends CtripServiceFragment implements IOnKeyBackEvent {
    /**
     * Filled either by the user or by the SMS receiver, and read again in the success callback to
     * store the code on subType.
     */
    private PayCtripEditableInfoBarWithClearButton verifyCodeBar;
    private PayPhoneGetVerifyView phoneView;
    /**
     * May stay null; the verify success callback checks it, but consumeKeyBackEvent does not.
     */
    private BlockProcessManager blockProcess;
    private RiskSubtypeInfo subType;
    private RiskSubmitRequestInfo submitInfo;
    /**
     * Set only when auto-read is possible, and reset to null after a successful unregister so
     * onDetach does not unregister it twice.
     */
    private CtripVerifySMSBroadcastReceiver smsReceiver;
    private int fromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExtraData = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the XML root are not applied during
        // inflation.
        View view = inflater.inflate(
                R.layout.pay_risk_ctrl_layout, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // One 88dp width, converted to pixels, is shared by the phone row and the code field so
        // their labels line up.
        int labelWidth = DeviceInfoUtil.getPixelFromDip(88.0F);
        TextView title = view.findViewById(R.id.pay_risk_ctrl_title_view);
        title.setText(getString(R.string.pay_riskctrl_title));
        FrameLayout leftView = view.findViewById(R.id.pay_risk_ctrl_btn_left);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CtripInputMethodManager.hideSoftInput(RiskControlFragment.this);
                goBack();
            }
        });
        // Must run after the setters, since logSmsEvent switches on subType.risk_PayType.
        logPageShow();
        phoneView = view.findViewById(R.id.vPhoneGetVerify);
        // The phone row is display-only and shows the number supplied in submitInfo.
        phoneView.setEditable(false);
        phoneView.setClickable(false);
        phoneView.setHasArrow(false);
        phoneView.setLabelWidth(labelWidth);
        phoneView.setValueGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        phoneView.setPhoneNo(submitInfo.showPhoneNumber);
        phoneView.setSendButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //验证码
                if (!NetworkStateUtil.checkNetworkState()) {
                    // Without a network connection only a toast is shown, with no progress
                    // indicator and no request.
                    CommonUtil.showToast(getString(R.string.pay_no_network));
                } else {
                    logSmsEvent("_getsms");

                    // The progress circle is shown before sending; SendSmsCallback hides it and
                    // resets the button on failure.
                    phoneView.setSelected(false);
                    phoneView.showProgressCircle();
                    // Auto-fill needs RECEIVE_SMS, READ_SMS and a non-null verify-code rule;
                    // without them the user types the code, and requestSmsCode runs in both cases.
                    if (PayCommonUtilKt.hasPermission(getActivity(), Manifest.permission.RECEIVE_SMS) &&
                            PayCommonUtilKt.hasPermission(getActivity(), Manifest.permission.READ_SMS)&&submitInfo.riskControlVerifyCodeRule!=null) {
                        smsReceiver = new CtripVerifySMSBroadcastReceiver(submitInfo.riskControlVerifyCodeRule, new SmsCodeCallback() {
                            @Override
                            public void onCodeReceived(String code) {
                                // Empty codes are ignored, so the receiver stays registered until
                                // a non-empty code arrives; it is then unregistered and cleared.
                                if (!TextUtils.isEmpty(code)) {
                                    PayUbtLogUtilKt.payLogCode("c_pay_payway_smsread_success", submitInfo.orderID + "", submitInfo.requestID, submitInfo.buzTypeEnum + "");
                                    verifyCodeBar.setEditorText(code);
                                    if (smsReceiver != null) {
                                        getActivity().unregisterReceiver(smsReceiver);
                                        smsReceiver = null;
                                    }
                                }
                            }
                        });
                        // The receiver listens for the system SMS-received broadcast, registered
                        // on the host activity rather than on the fragment.
                        IntentFilter smsFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
                        getActivity().registerReceiver(smsReceiver, smsFilter);
                    }
                    requestSmsCode();
                }
            }
        });
        verifyCodeBar = (PayCtripEditableInfoBarWithClearButton) view
                .findViewById(R.id.ceibPhoneVerifyCode);
        verifyCodeBar.setLabelWidth(labelWidth);
        TextView verifyBtn = (TextView) view.findViewById(R.id.pay_finish);
        verifyBtn.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId());
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before validation, so empty submissions are counted too.
                logSmsEvent("_submit");
                submitVerifyCode();
            }
        });
    }

    private void logPageShow() {
        logSmsEvent("");
    }

    /**
     * @param ext 空为页面log，非空为按钮log
     */
    private void logSmsEvent(String ext){
        // The key is a pay-type prefix plus ext. For example, Credit with "_getsms" gives
        // "pay_sms_verification_creditcard_getsms", and Wallet, Integral and Traval share the
        // lipin prefix. An unmatched type leaves str null, which is still passed on. An empty ext
        // logs a page view and anything else logs a code event.
        String str = null;
        switch (subType.risk_PayType){
            case Credit:
                str = "pay_sms_verification_creditcard" + ext;
                break;
            case Wallet:
            case Integral:
            case Traval:
                str = "pay_sms_verification_lipin" + ext;
                break;
            case Cash:
                str = "pay_sms_verification_cash" + ext;
                break;
            case Third:
                str = "pay_sms_verification_third" + ext;
                break;
            case Guarantee:
                str = "pay_sms_verification_guarantee" + ext;
                break;
            case OtherFncExPayway:
                str = "pay_sms_verification_loanpay" + ext;
                break;
            default:
                break;
    }
       if(StringUtil.isEmpty(ext)){
           PayUbtLogUtilKt.payLogPage(str, submitInfo.orderID + "",
                   submitInfo.requestID,
                   submitInfo.buzTypeEnum + "");
       }else {
           PayUbtLogUtilKt.payLogCode(str, submitInfo.orderID + "",
                   submitInfo.requestID,
                   submitInfo.buzTypeEnum + "");
       }
    }

    private void submitVerifyCode() {
        // An empty message means the input passed; otherwise the message is toasted and nothing is
        // sent.
        String errMsg = validateInput();
        if (!StringUtil.emptyOrNull(errMsg)) {
            CommonUtil.showToast(errMsg);
            return;
        }
        sendVerifyRequest(verifyCodeBar.getEditorText());
    }

    @Override
    public void goBack() {
        // A synthetic back-key-down event goes to the activity's onKeyDown, so the header's back
        // button behaves like the hardware key; the host must be a CtripBaseActivity.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ((CtripBaseActivity) getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
    }

    private String validateInput() {
        if (StringUtil.emptyOrNull(verifyCodeBar.getEditorText())) {
            return getString(R.string.empty_verify_code);
        }

        return "";
    }

    private void sendVerifyRequest(String code) {
        // The value 8 passed here is also passed in requestSmsCode.
        SenderResultModel crnSenderResult = SenderFactory.getInstance().buildVerifyCodeRequest(code, submitInfo, 8);
        cancelOtherSession("RISK_CONTROL_SESSIONSESSION_VERIFY_INPUT_CODE",
                crnSenderResult.getToken());

        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(
                crnSenderResult);
        builder.setbIsCancleable(false)
                .setbIsShowErrorInfo(true)
                .setJumpFirst(false)
                .setbShowCover(true)
                .setProcessText(
                        CtripBaseApplication.getInstance().getResources()
                                .getString(R.string.verifing));
        CtripBussinessExchangeModel bussinessModel = builder.create();
        bussinessModel.addServerInterface(verifyCodeCallback);
        // The verify response is delivered to verifyCodeCallback, which was registered just above.
        CtripServerManager.getTargetNow(bussinessModel, this,
                (CtripBaseActivity) getActivity());

    }

    private CtripServerInterfaceNormal verifyCodeCallback = new CtripServerInterfaceNormal() {
        @Override
        public void bussinessSuccess(String service, ResponseModel result,
                boolean currentCache) {
            // The passed flag and the entered code are stored on the shared subType before the
            // block process continues with it.
            subType.riskCtrlPassed = true;
            subType.verifyCodeFromInput = verifyCodeBar.getEditorText();
            if (null != blockProcess) {
                BlockProcessNavigator.continueProcess(RiskControlFragment.this, blockProcess, subType);
            }
        }

        @Override
        public void bussinessFail(String service, ResponseModel result,
                boolean currentCache) {
            // The stored code is cleared so a rejected code is not carried forward, and the
            // server's error text is shown only when a response exists.
            subType.riskCtrlPassed = false;
            subType.verifyCodeFromInput = "";
            logSmsEvent("_error");
            if(result != null)
            CommonUtil.showToast(result.getErrorInfo());
        }
    };

    private void requestSmsCode() {
        // The same model instance is filled by the sender and then read by SendSmsCallback, which
        // is why it is passed to both.
        final PhoneVerifyCodeResultModel result = new PhoneVerifyCodeResultModel();
        PhoneVerifyCodeSender.create(getContext(), result).setRequestInfo(submitInfo, 8)
                .send(new SendSmsCallback(result));
    }


    /**
     * Like the other setters here, this must be called before the fragment shows its view.
     */
    public void setmExcuteBlockProcess(BlockProcessManager blockProcess) {
        this.blockProcess = blockProcess;
    }

    public void setSubType(RiskSubtypeInfo subType){
        this.subType = subType;
    }

    public void setRiskSubmitRequestInfo(RiskSubmitRequestInfo requestInfo){
        this.submitInfo = requestInfo;
    }

    public void setFromPage(int fromPage){
        this.fromPage = fromPage;
    }


    class SendSmsCallback extends CtripServerInterfaceNormal {
        private PhoneVerifyCodeResultModel resultModel;

        public SendSmsCallback(@NotNull PhoneVerifyCodeResultModel resultModel){
            this.resultModel = resultModel;
        }
        @Override
        public void bussinessSuccess(String s, ResponseModel responseModel, boolean b) {
            // The countdown starts even when the business result is non-zero. A result of 0 means
            // no toast. A result of 4 toasts and clears the entered code while the countdown keeps
            // running. Any other non-zero result toasts and resets the send button at once.
            phoneView.startVerifyCodeTimer();
            subType.referenceID = resultModel.referenceID;
            if (resultModel.result != 0) {
                CommonUtil.showToast(resultModel.reulstMessage);
                if (resultModel.result == 4) {
                    verifyCodeBar.cleanEditorText();
                } else {
                    phoneView.resetVerifyBtnImmediately();
                }
            }
        }

        @Override
        public void bussinessFail(String s, ResponseModel responseModel, boolean b) {
            // On a transport failure the button is usable again right away, and any referenceID
            // already in the model is still copied to subType.
            phoneView.hideProgressCricle();
            phoneView.resetVerifyBtnImmediately();
            subType.referenceID = resultModel.referenceID;
        }
    }

    @Override
    public void onDetach() {
        // Unregistering a receiver that is no longer registered throws IllegalArgumentException.
        // That case is recognised by its message and swallowed so detach completes; any other
        // IllegalArgumentException is rethrown.
        if (smsReceiver != null) {
            try {
                getActivity().unregisterReceiver(smsReceiver);
                smsReceiver = null;
            } catch (IllegalArgumentException e) {
                if (!e.getMessage().contains("Receiver not registered")) {
                    throw e;
                }
            }
        }
        super.onDetach();
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // blockProcess is dereferenced without a check, so it must be set before a back key
        // reaches this fragment.
        blockProcess.onKeyBack();
        return false;
    }
}

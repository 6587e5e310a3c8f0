/*
 * Shows the SMS verification step of payment risk control: the user requests a code sent to the
 * shown phone, enters it and submits it for a server check. The host must call setSubType,
 * setRiskSubmitRequestInfo, setmExcuteBlockProcess and setFromPage before the view is created,
 * since building the views and logging read that state. Sending goes through
 * SmsCodeRequestBuilder, and SendVerifyCodeCallback drives the send button. A passed check is
 * written into the shared RiskSubtypeInfo and handed back through
 * RiskSubtypeInfoFactory.dismissAndNotify, while a back press reports onFinished.
 */
package ctrip.android.pay.business.risk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.component.PayCtripEditableInfoBarWithClearButton;
import ctrip.android.pay.business.component.PayPhoneGetVerifyView;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeResponse;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.base.component.CtripServiceFragment;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RiskControlFragment extends CtripServiceFragment implements IOnKeyBackEvent {

    /**
     * Supplies the shown phone, order and request IDs, business type and pay token, and must be
     * set before onCreateView.
     */
    private RiskSubmitRequestInfo submitRequestInfo;
    /**
     * Shared with the caller: this fragment writes the pass flag, the entered code and the
     * referenceID into it, and its pay type picks the log page.
     */
    private RiskSubtypeInfo subtypeInfo;
    /**
     * Receives the result on success and onFinished on a back press. consumeKeyBackEvent calls it
     * directly, so it must be set before back can be pressed.
     */
    private RiskSubtypeCallback blockProcessCallback;
    private PayPhoneGetVerifyView phoneVerifyView;
    private PayCtripEditableInfoBarWithClearButton verifyCodeBar;
    /**
     * Defaults to 0; only the value 5 routes verification to the older endpoint.
     */
    private int fromPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExtraData = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pay_risk_ctrl_layout, null);

        initViews(root);

        return root;
    }

    private void initViews(View root) {
        CtripTitleView titleView = root.findViewById(R.id.ctv_pay_risk_ctrl_title_bar);
        titleView.setLeftButtonIconfontColor(PayResourcesUtilKt.getColor(R.color.pay_color_333333));

        // 88dp converted to pixels and used for both rows, so their labels line up.
        int labelWidth = DeviceInfoUtil.getPixelFromDip(88);

        // Logged once per view creation with an empty subtype, which trackVerifyEvent treats as a
        // page view.
        trackPageView();

        phoneVerifyView = root.findViewById(R.id.vPhoneGetVerify);
        phoneVerifyView.setEditable(false);
        phoneVerifyView.setClickable(false);
        phoneVerifyView.setHasArrow(false);
        phoneVerifyView.setLabelWidth(labelWidth);
        phoneVerifyView.setValueGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        phoneVerifyView.setPhoneNo(submitRequestInfo.showPhoneNumber);
        phoneVerifyView.setSendButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps stop here, before tracking or the spinner, so the button stays
                // usable.
                if (!NetworkStateUtil.checkNetworkState()) {
                    CommonUtil.showToast(getString(R.string.pay_no_network));
                    return;
                }

                trackVerifyEvent("_getsms");
                // Deselects the send button and shows a spinner; SendVerifyCodeCallback later
                // starts the countdown or resets the button.
                phoneVerifyView.setSelected(false);
                phoneVerifyView.showProgressCircle();

                requestVerifyCode();
            }
        });
        phoneVerifyView.setRiskControl(true);

        verifyCodeBar = (PayCtripEditableInfoBarWithClearButton) root.findViewById(R.id.ceibPhoneVerifyCode);
        verifyCodeBar.setLabelWidth(labelWidth);

        TextView doVerifyButton = (TextView) root.findViewById(R.id.pay_finish);
        doVerifyButton.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId());
        doVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked on every tap, even when the field is empty and submitVerifyCode stops
                // with a toast.
                trackVerifyEvent("_submit");
                submitVerifyCode();
            }
        });
    }

    private void trackPageView() {
        trackVerifyEvent("");
    }

    /**
     * Maps the pay type to a log page name and appends the subtype, so Credit with _getsms gives
     * pay_sms_verification_creditcard_getsms. An empty subtype is logged as a page view and any
     * other as an action. Wallet and Traval share the lipin page.
     */
    private void trackVerifyEvent(String subtype) {
        String page = null;
        switch (subtypeInfo.risk_PayType) {
            case Wallet:
            case Traval:
                page = "pay_sms_verification_lipin";
                break;
            case Credit:
                page = "pay_sms_verification_creditcard";
                break;
            case Cash:
                page = "pay_sms_verification_cash";
                break;
            case Third:
                page = "pay_sms_verification_third";
                break;
            case Guarantee:
                page = "pay_sms_verification_guarantee";
                break;
            case OtherFncExPayway:
                page = "pay_sms_verification_loanpay";
                break;

            // Other pay types leave page null, and null is what gets logged.
            default:
                break;
        }

        // Keeps page null rather than turning it into the text null plus the suffix.
        if (page != null) {
            page += subtype;
        }

        if (StringUtil.isEmpty(subtype)) {
            PayUbtLogUtilKt.payLogPage(page,
                    submitRequestInfo.orderID +"",
                    submitRequestInfo.requestID,
                    submitRequestInfo.buzTypeEnum +"");
        } else {
            PayUbtLogUtilKt.payLogAction(page,
                    submitRequestInfo.orderID +"",
                    submitRequestInfo.requestID,
                    submitRequestInfo.buzTypeEnum +"");
        }
    }

    private void submitVerifyCode() {
        String errorMsg = checkVerifyCodeInput();
        // checkVerifyCodeInput signals success with an empty string, so any text here is an error
        // to show.
        if (!StringUtil.emptyOrNull(errorMsg)) {
            CommonUtil.showToast(errorMsg);
            return;
        }

        String verifyCode = verifyCodeBar.getEditorText();
        verifyRiskCode(verifyCode);
    }

    @Override
    public void goBack() {
        // Simulates a back key press on the host, which must be a CtripBaseActivity or the cast
        // fails.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ((CtripBaseActivity)getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }

    private String checkVerifyCodeInput() {
        String inputValue = verifyCodeBar.getEditorText();
        return StringUtil.emptyOrNull(inputValue) ? getString(R.string.empty_verify_code) : "";
    }

    //验证验证码
    private void verifyRiskCode(String verifyCode) {
        // Success marks the subtype as passed and stores the text in the code field at response
        // time. If a block callback is set, it dismisses this fragment and notifies the callback;
        // without one, the fragment stays.
        PaySOTPCallback sotpCallback = new PaySOTPCallback() {
            @Override
            public void onSucceed(@NotNull CtripBusinessBean response) {
                CheckVerificationCodeResponse model = (CheckVerificationCodeResponse)response;
                handleVerifyResult(model);
            }

            public void handleVerifyResult(@NotNull CheckVerificationCodeResponse model) {
                subtypeInfo.riskCtrlPassed = true;
                subtypeInfo.verifyCodeFromInput = verifyCodeBar.getEditorText();
                if (blockProcessCallback != null) {
                    RiskSubtypeInfoFactory.dismissAndNotify(
                            RiskControlFragment.this,
                            blockProcessCallback,
                            subtypeInfo);
                }
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                // Failure clears the pass flag and the stored code, so no earlier success
                // survives. It logs _error and shows the server message when one is given.
                subtypeInfo.riskCtrlPassed = false;
                subtypeInfo.verifyCodeFromInput = "";

                trackVerifyEvent("_error");

                if (error != null) {
                    CommonUtil.showToast(error.errorInfo);
                }
            }
        };

        // 来源页为5时走旧的验证接口
        if (fromPage != 5) {
            PayBusinessSOTPClient.INSTANCE.verifyRiskCtrlCodeV2(verifyCode, submitRequestInfo, 8, sotpCallback, null, getFragmentManager());
        } else {
            PayBusinessSOTPClient.INSTANCE.verifyRiskCtrlCode(verifyCode, submitRequestInfo, 8, sotpCallback, null, getFragmentManager());
        }
    }

    private void requestVerifyCode() {
        // A fresh result model is shared by the builder and the callback. The callback reads
        // result, message and referenceID from this model, not from the response object.
        PhoneVerifyCodeResultModel model = new PhoneVerifyCodeResultModel();
        SmsCodeRequestBuilder.create(model, true)
                .prepareRiskRequest(submitRequestInfo, 8, submitRequestInfo.payToken)
                .requestSmsCode(new SendVerifyCodeCallback(model));
    }

    class SendVerifyCodeCallback implements PaySOTPCallback {
        private PhoneVerifyCodeResultModel resultModel;

        public SendVerifyCodeCallback(@NotNull PhoneVerifyCodeResultModel resultModel){
            this.resultModel = resultModel;
        }

        @Override
        public void onSucceed(@NotNull CtripBusinessBean response) {
            SendVerificationCodeResponse sendVerificationCodeResult = (SendVerificationCodeResponse)response;
            handleSendResult(sendVerificationCodeResult);
        }

        public void handleSendResult(@NotNull SendVerificationCodeResponse sendVerificationCodeResult) {
            // The countdown starts before the result is checked. A nonzero result shows the
            // message: result 4 only clears the code field and keeps the countdown, and any other
            // nonzero value resets the send button at once.
            phoneVerifyView.startVerifyCodeTimer(false, true);

            // Copied on success and failure alike, even when the result is nonzero.
            subtypeInfo.referenceID = resultModel.referenceID;

            if (resultModel.result != 0) {
                CommonUtil.showToast(resultModel.reulstMessage);

                if (resultModel.result == 4) {
                    verifyCodeBar.cleanEditorText();
                } else {
                    phoneVerifyView.resetVerifyBtnImmediately();
                }
            }
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            // A transport failure hides the spinner and re-enables sending without a toast.
            phoneVerifyView.hideProgressCricle();
            phoneVerifyView.resetVerifyBtnImmediately();

            subtypeInfo.referenceID = resultModel.referenceID;
        }
    }

    /**
     * These setters hold the state the fragment needs, so call them before it is shown.
     */
    public void setmExcuteBlockProcess(RiskSubtypeCallback block) {
        this.blockProcessCallback = block;
    }

    public void setSubType(RiskSubtypeInfo subtype) {
        this.subtypeInfo = subtype;
    }

    public void setRiskSubmitRequestInfo(RiskSubmitRequestInfo riskSubmitRequestInfo) {
        this.submitRequestInfo = riskSubmitRequestInfo;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }



    @Override
    public boolean consumeKeyBackEvent() {
        // Hides the keyboard and tells the block callback the step has ended.
        CtripInputMethodManager.hideSoftInput(this);
        blockProcessCallback.onFinished();
        return false;
    }

}

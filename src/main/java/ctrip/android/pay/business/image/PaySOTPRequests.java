/*
 * Thin static entry points that hand payment requests to the shared SOTP clients: a risk SMS
 * verification code for a bank card, account information, and agreement information for an
 * electronic voucher. Each method either forwards its arguments to SmsCodeRequestBuilder or
 * PayBusinessSOTPClient.INSTANCE, or returns without sending anything when required inputs are
 * missing. When nothing is sent, the caller's callback is never invoked. The agreement query wraps
 * the caller's callback so that only a response with resultCode 0 counts as success.
 */
package ctrip.android.pay.business.image;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.common.model.PayAccountInfoModel;
import ctrip.android.pay.business.risk.SmsCodeRequestBuilder;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.PayOrderCommModel;
import ctrip.android.pay.business.viewmodel.PayOrderModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoResponse;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.viewmodel.PayServerResult;
import ctrip.base.component.CtripServiceFragment;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PaySOTPRequests {
    /**
     * Builds the SMS request from verifyCodeParams and fills it with the order, the card page, the
     * card information and the order's payToken, then sends it with sotpCallback. payOrderModel
     * must be non-null because its payToken is read here.
     */
    public static void sendRiskVerifyCode(PaySOTPCallback<SendVerificationCodeResponse> sotpCallback, PayOrderModel payOrderModel, BankCardPageModel bankCardModel, BindCardInformationModel bankCardInfoModel, PhoneVerifyCodeResultModel verifyCodeParams) {
        SmsCodeRequestBuilder.create(verifyCodeParams, true).prepareBankCardRequest(payOrderModel, bankCardModel, bankCardInfoModel, payOrderModel.payToken).requestSmsCode(sotpCallback);
    }

    /**
     * Same as the seven-argument overload with needAlert set to true.
     */
    public static void getAccountInfo(CtripBaseActivity activity, PaySOTPCallback paySOTPCallback, LogTraceViewModel logTraceViewModel, CtripPaymentDeviceInfosModel ctripPaymentDeviceInfosModel, PayAccountInfoModel accountInfoModel, PayOrderCommModel orderModel) {
        getAccountInfo(activity, paySOTPCallback, logTraceViewModel, ctripPaymentDeviceInfosModel, accountInfoModel, true, orderModel);
    }

    public static void getAccountInfo(CtripBaseActivity activity, PaySOTPCallback paySOTPCallback, LogTraceViewModel logTraceViewModel, CtripPaymentDeviceInfosModel ctripPaymentDeviceInfosModel, PayAccountInfoModel accountInfoModel, boolean needAlert, PayOrderCommModel orderModel) {
        // If any of these four is null, the request is dropped and paySOTPCallback hears nothing.
        // accountInfoModel and orderModel are not checked and may reach the client as null.
        if (activity == null || paySOTPCallback == null || logTraceViewModel == null || ctripPaymentDeviceInfosModel == null) {
            return;
        }
        PayBusinessSOTPClient.INSTANCE.sendGetAccountInfo(logTraceViewModel, ctripPaymentDeviceInfosModel, accountInfoModel, needAlert, paySOTPCallback, null, orderModel);
    }

    /**
     * Sends nothing, and never calls callback, when mFragment is null or electVoucherId is null or
     * empty.
     */
    public static void queryAgreementInfo(CtripServiceFragment mFragment, int bizType, long orderId, int financePayType, String electVoucherId, boolean needDialog, PayServerResult mServerResult, final PaySOTPCallback<QueryAgreementInfoResponse> callback, final String agreementNo) {
        if (mFragment == null) {
            return;
        }
        boolean hasElectVoucherId = true;

        if (TextUtils.isEmpty(electVoucherId)) {
            hasElectVoucherId = false;
        }
        if (!hasElectVoucherId) {
            return;
        }
        String loadingText = "";
        FragmentManager manager = null;
        // With needDialog false the manager stays null, and the client receives null in place of a
        // fragment manager.
        if (needDialog) {
            loadingText = PayResourcesUtilKt.getString(R.string.pay_loading_default_text) + PayResourcesUtilKt.getString(R.string.pay_foundation_suspension_points);
            manager = mFragment.getFragmentManager();
        }
        // The anonymous callback adapts the raw SOTP result for the typed caller callback.
        PayBusinessSOTPClient.INSTANCE.queryAgreementInfo(bizType, orderId, financePayType, electVoucherId, agreementNo, mServerResult, manager, new PaySOTPCallback() {
            @Override
            public void onSucceed(@NotNull CtripBusinessBean bean) {
                // The bean is cast on the assumption that this request's reply is a
                // QueryAgreementInfoResponse.
                handleResponse((QueryAgreementInfoResponse) bean);
            }

            public void handleResponse(@NotNull QueryAgreementInfoResponse response) {
                // A reply that arrives but carries a nonzero resultCode is reported to the caller
                // as a failure, in the same way as a transport error.
                if (response.resultCode == 0) {
                    callback.onSucceed(response);
                } else {
                    callback.onFailed(null);
                }
            }
            // The SOTP error is not passed on, so the caller always receives null and cannot tell
            // error kinds apart.
            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                callback.onFailed(null);
            }
        });
    }
}

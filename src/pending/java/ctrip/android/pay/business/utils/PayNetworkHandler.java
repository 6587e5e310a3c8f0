/*
 * Wraps two payment network calls in static helpers that keep no state between calls. The
 * verification-code helper builds a request from the phone, order and card models and sends it
 * with the caller's callback. The agreement-info helper checks its inputs, optionally prepares a
 * loading view, and queries through the business SOTP client. It then narrows the reply so the
 * caller sees only a success carrying the response, or a failure with a null error.
 */
package ctrip.android.pay.business.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.risk.GetVerificationCodeRequest;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.PayOrderModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoResponse;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.android.pay.foundation.viewmodel.PayServerResult;
import ctrip.business.comm.SOTPClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PayNetworkHandler {

    /**
     * payOrderModel must not be null, since its payToken is read here.
     */
    public static void sendGetVerifyCodeService(PaySOTPCallback<SendVerificationCodeResponse> baseServerInterface, PayOrderModel payOrderModel, BankCardPageModel cardPageModel, BindCardInformationModel bindCardInfo, PhoneVerifyCodeResultModel infoModel) {
        // The request is built and sent in one chain, so the caller's callback receives the server
        // reply as is, without the result-code filtering applied in sendQueryAgreementInfo.
        GetVerificationCodeRequest.create(infoModel, true).request(payOrderModel, cardPageModel, bindCardInfo, payOrderModel.payToken).send(baseServerInterface);
    }

    /**
     * Query arguments are forwarded unchanged to the SOTP client, and the caller's callback is
     * wrapped rather than passed through.
     */
    public static void sendQueryAgreementInfo(
            FragmentManager fragmentManager,
            int busType,
            long orderId,
            int serverCallCode,
            String requestId,
            boolean isShowLoading,
            PayServerResult payServerResultInfo,
            PaySOTPCallback<QueryAgreementInfoResponse> baseServerInterface,
            String businessUrlKey) {
        // Nothing is sent and no callback runs without a fragment manager or request id.
        if(fragmentManager == null || TextUtils.isEmpty(requestId)) return;

        String loadingText = "";
        FragmentManager currentFragmentManager = null;
        // A null fragment manager and empty text are passed when loading is off, so no loading
        // view is shown.
        if (isShowLoading) {
            // The loading text joins two resource strings, the default loading text followed by
            // the suspension-points string.
            loadingText = PayResourcesUtil.INSTANCE.getString(R.string.pay_loading_default_text) + PayResourcesUtil.INSTANCE.getString(R.string.pay_foundation_suspension_points);
            currentFragmentManager = fragmentManager;
        }

        // Only the loading text and fragment manager depend on isShowLoading; every other argument
        // is the same whether or not loading is shown.
        PayBusinessSOTPClient.INSTANCE.queryAgreementInfo(
                busType,
                orderId,
                serverCallCode,
                requestId,
                businessUrlKey,
                payServerResultInfo,
                currentFragmentManager,
                new PaySOTPCallback<QueryAgreementInfoResponse>() {
                    @Override
                    public void onSucceed(@NotNull QueryAgreementInfoResponse response) {
                        // Any non-zero resultCode is reported as a failure, and the caller never
                        // receives the response or the error.
                        if (response.resultCode == 0) {
                            baseServerInterface.onSucceed(response);
                        } else {
                            baseServerInterface.onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable SOTPClient.SOTPError error) {
                        // Transport errors are also reduced to null, so the caller cannot tell a
                        // network failure from a non-zero resultCode.
                        baseServerInterface.onFailed(null);
                    }
                },
                loadingText,
                null);

    }
}

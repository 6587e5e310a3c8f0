/*
 * Runs one of two order queries for the pay entry page and reduces the outcome to a result type, a
 * code and a message for one listener. queryOrder picks the request by isNewOrdinaryPay, and both
 * requests share a single callback. On success the result type comes from the payment state; on
 * failure it comes from the same flag.
 */
package ctrip.android.pay.view.leave;

import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ctrip.android.pay.foundation.server.service.PayListSearchResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.sender.callback.PayInfoSender;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.pay.view.PayUtil;
import ctrip.business.comm.SOTPClient;

/**
 * Queries the order and its pay list before the cashier opens, and tells the listener what to
 * show: RESULT_QUERY_FAILED (JSON order: code and message go back to the caller), RESULT_NO_PAYMENT
 * (nothing left to pay), RESULT_PAY_TYPES (the pay types are ready) or RESULT_ERROR_ALERT.
 */
public class PayOrderQueryHelper {

    public static final int RESULT_QUERY_FAILED = 1;
    public static final int RESULT_NO_PAYMENT = 2;
    public static final int RESULT_PAY_TYPES = 4;
    public static final int RESULT_ERROR_ALERT = 5;

    /**
     * On success the code is 0 and the message is "". On failure they carry the error's values, or
     * the same 0 and "" when no error object came.
     */
    public interface ResultListener {
        void onResult(int resultType, int code, String message);
    }

    /**
     * A JSON order (isNewOrdinaryPay) is queried through the unified pay-order request, any other
     * order through the pay-list request.
     */
    public static void queryOrder(final FragmentActivity activity, final PaymentState paymentState,
                                  final boolean isNewOrdinaryPay, final ResultListener listener) {
        PaySOTPCallback<PayListSearchResponse> callback = new PaySOTPCallback<PayListSearchResponse>() {
            @Override
            public void onSucceed(@NotNull PayListSearchResponse response) {
                // A null listener is allowed; the result is then dropped and nothing else happens.
                if (listener != null) {
                    // The response object itself is not read; whether anything is left to pay is
                    // judged from paymentState.
                    listener.onResult(PayUtil.isNoPaymentNeeded(paymentState) ? RESULT_NO_PAYMENT : RESULT_PAY_TYPES, 0, "");
                }
            }

            @Override
            public void onFailed(@Nullable SOTPClient.SOTPError error) {
                if (listener == null) {
                    return;
                }
                // A null error gives code 0 and an empty message, so a non-JSON order still gets
                // RESULT_ERROR_ALERT, 0, "".
                int code = error == null ? 0 : error.errorCode;
                String message = error == null ? "" : error.errorInfo;
                listener.onResult(isNewOrdinaryPay ? RESULT_QUERY_FAILED : RESULT_ERROR_ALERT, code, message);
            }
        };
        // The activity must not be null, because both requests take its support fragment manager.
        if (isNewOrdinaryPay) {
            PaymentRequestSender.INSTANCE.sendGetPayOrderInfo(activity.getSupportFragmentManager(), paymentState, activity, (PaySOTPCallback) callback);
        } else {
            PayInfoSender.INSTANCE.requestPayList(activity.getSupportFragmentManager(), paymentState, activity, callback);
        }
    }
}
